/*
 * Click handler on the payment screen. It shows the remove-coupon warning for a coupon code, or a
 * connectivity toast when offline.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class RemoveCouponClickListener implements View.OnClickListener {

    final PaymentOptionsActivity activity;

    RemoveCouponClickListener(PaymentOptionsActivity target) {
        super();
        activity=target;
    }

    @Override
    public void onClick(View v) {

        CrashReporter.recordError("PayMPg-remove_coupon_click_listener");
        if(activity.appConfigManager.isConnected()) {
            String couponCode = activity.couponCode;
            try {
                // A tag on the clicked view overrides the activity's couponCode, and an untagged
                // view falls back to that field.
                if(v.getTag()!=null){
                    couponCode = String.valueOf(v.getTag());
                }
            } catch (Exception ignored) {

            }
            activity.showRemoveCouponWarningPopup(couponCode);
        }else{
            activity.showToast(activity.getString(R.string.check_internet));
        }
    }
}
