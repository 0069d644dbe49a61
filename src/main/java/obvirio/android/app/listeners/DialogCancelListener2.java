/*
 * Dialog button handler that clears the address sheet's dependent fields, whichever button was
 * pressed.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnClickListener {
    final AddressFormSheet dialog;

    DialogCancelListener2(AddressFormSheet dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.clearDependentFields();
    }
}
