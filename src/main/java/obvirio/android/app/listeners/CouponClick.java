/*
 * Each tap is logged to the crash reporter under the fragment's log tag, then the apply-coupon
 * dialog opens only while no coupon code is set; null or empty counts as unset.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;

import obvirio.android.app.util.CrashReporter;

class CouponClick implements View.OnClickListener {
    final CheckoutSummaryFragment page;

    CouponClick(CheckoutSummaryFragment fragment) {
        page = fragment;
    }

    @Override
    public void onClick(View view) {
        CrashReporter.recordError(page.logTag + "layout_coupon_code-setOnClickListener");
        if (TextUtils.isEmpty(page.couponCode)) {
            page.showApplyCouponDialog();
        }
    }
}
