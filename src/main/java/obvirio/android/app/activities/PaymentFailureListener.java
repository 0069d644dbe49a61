/*
 * Closes the thank-you screen from the payment-failure button after recording a breadcrumb, and
 * plays a slide-out-to-top exit animation.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class PaymentFailureListener implements View.OnClickListener {
  final ThankYouActivity activity;

  PaymentFailureListener(ThankYouActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    CrashReporter.recordError(activity.TAG + "button_payment_failure-setOnClickListener");
    activity.finish();
    // Called right after finish(), so the transition applies to this activity's exit.
    activity.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
  }
}
