/*
 * Runnable that CheckoutResponseCallback posts when a discount response arrives but no checkout
 * webUrl is stored yet; it restarts the flow through the parent's start() and ignores any
 * exception.
 */
package ecommerce.plobalapps.shopify.checkout;

class ResponseRetryTask implements Runnable {
    final CheckoutResponseCallback owner;

    ResponseRetryTask(CheckoutResponseCallback owner) {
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
