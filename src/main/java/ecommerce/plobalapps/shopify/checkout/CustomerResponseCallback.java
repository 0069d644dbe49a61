/*
 * Finishes an address save by turning the Storefront MailingAddress reply into ids on
 * owner.addressModel, then calling owner.sendResult; a null reply or an error calls
 * owner.sendError instead. When SDKUtility.getCustomer().f is null, a customer refresh runs first
 * and CustomerRetryCallback sends the result when it ends.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.util.Base64;

import com.shopify.buy3.Storefront.MailingAddress;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.common.SDKUtility;

import java.nio.charset.StandardCharsets;

class CustomerResponseCallback implements ResponseCallback<MailingAddress> {
    final AddressUpdater owner;

    CustomerResponseCallback(AddressUpdater owner) {
        this.owner = owner;
    }
    @Override public void onResponse(MailingAddress response) {
        if (response != null) {
            // The decoded id loses the encode_mailing_address prefix and anything from "?" on, so
            // "<prefix>123?key=v" becomes "123". Without the prefix, the decoded text is kept
            // whole.
            byte[] data = Base64.decode(response.getId().toString().getBytes(), Base64.DEFAULT);
            String addressId = new String(data, StandardCharsets.UTF_8);
            if (addressId.contains(owner.context.getString(R.string.encode_mailing_address))) {
                addressId = addressId.replace(owner.context.getString(R.string.encode_mailing_address), "");

                if (addressId.contains("?")) {
                    addressId = addressId.split("\\?")[0];
                }
            }
            owner.addressModel.setId(addressId);
            owner.addressModel.setEncoded_id(response.getId().toString());
            if (SDKUtility.getCustomer().f   == null) {
                CustomerLoginHandler customer = new CustomerLoginHandler(-1, null, owner.context,
                        owner.context.getString(R.string.list), new CustomerRetryCallback(this));
                customer.refreshCustomer();
            } else {
                owner.sendResult();
            }
        } else {
            owner.sendError("");
        }
    }

    @Override public void onError(Throwable error) {
        // A null error is reported with an empty message.
        owner.sendError(error != null ? error.getMessage() : "");
    }
}
