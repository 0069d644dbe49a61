/*
 * Finishes the no-credit-card branch of CheckoutConfigListener once the card load returns. Success
 * mirrors the token path there: store the checkout from the config's object1 when present, then
 * schedule a retry. Failures are routed by type: a CheckoutResult goes to the listener, a String
 * becomes the reported message, and anything else, including null, still schedules a retry.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.plobalapps.shopify.support.response.CheckoutResult;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ConfigModel;

class CreditCardCallback implements ResponseListener {
    final CheckoutConfigListener owner;
    final ConfigModel config;

    CreditCardCallback(CheckoutConfigListener checkoutConfigListener, ConfigModel configModel) {
        this.owner = checkoutConfigListener;
        this.config = configModel;
    }

    @Override
    public void onSuccess(Object obj) {
        if (this.config.object1 != null) {
            this.owner.owner.sdkUtility.setCheckoutNew((Checkout) this.config.object1);
        }
        this.owner.owner.scheduleRetry();
    }

    @Override
    public void onFailure(Object obj) {
        if (obj != null && (obj instanceof CheckoutResult)) {
            this.owner.owner.listener.onError(obj);
        } else if (obj != null && (obj instanceof String)) {
            this.owner.owner.reportError((String) obj);
        } else {
            this.owner.owner.scheduleRetry();
        }
    }
}
