/*
 * Asks the cart fragment's adapter to redraw all rows, and skips the refresh while no adapter is
 * set.
 */
package obvirio.android.app.listeners;

class CartUpdateRunnable implements Runnable {
    final CartFragment2.JsBridge bridge;

    CartUpdateRunnable(CartFragment2.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        if (bridge.cartFragment.cartAdapter != null) {
            bridge.cartFragment.cartAdapter.notifyDataSetChanged();
        }
    }
}
