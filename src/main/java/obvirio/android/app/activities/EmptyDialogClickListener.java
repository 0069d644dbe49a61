/*
 * Dialog button handler whose click does nothing; it holds the payment options activity but never
 * uses it.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
  final PaymentOptionsActivity activity;

  EmptyDialogClickListener(PaymentOptionsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

  }
}
