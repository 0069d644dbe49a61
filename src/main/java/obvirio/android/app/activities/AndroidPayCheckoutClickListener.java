/*
 * Click listener tied to an AndroidPayCheckoutActivity. It keeps the activity reference, but its
 * onClick takes no action on the clicked view.
 */
package obvirio.android.app.activities;

import android.view.View;

class AndroidPayCheckoutClickListener implements View.OnClickListener
{
    final AndroidPayCheckoutActivity activity;

    AndroidPayCheckoutClickListener( AndroidPayCheckoutActivity androidpaycheckoutactivity )
    {
        super();
        activity = androidpaycheckoutactivity;
    }

    public void onClick( View view )
    {

    }
}
