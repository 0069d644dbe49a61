/*
 * Dialog button handler for the search screen. Whichever button is pressed (the index i is
 * ignored), it stores false under the has_camera_permission preference key through the activity's
 * saveBooleanPreference.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

import com.mikelau.croperino.R;

class CameraPermissionDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final SearchProductActivity activity;

    CameraPermissionDialogListener( SearchProductActivity searchproductactivity )
    {
        super();
        activity = searchproductactivity;
    }

    public void onClick( DialogInterface dialoginterface, int i )
    {
        activity.saveBooleanPreference( activity.getString( R.string.has_camera_permission ), false );
    }
}
