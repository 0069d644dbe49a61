/*
 * Lowers the quantity of one cart row when its minus control is tapped. It reads the current value
 * from the row's quantity input, not from the stored cart item, and shows a toast when the input
 * is empty.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.ShoppingCartItem;

import obvirio.android.app.util.CrashReporter;

class CartMinusClickListener implements View.OnClickListener {
    final CartFragment2.CartAdapter.ItemViewHolder holder;
    final int position;
    final CartFragment2.CartAdapter owner;

    CartMinusClickListener(CartFragment2.CartAdapter adapter, CartFragment2.CartAdapter.ItemViewHolder itemHolder, int itemPosition) {
        owner = adapter;
        holder = itemHolder;
        position = itemPosition;
    }

    @Override
    public void onClick(View v) {
        int quantity;
        if (!TextUtils.isEmpty(holder.quantityInput.getText().toString())) {
            quantity = Integer.parseInt(holder.quantityInput.getText().toString());
            CrashReporter.recordError("CarPg-minus_ImageView-setOnClickListener-quantity-" + quantity);
            quantity = quantity - 1;
            // Going below 1 removes the item instead of storing zero: an input of 1 becomes 0 and
            // calls deleteCartItem.
            if (quantity < 1) {
                owner.fragment.deleteCartItem(position, holder.outOfStockText);
            }
            else {
                // An update is sent only when the new value differs from the stored quantity. For
                // example, a typed 5 with a stored 4 gives 4, which is equal, so no call is made.
                if (quantity != ((ShoppingCartItem) owner.fragment.cartItems.get(position)).getQuantity())
                    owner.fragment.updateCartItemQuantity(position, quantity, "FROM_USER_ACTION");
            }
        }
        else
            owner.fragment.showToast(owner.fragment.getString(R.string.cart_edit_quantity_empty));
    }
}
