/*
 * Passes every click to the shipping charges activity's showGiftCardDialog, whichever view was
 * clicked.
 */
package obvirio.android.app.activities;

import android.view.View;

class ShippingRetryClickListener
    implements View.OnClickListener
{

    final ShippingChargesActivity activity;

    ShippingRetryClickListener( ShippingChargesActivity shippingchargesactivity)
    {
        super();
        activity = shippingchargesactivity;
    }

    public void onClick( View view )
    {
        activity.showGiftCardDialog();
    }
}
