/*
 * Dialog button handler whose click just cancels the dialog, which also fires the dialog's cancel
 * listener if one is set.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final ProductDetailsActivity activity;

    DialogCancelListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
