/*
 * When the upload dialog is cancelled, reports to the pending file callback that no file was
 * chosen and then clears that callback.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnCancelListener {
  final LoginRegisterActivity activity;

  UploadCancelListener(LoginRegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    try {
      // Delivering null ends the waiting file request with no selection; a missing callback throws
      // here and is absorbed.
      activity.filePathCallback.onReceiveValue(null);
      activity.filePathCallback = null;
    } catch (Exception e) {

    }
  }
}
