/*
 * Dialog button listener that dismisses its dialog whatever button was pressed, leaving the second
 * cart fragment it holds unchanged.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class DismissDialogListener4 implements DialogInterface.OnClickListener {
    final CartFragment2 owner;

    DismissDialogListener4(CartFragment2 cartFragment) {
        owner = cartFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
