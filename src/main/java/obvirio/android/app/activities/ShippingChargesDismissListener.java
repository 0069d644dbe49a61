/*
 * Closes the activity's coupon dialog when the bound view is tapped.
 */
package obvirio.android.app.activities;

import android.view.View;

class ShippingChargesDismissListener implements View.OnClickListener {
   final ShippingChargesActivity activity;

   ShippingChargesDismissListener(ShippingChargesActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.couponDialog.dismiss();
   }
}
