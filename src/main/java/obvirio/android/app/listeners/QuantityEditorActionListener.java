/*
 * Handles the Done key on a cart row's quantity field. An empty field shows a toast. Otherwise,
 * unless the out-of-stock label is visible, a number below 1 deletes the item at position, and a
 * number that differs from the stored quantity updates it. The keyboard is then hidden. Returning
 * true consumes Done; any other action returns false.
 */
package obvirio.android.app.listeners;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class QuantityEditorActionListener implements TextView.OnEditorActionListener {
    final CartFragment2.CartAdapter adapter;
    final CartFragment2.CartAdapter.ItemViewHolder viewHolder;
    /**
     * Adapter position captured when the listener was built; it is used as an index into
     * cartItems.
     */
    final int position;

    QuantityEditorActionListener(CartFragment2.CartAdapter cartAdapter, CartFragment2.CartAdapter.ItemViewHolder itemViewHolder, int pos) {
        this.adapter = cartAdapter;
        this.viewHolder = itemViewHolder;
        position = pos;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!TextUtils.isEmpty(viewHolder.quantityInput.getText().toString())) {
                // While the out-of-stock label is visible, no change is applied, but the keyboard
                // is still hidden.
                if (viewHolder.outOfStockText.getVisibility() == View.GONE) {
                    // The text must be all digits, or parseInt throws NumberFormatException. For
                    // example, "0" deletes the item, "3" on an item holding 2 updates it to 3, and
                    // "2" on that item does nothing.
                    int quantity = Integer.parseInt(viewHolder.quantityInput.getText().toString());
                    CrashReporter.recordError("CarPg-plus_ImageView-setOnClickListener-quantity-" + quantity);
                    if (quantity < 1) {
                        adapter.cartFragment.deleteCartItem(position, viewHolder.outOfStockText);
                    } else if (quantity != adapter.cartFragment.cartItems.get(position).getQuantity()) {
                        adapter.cartFragment.updateCartItemQuantity(position, quantity, "FROM_USER_ACTION");
                    }
                }
                InputMethodManager imm = (InputMethodManager) adapter.cartFragment.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                // getCurrentFocus() must be non-null for this call.
                imm.hideSoftInputFromWindow(adapter.cartFragment.getActivity().getCurrentFocus().getWindowToken(), 0);
            } else {
                adapter.cartFragment.showToast(adapter.cartFragment.getString(R.string.cart_edit_quantity_empty));
            }
            return true;
        }
        return false;
    }
}
