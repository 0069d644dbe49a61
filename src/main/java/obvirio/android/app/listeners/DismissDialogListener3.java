/*
 * Dialog button listener for a cart fragment that only dismisses the dialog, whichever button was
 * pressed.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
    final CartFragment2 host;

    DismissDialogListener3(CartFragment2 fragment) {
        this.host = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
