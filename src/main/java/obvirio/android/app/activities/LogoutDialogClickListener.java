/*
 * Confirm button of the logout dialog: runs the supplied success callback, if there is one, and
 * then dismisses the dialog.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

import privaza.android.baselib.callbacks.SuccessCallback;

class LogoutDialogClickListener implements DialogInterface.OnClickListener {
  final BaseActivity activity;
  final SuccessCallback callback;

  LogoutDialogClickListener(BaseActivity activity, SuccessCallback callback) {
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // A null callback still lets the dialog close.
    if (callback != null) {
      callback.onSuccess();
    }
    dialog.dismiss();
  }
}
