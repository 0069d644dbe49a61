/*
 * Closes the cart screen's quantity dialog when its view is clicked, leaving the item's quantity
 * unchanged.
 */
package obvirio.android.app.listeners;

import android.view.View;

class DismissClickListener4 implements View.OnClickListener {
    final CartFragment.QuantityDialog dialog;

    DismissClickListener4(CartFragment.QuantityDialog quantityDialog) {
        this.dialog = quantityDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
