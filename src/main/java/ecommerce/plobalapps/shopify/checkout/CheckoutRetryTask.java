/*
 * Runnable that CheckoutSubscriber posts after a failed checkout fetch; it re-runs the parent's
 * start() and ignores any exception.
 */
package ecommerce.plobalapps.shopify.checkout;

class CheckoutRetryTask implements Runnable {
    final CheckoutSubscriber owner;

    CheckoutRetryTask(CheckoutSubscriber owner) {
        this.owner = owner;
    }

    @Override
    public void run() { // retry
        try {
            owner.parent.start();
        } catch (Exception e) {

        }
    }
}
