/*
 * Handles a tap on the coupon code row of the shipping screen. It logs a crash-reporter
 * breadcrumb, then may open the apply-coupon dialog.
 */
package obvirio.android.app.activities;

import android.text.TextUtils;
import android.view.View;

import obvirio.android.app.util.CrashReporter;

class CouponCodeClickListener implements View.OnClickListener {
    private final ShippingChargesActivity activity;

    CouponCodeClickListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        CrashReporter.recordError(activity.TAG + "layout_coupon_code-setOnClickListener");

        // The dialog opens only while no coupon is applied; a null code and an empty code both
        // count as none.
        if (TextUtils.isEmpty(activity.couponCode)) {
            activity.showApplyCouponDialog();
        }
    }
}
