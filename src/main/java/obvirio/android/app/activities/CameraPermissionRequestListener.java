/*
 * On click, asks the system for camera permission and external storage read and write permissions
 * on behalf of the product details activity.
 */
package obvirio.android.app.activities;

import android.view.View;

import androidx.core.app.ActivityCompat;

class CameraPermissionRequestListener
    implements View.OnClickListener
{

    final ProductDetailsActivity activity;

    CameraPermissionRequestListener( ProductDetailsActivity productdetailsactivity )
    {
        super();
        activity = productdetailsactivity;
    }

    public void onClick( View view )
    {
        String as[] = {
            "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
        };
        // The answer arrives in the activity's onRequestPermissionsResult tagged with request code
        // 2.
        ActivityCompat.requestPermissions( activity, as, 2 );
    }
}
