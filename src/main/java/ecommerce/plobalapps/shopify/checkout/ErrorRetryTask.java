/*
 * Runnable that CheckoutResponseCallback posts after a failed discount lookup; it restarts the
 * flow through the parent's start() and ignores any exception.
 */
package ecommerce.plobalapps.shopify.checkout;

class ErrorRetryTask implements Runnable {
    final CheckoutResponseCallback owner;

    ErrorRetryTask(CheckoutResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() { // retry

        try {
            owner.subscriber.parent.start();
        } catch (Exception e) {

        }
    }
}
