/*
 * Dialog button listener for CartFragment2 whose onClick body is empty, so pressing the button
 * runs no code here.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class NoOpDialogClick implements DialogInterface.OnClickListener {
    final CartFragment2 owner;

    NoOpDialogClick(CartFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
