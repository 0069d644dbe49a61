/*
 * Button listener for a ShippingChargesActivity dialog that just dismisses the dialog whose button
 * was tapped.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ShippingChargesActivity activity;

    DismissDialogListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
