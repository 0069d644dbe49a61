/*
 * Dialog button handler for the shipping charges screen whose click callback is empty, so pressing
 * that button runs no app code.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class NoOpDialogListener2 implements DialogInterface.OnClickListener {
    final ShippingChargesActivity activity;

    NoOpDialogListener2(ShippingChargesActivity shippingChargesActivity) {
        this.activity = shippingChargesActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
