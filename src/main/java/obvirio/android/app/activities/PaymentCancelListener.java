/*
 * When the dialog button is pressed, closes the dialog and then finishes the payment options
 * screen.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class PaymentCancelListener implements DialogInterface.OnClickListener {

    final PaymentOptionsActivity activity;

    PaymentCancelListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
