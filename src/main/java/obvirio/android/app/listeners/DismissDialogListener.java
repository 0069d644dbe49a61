/*
 * Dialog button handler that closes the dialog whichever button was pressed, taking no further
 * action.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final CartFragment owner;

    DismissDialogListener(CartFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
