/*
 * Row click handler for a cart item. It passes the adapter's fragment, the item position and the
 * holder's outOfStockText view to CartFragment.access$11000.
 */
package obvirio.android.app.listeners;

import android.view.View;

class RowClickListener implements View.OnClickListener {
    final CartFragment.CartAdapter outer;
    /**
     * The position is captured when the listener is created and does not follow later shifts in
     * the list.
     */
    final int position;
    final CartFragment.CartAdapter.ItemViewHolder holder;

    RowClickListener(CartFragment.CartAdapter outer, int position, CartFragment.CartAdapter.ItemViewHolder holder) {
        this.outer = outer;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CartFragment.access$11000(outer.fragment, position, holder.outOfStockText);
    }
}
