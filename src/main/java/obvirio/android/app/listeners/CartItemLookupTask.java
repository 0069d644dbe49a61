package obvirio.android.app.listeners;

import privaza.android.baselib.model.ShoppingCartItem;

class CartItemLookupTask implements Runnable {
    final String lineItemId;
    final JsBridge owner;
    final int quantity;

    CartItemLookupTask(JsBridge jsBridge, String lineItemId, int quantity) {
        this.owner = jsBridge;
        this.lineItemId = lineItemId;
        this.quantity = quantity;
    }

    @Override
    public void run() {
        try {
            if (this.owner.fragment.cartItems == null || this.owner.fragment.cartItems.size() <= 0) {
                return;
            }
            for (int index1 = 0; index1 < this.owner.fragment.cartItems.size(); index1++) {
                if (((ShoppingCartItem) this.owner.fragment.cartItems.get(index1)).getLine_item_unique_id().equals(this.lineItemId)) {
                    this.owner.fragment.updateCartItemQuantity(index1, this.quantity, "FROM_CODE");
                    return;
                }
            }
        } catch (Exception e) {
        }
    }
}
