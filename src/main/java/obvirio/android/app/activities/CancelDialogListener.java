/*
 * Dialog button handler that cancels the dialog it was clicked in; onClick never reads the
 * activity reference it holds.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    CancelDialogListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface d, int i) {
        d.cancel(); // This will automatically close the dialog
    }
}
