/*
 * On click, makes the checkout activity's loading overlay visible (0 is View.VISIBLE) and paints
 * it opaque white (-1 is the ARGB int 0xFFFFFFFF), so the content behind it is hidden.
 */
package obvirio.android.app.activities;

import android.view.View;

class AndroidPayDisplayClickListener implements View.OnClickListener
{
    final AndroidPayCheckoutActivity activity;

    AndroidPayDisplayClickListener( AndroidPayCheckoutActivity androidpaycheckoutactivity )
    {
        super();
        activity = androidpaycheckoutactivity;
    }

    public void onClick( View view )
    {
        activity.loadingOverlay.setVisibility( 0 );
        activity.loadingOverlay.setBackgroundColor( -1 );
    }
}
