/*
 * Dialog button listener tied to an address bottom sheet; clicking it changes no state.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final AddressBottomSheet owner;

    ConfirmDialogListener(AddressBottomSheet sheet) {
        owner = sheet;
    }

    public void onClick(DialogInterface dialog, int i) {
    }
}
