/*
 * Click handler on the login/register screen that asks the system for camera and storage
 * permissions.
 */
package obvirio.android.app.activities;

import android.view.View;

import androidx.core.app.ActivityCompat;

class PermissionRequestClickListener implements View.OnClickListener {

    final LoginRegisterActivity activity;

    PermissionRequestClickListener(LoginRegisterActivity loginRegisterActivity) {
        activity=loginRegisterActivity;
    }

    @Override
    public void onClick(View v) {

        // Request camera and storage permissions.
        String[] PERMISSIONS = {android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The outcome arrives in the activity's onRequestPermissionsResult with request code 2.
        ActivityCompat.requestPermissions(activity, PERMISSIONS, 2);
    }
}
