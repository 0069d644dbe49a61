/*
 * Finishes CustomerIdHandler's matching-id path after a customer refresh. On success or failure
 * alike, it removes the local address from the SessionCache by its id and then reports the result
 * through AddressUpdater.
 */
package ecommerce.plobalapps.shopify.checkout;

import privaza.android.baselib.listener.ResponseListener;

class CustomerRefreshListener implements ResponseListener {

    final CustomerIdHandler owner;

    CustomerRefreshListener(CustomerIdHandler customerIdHandler) {
        this.owner = customerIdHandler;
    }

    @Override
    public void onSuccess(Object obj) {
        // The removal happens before sendResult, so the cache is already updated when the result
        // goes out.
        this.owner.cartStore.removeAddressById(this.owner.address.getId());
        this.owner.owner.sendResult();
    }

    @Override
    public void onFailure(Object obj) {
        this.owner.cartStore.removeAddressById(this.owner.address.getId());
        this.owner.owner.sendResult();
    }
}
