/*
 * Requests the runtime read and write external storage permissions for the login screen when the
 * attached view is clicked.
 */
package obvirio.android.app.activities;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

class StoragePermissionListener implements View.OnClickListener {
  final LoginRegisterActivity activity;

  StoragePermissionListener(LoginRegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // Request code 4 identifies this request when the result comes back to the activity.
    ActivityCompat.requestPermissions(activity, permissions, 4);
  }
}
