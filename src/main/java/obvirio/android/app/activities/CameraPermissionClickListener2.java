/*
 * Asks for the camera runtime permission when the bound view is tapped. The user's answer reaches
 * the search activity's permission callback with request code 2.
 */
package obvirio.android.app.activities;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

class CameraPermissionClickListener2 implements View.OnClickListener {
    private final SearchProductActivity activity;

    CameraPermissionClickListener2(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String[] permissions = {Manifest.permission.CAMERA};
        ActivityCompat.requestPermissions(activity, permissions, 2);
    }
}
