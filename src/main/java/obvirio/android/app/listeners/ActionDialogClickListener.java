/*
 * Button handler for a dialog: any button asks the cart fragment to reload its cart, then closes
 * the dialog.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class ActionDialogClickListener implements DialogInterface.OnClickListener {
    final CartFragment owner;

    ActionDialogClickListener(CartFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.requestCart();
        dialogInterface.dismiss();
    }
}
