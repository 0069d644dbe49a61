/*
 * Makes the cart fragment's adapter rebind every row, and does nothing while that adapter is still
 * null.
 */
package obvirio.android.app.listeners;

class CartRefreshRunnable implements Runnable {
    final CartFragment2.JsBridge bridge;

    CartRefreshRunnable(CartFragment2.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        if (bridge.cartFragment.cartAdapter != null) {
            bridge.cartFragment.cartAdapter.notifyDataSetChanged();
        }
    }
}
