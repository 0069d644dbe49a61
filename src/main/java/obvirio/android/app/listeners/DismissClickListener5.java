/*
 * Closes the cart's quantity dialog it was built with on any click of the view it is attached to.
 */
package obvirio.android.app.listeners;

import android.view.View;

class DismissClickListener5 implements View.OnClickListener {
    final CartFragment2.QuantityDialog dialog;

    DismissClickListener5(CartFragment2.QuantityDialog quantityDialog) {
        this.dialog = quantityDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
