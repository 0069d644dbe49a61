/*
 * Click handler that, when online, asks the activity to confirm removing a coupon, and otherwise
 * shows a check-internet toast.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

class ShippingOptionClickListener implements View.OnClickListener {
    final ShippingChargesActivity activity;

    ShippingOptionClickListener(ShippingChargesActivity shippingChargesActivity) {
        this.activity = shippingChargesActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.appConfigManager.isConnected()) {
            // The activity's couponCode is the default. A tag on the clicked view overrides it, so
            // one handler can serve several coupon views.
            String couponCode = activity.couponCode;
            try {
                // String.valueOf turns any tag object into its text form.
                if ((v.getTag())!= null)
                    couponCode  = String.valueOf(v.getTag());
            }
            catch (Exception e){

            }


            activity.showRemoveCouponWarning(couponCode);
        } else {
            activity.showToast(activity.getString(R.string.check_internet));
        }
    }
}
