/*
 * Handles a tap on the gift card row of the shipping screen. It logs a crash-reporter breadcrumb,
 * then opens the gift card dialog on every tap.
 */
package obvirio.android.app.activities;

import android.view.View;

import obvirio.android.app.util.CrashReporter;

class GiftCardClickListener implements View.OnClickListener {
    private final ShippingChargesActivity activity;

    GiftCardClickListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError(activity.TAG + "layout_gift_card-setOnClickListener");
        activity.showGiftCardDialog();
    }
}
