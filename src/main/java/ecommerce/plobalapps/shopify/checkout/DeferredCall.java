/*
 * Runnable that calls load on the given CheckoutObserver's loader and discards any exception it
 * throws.
 */
package ecommerce.plobalapps.shopify.checkout;

class DeferredCall implements Runnable {
    final CheckoutObserver utilCheckout;

    DeferredCall(CheckoutObserver utilCheckout) {
        this.utilCheckout = utilCheckout;
    }

    @Override
    public void run() {
        try {
            utilCheckout.loader.load();
        } catch (Exception e) {
            // failures are ignored
        }
    }
}
