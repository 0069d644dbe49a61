/*
 * Handles a string response holding a remote address id, for the flow owned by AddressUpdater. For
 * a non-empty id, it compares the local address id with the signed-in customer's default address
 * id. If they differ, it removes the address from the SessionCache and reports the result at once.
 * If they match, it refreshes the customer first, and CustomerRefreshListener does the removal and
 * the reporting.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.common.SDKUtility;

import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.AddressModel;

class CustomerIdHandler implements ResponseCallback<String> {
    final AddressUpdater owner;
    final AddressModel address;
    final SessionCache cartStore;

    CustomerIdHandler(AddressUpdater addressUpdater, AddressModel addressModel, SessionCache sessionCache) {
        this.owner = addressUpdater;
        this.address = addressModel;
        this.cartStore = sessionCache;
    }

    @Override
    public void onResponse(String shopifyRemoteAddressId) {
        String remoteAddressEncodedId = "";
        if (!TextUtils.isEmpty(shopifyRemoteAddressId)) {
            // With no customer or no default address, the id stays empty, so any non-empty local
            // id takes the mismatch branch.
            if (SDKUtility.getCustomer() != null && SDKUtility.getCustomer().defaultAddress != null) {
                remoteAddressEncodedId = SDKUtility.getCustomer().defaultAddress.getId();
            }
            if (!remoteAddressEncodedId.equals(this.address.getId())) {
                this.cartStore.removeAddressById(this.address.getId());
                this.owner.sendResult();
            } else {
                // Completion of this path is reported only by CustomerRefreshListener, which calls
                // sendResult whether the refresh succeeds or fails.
                new CustomerLoginHandler(-1, null, this.owner.context, this.owner.context.getString(R.string.list), new CustomerRefreshListener(this)).refreshCustomer();
            }
        } else {
            // A null or empty id counts as failure; sendError receives an empty message.
            this.owner.sendError("");
        }
    }

    @Override
    public void onError(Throwable e) {
        this.owner.sendError(e != null ? e.getMessage() : "");
    }
}
