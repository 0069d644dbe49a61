/*
 * Click handler on the payment options screen that opens the gift coupon dialog on every tap,
 * whether or not a coupon is applied.
 */
package obvirio.android.app.activities;

import android.view.View;

class PaymentOptionsClickListener implements View.OnClickListener {
    private final PaymentOptionsActivity activity;

    PaymentOptionsClickListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
            activity.showGiftCouponDialog();
    }
}
