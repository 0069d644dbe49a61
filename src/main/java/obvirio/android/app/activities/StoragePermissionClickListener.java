/*
 * Requests the read and write external storage permissions together when the bound view is tapped.
 * The user's answer reaches the product details activity's permission callback with request code
 * 4.
 */
package obvirio.android.app.activities;

import android.view.View;

import androidx.core.app.ActivityCompat;

class StoragePermissionClickListener implements View.OnClickListener {
    private final ProductDetailsActivity activity;

    StoragePermissionClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        ActivityCompat.requestPermissions(activity, permissions, 4);
    }
}
