/*
 * Finds the cart item whose line-item unique id equals lineItemId and asks the cart fragment to
 * set its quantity, tagged FROM_CODE. An empty or null cart, or no match, does nothing.
 */
package obvirio.android.app.listeners;

import privaza.android.baselib.model.ShoppingCartItem;

class CartItemLookupTask implements Runnable {
    final String lineItemId;
    final CartFragment2.JsBridge owner;
    final int quantity;

    CartItemLookupTask(CartFragment2.JsBridge jsBridge, String lineItemId, int quantity) {
        this.owner = jsBridge;
        this.lineItemId = lineItemId;
        this.quantity = quantity;
    }

    @Override
    public void run() {
        try {
            if (this.owner.cartFragment.cartItems == null || this.owner.cartFragment.cartItems.size() <= 0) {
                return;
            }
            // Linear scan; only the first matching index is updated before returning, and any
            // exception (for example a null id) is swallowed.
            for (int index1 = 0; index1 < this.owner.cartFragment.cartItems.size(); index1++) {
                if (((ShoppingCartItem) this.owner.cartFragment.cartItems.get(index1)).getLine_item_unique_id().equals(this.lineItemId)) {
                    this.owner.cartFragment.updateCartItemQuantity(index1, this.quantity, "FROM_CODE");
                    return;
                }
            }
        } catch (Exception e) {
        }
    }
}
