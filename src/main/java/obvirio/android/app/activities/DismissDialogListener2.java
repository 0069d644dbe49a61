/*
 * Closes the payment activity's current dialog on tap. It reads activity.dialog at click time, not
 * when the listener is created.
 */
package obvirio.android.app.activities;

import android.view.View;

class DismissDialogListener2 implements View.OnClickListener {
    final PaymentOptionsActivity activity;

    DismissDialogListener2(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

                @Override
                public void onClick(View v) {
                    activity.dialog.dismiss();
                }

}
