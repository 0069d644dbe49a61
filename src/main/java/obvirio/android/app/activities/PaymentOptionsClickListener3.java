/*
 * Opens the gift coupon dialog of the payment options screen when the attached view is clicked.
 */
package obvirio.android.app.activities;

import android.view.View;

class PaymentOptionsClickListener3 implements View.OnClickListener {
  final PaymentOptionsActivity activity;

  PaymentOptionsClickListener3(PaymentOptionsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.showGiftCouponDialog();
  }
}
