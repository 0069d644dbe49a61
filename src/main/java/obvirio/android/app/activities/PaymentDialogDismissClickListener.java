/*
 * Click handler that closes the dialog held in the payment options activity's dialog field; that
 * field must be set before any click.
 */
package obvirio.android.app.activities;

import android.view.View;

class PaymentDialogDismissClickListener implements View.OnClickListener {
    private final PaymentOptionsActivity activity;

    PaymentDialogDismissClickListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
