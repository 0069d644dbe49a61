/*
 * Passes a checkout operation's outcome back to a ShippingCheckoutUpdater's caller. onSuccess and
 * onFailure behave identically. When the owner has no listener, they send a Message with the
 * owner's what code, REQUEST_STATUS true, and the shipping-charge flag when the checkout requires
 * shipping. Otherwise they call the listener's onSuccess with an empty string. Exceptions raised
 * while replying are swallowed.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.os.Bundle;
import android.os.Message;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.support.response.Checkout;

import privaza.android.baselib.listener.ResponseListener;

class CheckoutResultCallback implements ResponseListener {

    final ShippingCheckoutUpdater owner;
    final Checkout checkout;

    CheckoutResultCallback(ShippingCheckoutUpdater owner, Checkout checkout) {
        this.owner = owner;
        this.checkout = checkout;
    }

    @Override
    public void onSuccess(Object response) {
        try {
        if (owner.listener == null) {

            Message message = Message.obtain(null, owner.what);
            Bundle bundle = new Bundle();
            // The shipping-charge key is written only when shipping is required, so otherwise it
            // is absent from the bundle.
            if (checkout != null && checkout.requiresShipping) {
                bundle.putBoolean(owner.context.getString(R.string.shipping_charge_req), true);
            }
            bundle.putBoolean("REQUEST_STATUS", true);
            message.setData(bundle);
            owner.messenger.send(message);

        } else {
            owner.listener.onSuccess("");
        }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onFailure(Object response) {
        try {
        if (owner.listener == null) {

            Message message = Message.obtain(null, owner.what);
            Bundle bundle = new Bundle();
            if (checkout != null && checkout.requiresShipping) {
                bundle.putBoolean(owner.context.getString(R.string.shipping_charge_req), true);
            }
            bundle.putBoolean("REQUEST_STATUS", true);
            message.setData(bundle);
            owner.messenger.send(message);

        } else {
            owner.listener.onSuccess("");
        }
        } catch (Exception ignored) {

        }
    }
}
