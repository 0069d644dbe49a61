/*
 * Completes CustomerMatchHandler's matching-id path after a customer refresh. It reports the
 * result through AddressUpdater whether the refresh succeeds or fails, so a failed refresh still
 * ends the flow.
 */
package ecommerce.plobalapps.shopify.checkout;

import privaza.android.baselib.listener.ResponseListener;

class AddressRefreshListener implements ResponseListener {

    final CustomerMatchHandler parent;

    AddressRefreshListener(CustomerMatchHandler customerMatchHandler) {
        this.parent = customerMatchHandler;
    }

    @Override
    public void onSuccess(Object obj) {
        this.parent.owner.sendResult();
    }

    @Override
    public void onFailure(Object obj) {
        this.parent.owner.sendResult();
    }
}
