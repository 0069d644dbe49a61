/*
 * Click handler on the payment options screen that opens the apply-coupon dialog only while no
 * coupon code is set. Once a code exists, taps do nothing.
 */
package obvirio.android.app.activities;

import android.text.TextUtils;
import android.view.View;

class PaymentOptionsEmptyCheckClickListener implements View.OnClickListener {
    private final PaymentOptionsActivity activity;

    PaymentOptionsEmptyCheckClickListener(PaymentOptionsActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(activity.couponCode)) {
            activity.showApplyCouponDialog();
        }
    }
}
