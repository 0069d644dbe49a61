/*
 * Runnable that calls load on the owner's loader once and swallows any exception, so the running
 * thread carries on.
 */
package ecommerce.privaza.shopify.checkout;

import ecommerce.plobalapps.shopify.checkout.CheckoutObserver;

public class TaskRunner implements Runnable {

    final CheckoutObserver owner;

    public TaskRunner(CheckoutObserver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.loader.load();
        } catch (Exception ex) {
            // failures are ignored
        }
    }
}
