/*
 * Opens the gift coupon dialog on the checkout summary screen when the gift card layout is tapped,
 * first logging the tap under the fragment's log tag.
 */
package obvirio.android.app.listeners;

import android.view.View;

import obvirio.android.app.util.CrashReporter;

class GiftCardClickListener implements View.OnClickListener {
    final CheckoutSummaryFragment fragment;

    GiftCardClickListener(CheckoutSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError(this.fragment.logTag + "layout_gift_card-setOnClickListener");
        this.fragment.showGiftCouponDialog();
    }
}
