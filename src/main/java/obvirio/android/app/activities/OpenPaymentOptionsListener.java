/*
 * Opens the payment options screen for result 201. When a checkout fails, PaymentOptionsActivity
 * finishes with RESULT_OK and the checkout-failure flag, and that result comes back under this
 * code.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

/**
 * Opens PaymentOptionsActivity from the order confirmation screen.
 */
class OpenPaymentOptionsListener implements View.OnClickListener {

    final OrderConfirmationActivity activity;

    OpenPaymentOptionsListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PaymentOptionsActivity.class);
        activity.startActivityForResult(intent, 201);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
