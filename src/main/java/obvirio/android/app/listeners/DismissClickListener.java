/*
 * Dialog button handler that dismisses the dialog whose button was pressed, whatever button index
 * it receives.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final CartFragment owner;

    DismissClickListener(CartFragment cartFragment) {
        this.owner = cartFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
