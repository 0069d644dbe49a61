/*
 * Closes the dialog whose button was tapped and does nothing else to ProductDetailsActivity.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

/**
 * Click listener that dismisses a ProductDetailsActivity dialog.
 */
class ProductDialogDismissListener implements DialogInterface.OnClickListener {

    final ProductDetailsActivity activity;

    ProductDialogDismissListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
