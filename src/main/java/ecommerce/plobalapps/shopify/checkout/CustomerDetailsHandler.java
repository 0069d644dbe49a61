/*
 * Fetches the signed-in customer's details and replies to a Messenger. fetch proceeds only when a
 * customer access token exists, starting a no-cache collection load whose LoginResponseCallback
 * answers through this handler. Without a token it sends the error reply at once. Both replies use
 * message code 49 with TAG set to the customer_details string and REQUEST_STATUS marking success.
 * sendError also turns raw failures into a readable message based on connectivity.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.fetch.CollectionListLoader;
import ecommerce.plobalapps.shopify.support.response.Customer;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.network.ConnectivityChecker;
import privaza.android.baselib.network.ResponseHandler;

public class CustomerDetailsHandler extends ResponseHandler {

    private Messenger messenger = null;
    private Context context = null;
    private int requestCode;

    private SDKUtility sdkUtility;
    private Utility utility;

    public CustomerDetailsHandler(int requestCode, Messenger replyMessenger, Context context) {
        this.requestCode = requestCode;
        this.messenger = replyMessenger;
        this.context = context;
        this.utility = Utility.getInstance(context);
        this.sdkUtility = SDKUtility.getInstance(context);
    }

    private void loadCustomer() {
        if (SDKUtility.getCustomerAccessToken() != null) {
            SDKUtility.getCustomer();
            CollectionListLoader listLoader = new CollectionListLoader(context, MainHandlerProvider.create(), SDKUtility.getNoCacheGraphClient());
            listLoader.loadCollections(SDKUtility.getCustomerAccessToken(), new LoginResponseCallback(this));
        } else {
            // With no token there is nothing to load, so the failure reply is sent with an empty
            // message, which the isEmpty branch in sendError replaces with readable text.
            sendError("");
        }
    }

    public void fetch() {
        loadCustomer();
    }

    void sendError(String message) {
        try {
            AnalyticsLogger.log("appdebug", "Failed to get customer details");
            Message msg = Message.obtain(null, 49);
            Bundle data = new Bundle();
            try {
                // A message equal to the graph_ql_http_fail string becomes check_internet when
                // offline and unexpected_error when online; a null message throws here and the
                // catch below turns it into unexpected_error.
                if (message.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                    if (!ConnectivityChecker.getInstance(context).isOnline()) {
                        message = context.getString(R.string.check_internet);
                    } else {
                        message = context.getResources().getString(R.string.unexpected_error);
                    }
                }

                // An empty message, for example from the missing-token path, becomes
                // check_internet when offline or tag_access_denied when online.
                if (TextUtils.isEmpty(message)) {

                    if (!ConnectivityChecker.getInstance(context).isOnline()) {
                        message = context.getString(R.string.check_internet);
                    } else {
                        message = context.getResources().getString(R.string.tag_access_denied);
                    }
                }
            } catch (Exception e) {
                message = context.getResources().getString(R.string.unexpected_error);
            }
            // The text is stored under the key named by the message string resource, not under a
            // literal key.
            data.putString(context.getResources().getString(R.string.message), message);
            data.putBoolean("REQUEST_STATUS", false);
            data.putString("TAG", context.getResources().getString(R.string.customer_details));
            msg.setData(data);
            messenger.send(msg);
        } catch (Exception ex) {
            // Any failure building or sending the reply, such as a RemoteException from send, is
            // only reported, and the receiver gets no reply.
            new ErrorReportTask(context, ex, AppConfig.clientInfo.getApp_id(), "", CustomerDetailsHandler.class.getSimpleName());
        }

    }

    /**
     * A non-null customer is cached in SDKUtility and sent as Gson JSON under the customer_details
     * key with status true. A null customer sends status false with no payload and leaves the
     * cache unchanged.
     */
    void sendCustomer(Customer customer) {
        try {

            Message msg = Message.obtain(null, 49);
            Bundle data = new Bundle();
            data.putString("TAG", context.getResources().getString(R.string.customer_details));
            if (customer != null) {
                Gson gson = new Gson();
                SDKUtility.setCustomer(customer);
                String customerStr = gson.toJson(customer);
                data.putString(context.getString(R.string.customer_details), customerStr);
                data.putBoolean("REQUEST_STATUS", true);
            } else {
                data.putBoolean("REQUEST_STATUS", false);
            }
            msg.setData(data);
            messenger.send(msg);

        } catch (Exception ex) {
            new ErrorReportTask(context, ex, AppConfig.clientInfo.getApp_id(), "", CustomerDetailsHandler.class.getSimpleName());
        }

    }

}
