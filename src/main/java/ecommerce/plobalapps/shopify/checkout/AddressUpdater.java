/*
 * Carries out an address action for the logged-in customer, chosen by a tag string, and reports
 * the outcome either to a ResponseListener or, when none is given, as a Message to a Messenger.
 * executeAddressAction checks for a customer access token and compares the tag with the add,
 * update and delete strings. It then hands the work to a fetcher, along with a handler that holds
 * this instance; sendResult and sendError are the two ways the outcome comes back. Any exception
 * during dispatch becomes an error reply plus an error report.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.shopify.buy3.Storefront.MailingAddressInput;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.fetch.CartFetcher;
import ecommerce.plobalapps.shopify.fetch.CheckoutUrlFetcher;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.AddressModel;

/**
 * Adds, updates or deletes one of the logged-in customer's addresses on Shopify (customerAddressCreate/Update/Delete).
 */
public class AddressUpdater {
    /**
     * Message code for Messenger replies, used for both success and failure.
     */
    private final int what;
    private final Messenger messenger;
    final Context context;
    final AddressModel addressModel;
    private final String tag;
    /**
     * When set, replies go here and the Messenger is not used.
     */
    private final ResponseListener callback;

    public AddressUpdater(int what, Messenger messenger, Context context, AddressModel addressModel, String tag, ResponseListener callback) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        this.addressModel = addressModel;
        this.tag = tag;
        this.callback = callback;
    }

    public void executeAddressAction() {
        try {
            // Without a customer access token nothing is requested, and an error with an empty
            // message goes back at once.
            if (SDKUtility.getCustomerAccessToken() == null) {
                sendError("");
                return;
            }
            String token = SDKUtility.getCustomerAccessToken().accessToken;
            // Tags match the string resources case-insensitively. A null tag throws here and lands
            // in the catch below, which gives an error reply and a report.
            if (tag.equalsIgnoreCase(context.getString(R.string.add))) {
                // Add passes an empty id and update passes the address's encoded id, so the two
                // differ only in the id and the handler.
                new CartFetcher(MainHandlerProvider.create(), SDKUtility.getNoCacheGraphClient())
                        .fetchCart(token, "", toShopifyAddress(addressModel), new CustomerResponseCallback(this));
            } else if (tag.equalsIgnoreCase(context.getString(R.string.tag_update))) {
                new CartFetcher(MainHandlerProvider.create(), SDKUtility.getNoCacheGraphClient())
                        .fetchCart(token, addressModel.getEncoded_id(), toShopifyAddress(addressModel), new CustomerMatchHandler(this, addressModel));
            } else if (tag.equalsIgnoreCase(context.getString(R.string.delete))) {
                // Delete sends only the encoded id, not the address fields, and gives its handler
                // the session cache.
                new CheckoutUrlFetcher(MainHandlerProvider.create(), SDKUtility.getNoCacheGraphClient())
                        .fetchCheckoutUrl(token, addressModel.getEncoded_id(), new CustomerIdHandler(this, addressModel, SessionCache.getInstance(context)));
            } else {
                // An unknown tag gets an error reply instead of doing nothing.
                sendError("");
            }
        } catch (Exception e) {
            sendError("");
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", AddressUpdater.class.getSimpleName()).execute();
        }
    }

    /**
     * Reports success; it is not private, so other classes in this package can call it. The
     * Messenger reply carries REQUEST_STATUS true, the address under the address_model resource
     * key and the original tag, so one receiver can tell the actions apart.
     */
    void sendResult() {
        try {
            if (callback == null) {
                Message reply = Message.obtain(null, what);
                Bundle b = new Bundle();
                b.putBoolean("REQUEST_STATUS", true);
                b.putSerializable(context.getString(R.string.address_model), addressModel);
                b.putString("TAG", tag);
                reply.setData(b);
                messenger.send(reply);
            } else {
                callback.onSuccess(addressModel);
            }
        } catch (Exception e) {
            // A failed send, such as a null Messenger or a RemoteException from a dead one, is
            // reported here and not rethrown, so callers never see it.
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", AddressUpdater.class.getSimpleName()).execute();
        }
    }

    /**
     * Failure counterpart of sendResult: the Messenger reply puts the text under the message
     * resource key, and the listener gets onFailure with the same text, which is often empty.
     */
    void sendError(String message) {
        try {
            if (callback == null) {
                Message reply = Message.obtain(null, what);
                Bundle b = new Bundle();
                b.putBoolean("REQUEST_STATUS", false);
                b.putString(context.getString(R.string.message), message);
                b.putString("TAG", tag);
                reply.setData(b);
                messenger.send(reply);
            } else {
                callback.onFailure(message);
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", AddressUpdater.class.getSimpleName()).execute();
        }
    }

    /**
     * Copies the app address into Shopify's input type: mobile becomes phone, state becomes
     * province and pincode becomes zip. Null fields are handed to the setters unchanged.
     */
    private static MailingAddressInput toShopifyAddress(AddressModel addressModel) {
        MailingAddressInput shopifyAddress = new MailingAddressInput();
        shopifyAddress.setAddress1(addressModel.getAddress1());
        shopifyAddress.setAddress2(addressModel.getAddress2());
        shopifyAddress.setCity(addressModel.getCity());
        shopifyAddress.setCompany(addressModel.getCompany());
        shopifyAddress.setCountry(addressModel.getCountry());
        shopifyAddress.setFirstName(addressModel.getFirst_name());
        shopifyAddress.setLastName(addressModel.getLast_name());
        shopifyAddress.setPhone(addressModel.getMobile());
        shopifyAddress.setProvince(addressModel.getState());
        shopifyAddress.setZip(addressModel.getPincode());
        return shopifyAddress;
    }
}
