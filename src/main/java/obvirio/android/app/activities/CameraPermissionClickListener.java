/*
 * Click handler that asks the system for the camera permission on behalf of
 * SearchProductNewActivity; the answer arrives in that activity's onRequestPermissionsResult with
 * request code 2.
 */
package obvirio.android.app.activities;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

class CameraPermissionClickListener implements View.OnClickListener {
    final SearchProductNewActivity activity;
    CameraPermissionClickListener(SearchProductNewActivity memexfragment) {
        activity = memexfragment;
    }

    @Override
    public void onClick(View view) {
        String[] permissions = {
                Manifest.permission.CAMERA };
        ActivityCompat.requestPermissions(activity, permissions, 2);
    }
}
