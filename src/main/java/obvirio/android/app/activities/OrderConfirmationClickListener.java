/*
 * Passes every click to the order confirmation activity's finishWithResult, without looking at
 * which view was clicked.
 */
package obvirio.android.app.activities;

import android.view.View;

class OrderConfirmationClickListener
    implements View.OnClickListener
{
    final OrderConfirmationActivity activity;

    OrderConfirmationClickListener( OrderConfirmationActivity activity1 )
    {
        super();
        activity = activity1;
    }

    public void onClick( View view )
    {
        activity.finishWithResult();
    }
}
