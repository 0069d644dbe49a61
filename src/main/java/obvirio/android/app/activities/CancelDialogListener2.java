/*
 * Dialog button handler for the product details screen. It first has the activity reprocess its
 * actions config, then cancels the dialog that was clicked.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    CancelDialogListener2(ProductDetailsActivity productDetailsActivity) {
        this.activity = productDetailsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.processActionsConfig();
        dialog.cancel();

    }
}
