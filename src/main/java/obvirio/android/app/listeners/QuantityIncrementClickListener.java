/*
 * Handles a cart row's plus button: it reads the quantity field, adds one, and updates the cart
 * item at position when the result differs from the stored quantity. An empty field shows a toast
 * instead.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class QuantityIncrementClickListener implements View.OnClickListener {
    final CartFragment2.CartAdapter adapter;
    final CartFragment2.CartAdapter.ItemViewHolder viewHolder;
    final int position;

    QuantityIncrementClickListener(CartFragment2.CartAdapter cartAdapter, CartFragment2.CartAdapter.ItemViewHolder itemViewHolder, int pos) {
        this.adapter = cartAdapter;
        this.viewHolder = itemViewHolder;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(viewHolder.quantityInput.getText().toString())) {
            // Counts from the field text rather than the stored quantity. For example, a field of
            // "4" on an item stored as 3 sends 5, and "2" on an item stored as 2 sends 3.
            // Non-digit text makes parseInt throw.
            int quantity = Integer.parseInt(viewHolder.quantityInput.getText().toString()) + 1;
            CrashReporter.recordError("CarPg-plus_ImageView-setOnClickListener-quantity-" + quantity);
            if (quantity != adapter.cartFragment.cartItems.get(position).getQuantity()) {
                adapter.cartFragment.updateCartItemQuantity(position, quantity, "FROM_USER_ACTION");
            }
        } else {
            adapter.cartFragment.showToast(adapter.cartFragment.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
