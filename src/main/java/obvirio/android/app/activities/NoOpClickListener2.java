package obvirio.android.app.activities;

import android.view.View;

/**
 * Takes the clicks on the progress overlay so that they do not reach the views below it.
 */
class NoOpClickListener2 implements View.OnClickListener {
    final ShippingChargesActivity activity;

    NoOpClickListener2(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    /**
     * The empty body is on purpose: registering any listener makes the overlay clickable, so it
     * swallows the taps.
     */
    @Override
    public void onClick(View v) {
    }
}
