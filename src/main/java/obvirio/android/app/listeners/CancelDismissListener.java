/*
 * Dialog button listener that dismisses the dialog it belongs to, whatever button index is passed,
 * and changes no fragment state.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnClickListener {
    final AddressSelectionFragment owner;

    CancelDismissListener(AddressSelectionFragment addressSelectionFragment) {
        owner = addressSelectionFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
