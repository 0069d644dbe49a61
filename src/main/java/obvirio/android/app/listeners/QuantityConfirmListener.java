/*
 * Validates the quantity typed into CartFragment2's quantity dialog and applies it to the cart
 * item at the dialog's position.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class QuantityConfirmListener implements View.OnClickListener {
    final CartFragment2.QuantityDialog dialog;

    QuantityConfirmListener(CartFragment2.QuantityDialog quantityDialog) {
        this.dialog = quantityDialog;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(this.dialog.quantityInput.getText().toString())) {
            int enteredQuantity = Integer.parseInt(this.dialog.quantityInput.getText().toString());
            CrashReporter.recordError("CarPg-button_save_quantity-setOnClickListener-quantity-" + enteredQuantity);
            // Values below 1 show a message and keep the dialog open for another entry.
            if (enteredQuantity < 1) {
                this.dialog.fragment.showMessage(this.dialog.fragment.getString(R.string.cart_edit_quantity));
            } else if (enteredQuantity != this.dialog.fragment.cartItems.get(this.dialog.position).getQuantity()) {
                // Only a changed value triggers an update, with "dialog" as its source: for an
                // item at 3, entering 5 updates it, while entering 3 again only closes the dialog.
                this.dialog.fragment.updateCartItemQuantity(this.dialog.position, enteredQuantity, "dialog");
                this.dialog.dismiss();
            } else {
                this.dialog.dismiss();
            }
        } else {
            // An empty field shows a separate message and also keeps the dialog open.
            this.dialog.fragment.showMessage(this.dialog.fragment.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
