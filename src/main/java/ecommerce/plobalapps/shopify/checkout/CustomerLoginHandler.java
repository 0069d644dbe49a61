/*
 * Refreshes the logged-in customer and stores their profile and addresses, then reports the
 * outcome to a ResponseListener or, when none was given, to a Messenger. refreshCustomer starts a
 * no-cache load that ends in CustomerLoginCallback, which calls saveCustomer on success and
 * sendFailure or storeAddresses on error. saveCustomer caches the customer, stores user details
 * and passes the address list to storeAddresses. storeAddresses is the single place that sends the
 * success reply.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.fetch.CollectionListLoader;
import ecommerce.plobalapps.shopify.support.response.Customer;

import java.util.Collections;
import java.util.List;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.network.ConnectivityChecker;
import privaza.android.baselib.model.AddressModel;

public class CustomerLoginHandler {
    private Messenger messenger = null;
    private Context context = null;
    private int requestCode;

    private SDKUtility sdkUtility;
    private ResponseListener callback;
    /**
     * The tag is echoed in every Messenger reply so the receiver can tell which request answered.
     */
    private String tag;

    public CustomerLoginHandler(int requestCode, Messenger replyMessenger, Context context, String tag, ResponseListener callback) {
        this.requestCode = requestCode;
        this.messenger = replyMessenger;
        this.context = context;
        this.sdkUtility = SDKUtility.getInstance(context);
        this.callback = callback;
        this.tag = tag;

    }

    public void refreshCustomer() {

        // Without a customer access token nothing is sent at all, neither success nor failure.
        if (SDKUtility.getCustomerAccessToken() != null) {

            // This snapshot lets the callback fall back to the cached addresses if the network
            // request fails.
            Customer customer = SDKUtility.getCustomer();

            CollectionListLoader listLoader = new CollectionListLoader(context, MainHandlerProvider.create(), SDKUtility.getNoCacheGraphClient());

            listLoader.loadCollections(SDKUtility.getCustomerAccessToken(), new CustomerLoginCallback(this, customer));


        }
    }



    void saveCustomer(Customer customer) {
        SDKUtility.setCustomer(customer);
        Utility.getInstance(context).storeUserDetails(customer.id, null, customer.email, customer.firstName, customer.lastName, "", customer);
        storeAddresses(customer.addresses.items, customer.defaultAddress);
    }

    /**
     * The address list is changed in place: one entry may be marked default and the order is
     * reversed before the list is cached.
     */
    final void storeAddresses(List<AddressModel> addresses, AddressModel defaultAddress) {
        try {
            if (addresses != null && defaultAddress != null && !TextUtils.isEmpty(defaultAddress.getId())) {
                // Failures while matching, such as an address with a null id, are swallowed so the
                // list is still cached, possibly without a default mark.
                try {
                    // Ids are compared only on the part before the first slash, so ids "7/a" and
                    // "7/b" both give "7" and match; only the first matching address is marked
                    // default.
                    String id = defaultAddress.getId().split("/")[0];
                    for (int i=0; i<addresses.size(); i++) {
                        AddressModel address = addresses.get(i);
                        String tempId = address.getId().split("/")[0];
                        if (id.equals(tempId)) {
                            address.setIsDefault(true);
                            break;
                        }
                    }
                } catch (Exception e) {

                }
            }
            // Reversing flips the server order, so the last address received comes first in the
            // cache.
            if (addresses.size() > 0) {
                Collections.reverse(addresses);
            }
            SessionCache.getInstance(context).setAddresses(addresses);

            // With no listener the reply goes through the Messenger with requestCode as its code
            // and REQUEST_STATUS true; otherwise the listener gets an empty string.
            if (callback == null) {
                Message msg = Message.obtain(null, requestCode);
                Bundle data = new Bundle();
                data.putString("TAG", tag);
                data.putBoolean("REQUEST_STATUS", true);
                data.putString("TAG", tag);
                msg.setData(data);
                messenger.send(msg);
            } else {
                callback.onSuccess("");
            }
        } catch (Exception e) {
            // A null address list throws at size() and ends here, so no reply is sent.
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CustomerLoginHandler.class.getSimpleName());
        }
    }

    /**
     * Works like CustomerDetailsHandler.sendError for the graph_ql_http_fail message, swapping it
     * for check_internet or unexpected_error by connectivity, but an empty message is passed
     * through unchanged.
     */
    void sendFailure(String message) {

        try {
            AnalyticsLogger.log("appdebug", "Failed to login");
            try {
                // A null message throws here; the empty catch keeps it null, so a listener
                // receives null.
                if (message.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                    if (!ConnectivityChecker.getInstance(context).isOnline()) {
                        message = context.getString(R.string.check_internet);
                    } else {
                        message = context.getResources().getString(R.string.unexpected_error);
                    }
                }
            } catch (Exception e) {

            }

            if (callback == null) {
                Message msg = Message.obtain(null, requestCode);
                Bundle data = new Bundle();
                // The Messenger reply carries only status and tag; the message text reaches only a
                // listener.
                data.putBoolean("REQUEST_STATUS", false);
                data.putString("TAG", tag);
                msg.setData(data);
                messenger.send(msg);
            } else {
                callback.onFailure(message);
            }

        } catch (Exception ex) {
            new ErrorReportTask(context, ex, AppConfig.clientInfo.getApp_id(), "", CustomerLoginHandler.class.getSimpleName());
        }

    }
}
