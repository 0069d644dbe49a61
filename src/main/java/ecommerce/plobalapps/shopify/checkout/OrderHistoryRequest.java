/*
 * Fetches the signed-in customer's order history and replies through a Messenger with message code
 * 48, whatever requestWhat was given. execute starts loadOrderHistory, which loads orders through
 * ProductListLoader when a customer access token is present, falls back to the collections held on
 * the cached customer, or else replies with an error. The load is given a LineItemsCallback built
 * with this instance, and the static bridge methods let code outside this class call the private
 * sendOrders and sendError.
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
import ecommerce.plobalapps.shopify.fetch.ProductListLoader;
import ecommerce.plobalapps.shopify.support.response.Customer;

import java.io.Serializable;
import java.util.List;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.network.ConnectivityChecker;
import privaza.android.baselib.network.ResponseHandler;

public class OrderHistoryRequest extends ResponseHandler {
    private int requestWhat;
    private Messenger replyMessenger = null;
    private Context context = null;
    private Utility utility;
    private SDKUtility sdkUtility;

    /**
     * Constructor to initialize the local variables (requestWhat, replyMessenger and context)
     *
     * @param context    , android context
     */
    public OrderHistoryRequest(int requestWhat, Messenger replyMessenger, Context context) {
        this.requestWhat = requestWhat;
        this.replyMessenger = replyMessenger;
        this.context = context;
        utility = Utility.getInstance(this.context);
        sdkUtility = SDKUtility.getInstance(this.context);
    }

    private void loadOrderHistory() {
        // The token must exist and carry a non-empty accessToken; otherwise no network load is
        // made.
        if (sdkUtility.getCustomerAccessToken() != null && !TextUtils.isEmpty(sdkUtility.getCustomerAccessToken().accessToken)) {
            ProductListLoader productListLoader = new ProductListLoader(context, MainHandlerProvider.create(), SDKUtility.getNoCacheGraphClient());
            productListLoader.loadProducts(sdkUtility.getCustomerAccessToken(),
                    new LineItemsCallback(OrderHistoryRequest.this));
        } else {
            // Without a token, orders already held on the cached customer are sent as they are;
            // with neither, sendError gets an empty string, which becomes the check-internet or
            // access-denied message.
            if (sdkUtility.getCustomer() != null && sdkUtility.getCustomer().collections != null) {
                sendOrders(sdkUtility.getCustomer().collections);
            } else {
                sendError("");
            }
        }
    }

    public void execute() {
        loadOrderHistory();
    }

    /**
     * Static bridges with package access that forward to the private sendOrders and sendError, so
     * callers outside this class can reach them.
     */
    static void access$3700(OrderHistoryRequest owner, List<Customer.CollectionItem> items) {
        owner.sendOrders(items);
    }

    static void access$4300(OrderHistoryRequest owner, String message) {
        owner.sendError(message);
    }

    private void sendOrders(List<Customer.CollectionItem> collectionItemList) {
        try {
            // Code 48 is fixed here rather than taken from requestWhat.
            Message M = Message.obtain(null, 48);
            Bundle dataBundle = new Bundle();
            dataBundle.putString("TAG", context.getString(R.string.order_list));
            dataBundle.putBoolean("REQUEST_STATUS", true);
            // The cast needs the list to be Serializable; if it is not, the ClassCastException is
            // caught below and no reply is sent.
            dataBundle.putSerializable(context.getString(R.string.order_history), (Serializable) collectionItemList);
            M.setData(dataBundle);
            replyMessenger.send(M);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", OrderHistoryRequest.class.getSimpleName());
        }
    }

    /**
     * sends error response to response handler
     * message code is 48.
     *
     * @param response Error response string
     */

    private void sendError(String response) {
        try {
            AnalyticsLogger.log("appdebug", "Failed to get order history");
            Message M = Message.obtain(null, 48);
            Bundle dataBundle = new Bundle();
            // The GraphQL HTTP failure text becomes the check-internet message when offline and
            // the unexpected-error message otherwise. A null response throws on this comparison
            // and ends in the catch without a reply.
            if (response.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                if (!ConnectivityChecker.getInstance(context).isOnline()) {
                    response = context.getString(R.string.check_internet);
                } else {
                    response = context.getResources().getString(R.string.unexpected_error);
                }
            }
            // An empty response gets the check-internet message when offline and the access-denied
            // message when online; any other text is sent unchanged.
            if (TextUtils.isEmpty(response))
                if (!ConnectivityChecker.getInstance(context).isOnline()) {
                    response = context.getString(R.string.check_internet);
                } else {
                    response = context.getResources().getString(R.string.tag_access_denied);
                }
            // The key is the text of the R.string.message resource, not a literal, so the receiver
            // has to read it with that same resource text.
            dataBundle.putString(context.getResources().getString(R.string.message), response);
            dataBundle.putBoolean("REQUEST_STATUS", false);
            dataBundle.putString("TAG", context.getString(R.string.order_list));
            M.setData(dataBundle);
            replyMessenger.send(M);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", OrderHistoryRequest.class.getSimpleName());
        }
    }
}
