/*
 * Handles the add-to-cart button of an option selection dialog. When the dialog's
 * findSelectedIndex returns -1, it builds a cart item from the dialog's product, quantity, variant
 * index and variant id, passes it to the dialog's listener and closes the dialog. Any other result
 * is treated as the index of an option to ask for, and a toast names that option.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.widget.Toast;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;

class AddToCartClickListener implements View.OnClickListener {
    final OptionSelectionDialog dialog;

    AddToCartClickListener(OptionSelectionDialog optionSelectionDialog) {
        this.dialog = optionSelectionDialog;
    }

    @Override
    public void onClick(View v) {
        // Any exception while building the item or showing the toast is caught and ignored, so the
        // dialog stays as it was.
        try {
            // A result of -1 is the only case that adds to the cart.
            int i = this.dialog.findSelectedIndex();
            if (i == -1) {
                ShoppingCartItem cartItem = new ShoppingCartItem();
                cartItem.setProduct(this.dialog.product);
                cartItem.setQuantity(this.dialog.quantity);
                cartItem.setVariantIndex(this.dialog.variantIndex);
                cartItem.setVariant_id(this.dialog.variant.getVariants_Id());
                this.dialog.listener.onOptionsSelected(cartItem);
                this.dialog.cancel();
                return;
            }
            String name = "Product";
            // Falls back to the word Product when the index is past the end of the options list,
            // e.g. index 3 with only two options.
            if (this.dialog.options.size() > i) {
                name = ((ProductOptions) this.dialog.options.get(i)).getName();
            }
            Toast.makeText(this.dialog.context, this.dialog.context.getString(R.string.please_select) + name, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }
}
