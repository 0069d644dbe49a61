/*
 * Forwards the end of a customer refresh to the address owner, calling sendResult on both success
 * and failure.
 */
package ecommerce.plobalapps.shopify.checkout;

import privaza.android.baselib.listener.ResponseListener;

class CustomerRetryCallback implements ResponseListener {
    final CustomerResponseCallback owner;

    CustomerRetryCallback(CustomerResponseCallback owner) {
        this.owner = owner;
    }
    @Override public void onSuccess(Object param) {
        owner.owner.sendResult();
    }

    @Override public void onFailure(Object param) {
        owner.owner.sendResult();
    }
}
