/*
 * Runnable that CheckoutResponseCallback2 posts with a delay. It stores the returned checkout and
 * sends a REQUEST_STATUS true message under GooglePayCheckout's what code. Any exception,
 * including a failed send, is silently dropped.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.os.Bundle;
import android.os.Message;

import ecommerce.plobalapps.shopify.support.response.Checkout;

class DelayedCheckoutSuccess implements Runnable {
    final CheckoutResponseCallback2 owner;
    final Checkout result;

    DelayedCheckoutSuccess(CheckoutResponseCallback2 owner, Checkout result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // A null result leaves the stored checkout unchanged, but success is still reported.
            if (this.result != null) {
                owner.owner.sdkUtility.setCheckoutNew(this.result);
            }
            Message message = Message.obtain(null, owner.owner.what);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            message.setData(bundle);
            owner.owner.messenger.send(message);
        } catch (Exception e) {
        }
    }
}
