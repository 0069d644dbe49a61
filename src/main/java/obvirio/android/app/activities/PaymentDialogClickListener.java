/*
 * Dialog button handler for PaymentOptionsActivity with an empty onClick, so the click triggers no
 * action of its own.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class PaymentDialogClickListener implements DialogInterface.OnClickListener {
    final PaymentOptionsActivity activity;

    PaymentDialogClickListener(PaymentOptionsActivity aPaymentOptionsActivity) {
        activity = aPaymentOptionsActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
