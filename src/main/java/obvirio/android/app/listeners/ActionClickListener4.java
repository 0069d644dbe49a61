/*
 * Click handler that opens the gift coupon dialog of the CheckoutSummaryFragment it was created
 * with.
 */
package obvirio.android.app.listeners;

import android.view.View;

class ActionClickListener4 implements View.OnClickListener {
    final CheckoutSummaryFragment fragment;

    ActionClickListener4(CheckoutSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showGiftCouponDialog();
    }
}
