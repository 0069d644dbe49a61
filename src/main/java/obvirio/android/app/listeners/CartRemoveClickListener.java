/*
 * Removes one cart row when tapped by passing the row's position and its out-of-stock label to the
 * fragment's delete routine.
 */
package obvirio.android.app.listeners;

import android.view.View;

class CartRemoveClickListener implements View.OnClickListener {
    final CartFragment2.CartAdapter.ItemViewHolder holder;
    /**
     * The position is fixed when the listener is created, so it refers to the row as it was bound
     * then.
     */
    final int position;
    final CartFragment2.CartAdapter owner;

    CartRemoveClickListener(CartFragment2.CartAdapter adapter, int itemPosition, CartFragment2.CartAdapter.ItemViewHolder itemHolder) {
        owner = adapter;
        position = itemPosition;
        holder = itemHolder;
    }

    @Override
    public void onClick(View v) {
        owner.fragment.deleteCartItem(position, holder.outOfStockText);
    }
}
