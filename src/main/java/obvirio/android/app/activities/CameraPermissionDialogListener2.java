package obvirio.android.app.activities;

import android.content.DialogInterface;

import com.mikelau.croperino.R;

/**
 * Dialog click listener that passes the camera permission flag as false to SearchProductNewActivity.
 */
class CameraPermissionDialogListener2 implements DialogInterface.OnClickListener {

    final SearchProductNewActivity activity;

    CameraPermissionDialogListener2(SearchProductNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stores false under the has_camera_permission key. saveBooleanPreference does nothing if
        // that resource string is empty.
        activity.saveBooleanPreference(activity.getString(R.string.has_camera_permission), false);
    }
}
