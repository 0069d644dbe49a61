/*
 * A click listener that does nothing, so taps on the view it is set on have no effect.
 */
package obvirio.android.app.activities;

import android.view.View;

class PaymentNoOpClickListener implements View.OnClickListener {

    final PaymentOptionsActivity activity;

    PaymentNoOpClickListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
