/*
 * Handles a MailingAddress response for AddressUpdater's flow by comparing the local address's
 * encoded id with that of the signed-in customer's default address. A mismatch reports the result
 * straight away. A match refreshes the customer first, and AddressRefreshListener reports
 * afterwards. A null address or an error goes to sendError.
 */
package ecommerce.plobalapps.shopify.checkout;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.common.SDKUtility;

import privaza.android.baselib.model.AddressModel;

class CustomerMatchHandler implements ResponseCallback<com.shopify.buy3.Storefront.MailingAddress> {
    final AddressUpdater owner;
    final AddressModel address;

    CustomerMatchHandler(AddressUpdater addressUpdater, AddressModel addressModel) {
        this.owner = addressUpdater;
        this.address = addressModel;
    }

    @Override
    public void onResponse(com.shopify.buy3.Storefront.MailingAddress shopifyRemoteAddress) {
        String remoteAddressEncodedId = "";
        if (shopifyRemoteAddress != null) {
            if (SDKUtility.getCustomer() != null && SDKUtility.getCustomer().defaultAddress != null) {
                // Compares encoded ids, not the plain ids that CustomerIdHandler uses, and nothing
                // is removed from the SessionCache here.
                remoteAddressEncodedId = SDKUtility.getCustomer().defaultAddress.getEncoded_id();
            }
            if (!remoteAddressEncodedId.equals(this.address.getEncoded_id())) {
                this.owner.sendResult();
                return;
            } else {
                // Both returns keep control from falling through to the sendError call below.
                new CustomerLoginHandler(-1, null, this.owner.context, this.owner.context.getString(R.string.list), new AddressRefreshListener(this)).refreshCustomer();
                return;
            }
        }
        this.owner.sendError("");
    }

    @Override
    public void onError(Throwable e) {
        this.owner.sendError(e != null ? e.getMessage() : "");
    }
}
