/*
 * Confirms the quantity typed in the cart's quantity dialog. An empty entry or one below 1 shows a
 * message and keeps the dialog open. A changed quantity updates the cart item and closes the
 * dialog, and an unchanged one just closes it.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.ShoppingCartItem;

import obvirio.android.app.util.CrashReporter;

class QuantityConfirmClickListener implements View.OnClickListener {
    final CartFragment.QuantityDialog dialog;

    QuantityConfirmClickListener(CartFragment.QuantityDialog quantityDialog) {
        this.dialog = quantityDialog;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(this.dialog.quantityInput.getText().toString())) {
            // Assumes the field holds a whole number in int range, e.g. 5; any other text makes
            // parseInt throw.
            int enteredQuantity = Integer.parseInt(this.dialog.quantityInput.getText().toString());
            CrashReporter.recordError("CarPg-btn_add_edited_item-setOnClickListener-quantity-" + enteredQuantity);
            // Zero and negative values are rejected, so entering 0 does not remove an item here.
            if (enteredQuantity < 1) {
                CartFragment cartFragment = this.dialog.owner;
                cartFragment.showMessage(cartFragment.getString(R.string.cart_edit_quantity));
            } else if (enteredQuantity != ((ShoppingCartItem) this.dialog.owner.cartItems.get(this.dialog.position)).getQuantity()) {
                this.dialog.owner.updateItemQuantity(this.dialog.position, enteredQuantity);
                this.dialog.dismiss();
            } else {
                this.dialog.dismiss();
            }
        } else {
            CartFragment cartFragment2 = this.dialog.owner;
            cartFragment2.showMessage(cartFragment2.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
