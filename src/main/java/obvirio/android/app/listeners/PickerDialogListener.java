/*
 * Dialog button listener attached to the cart fragment whose click performs no action of its own.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class PickerDialogListener implements DialogInterface.OnClickListener {
    final CartFragment owner;

    PickerDialogListener(CartFragment cartFragment) {
        owner = cartFragment;
    }

    public void onClick(DialogInterface dialog, int i) {
    }
}
