/*
 * Dialog button handler that closes the dialog it was clicked in, then dismisses the owner held by
 * the address-save callback.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final AddressSaveCallback callback;

    LogoutClickListener(AddressSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        callback.owner.dismiss();
    }
}
