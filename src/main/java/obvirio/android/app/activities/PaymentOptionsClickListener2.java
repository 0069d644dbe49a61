/*
 * Click handler that starts the payment screen's Android payment flow through startAndroidPayment,
 * with no checks of its own.
 */
package obvirio.android.app.activities;

import android.view.View;

class PaymentOptionsClickListener2 implements View.OnClickListener{

    final PaymentOptionsActivity activity;

    PaymentOptionsClickListener2(PaymentOptionsActivity parent) {
        activity=parent;
    }

    @Override
    public void onClick(View v) {
        activity.startAndroidPayment();
    }
}
