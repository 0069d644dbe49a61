/*
 * Wraps a call to the JsBridge's cartFragment.showWebViewDialog with a fixed url as a Runnable, so
 * it can be posted to run later.
 */
package obvirio.android.app.listeners;

class ParamRefreshRunnable implements Runnable {
    final CartFragment2.JsBridge bridge;
    final String url;

    ParamRefreshRunnable(CartFragment2.JsBridge bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }

    @Override
    public void run() {
        bridge.cartFragment.showWebViewDialog(url);
    }
}
