/*
 * Logs a customer in from a stored token through two chained asynchronous requests.
 * CustomerByIdFetcher turns the token string into a CustomerAccessToken, and
 * CollectionDetailsLoader then uses that to load the app's Customer model. The loaded customer is
 * saved in SDKUtility and in the local user details, a user_update_broadcast is sent to local
 * receivers, and the listener is told of success. A failure at either step goes through
 * handleLoginError, which normalises the message before passing it to the listener. Exceptions are
 * caught and handed to ErrorReportTask instead of being thrown.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.clevertap.android.sdk.CleverTapAPI;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.callback.ModelResponseCallback;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.fetch.CollectionDetailsLoader;
import ecommerce.plobalapps.shopify.fetch.CustomerByIdFetcher;
import ecommerce.plobalapps.shopify.support.response.Customer;

import java.util.HashMap;
import java.util.Map;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.network.ConnectivityChecker;
import privaza.android.baselib.model.ResponseModel;

public class LoginHandler {
    private Context context = null;
    private SDKUtility sdkUtility;
    /**
     * The token string passed to CustomerByIdFetcher when login starts.
     */
    private String accessToken;
    Utility utility = null;
    /**
     * Success and failure are reported only when this is set; there is no Messenger fallback in
     * this class.
     */
    public ResponseListener callback;


    public LoginHandler(Context context, String accessToken, ResponseListener callback) {
        this.context = context;
        this.accessToken = accessToken;
        sdkUtility = SDKUtility.getInstance(this.context);
        this.callback = callback;
        this.utility = Utility.getInstance(context);
    }



    /**
     * Registers the customer with CleverTap through onUserLogin. It sends the first and last names
     * joined by a space, the email, the id as identity, and opts in to all three message channels,
     * then logs each entry. For example, first name "Ann" with a null last name gives "Ann null".
     */
    final void trackLogin(Customer customer) {
        try {
            CleverTapAPI cleverTapDefaultInstance = SessionCache.getCleverTapInstance(this.context);
            HashMap<String, Object> profileUpdate = new HashMap<>();
            profileUpdate.put("Name", customer.firstName + " " + customer.lastName);    // String

            profileUpdate.put("Email", customer.email);
            profileUpdate.put("Identity", customer.id);
            profileUpdate.put("MSG-email", true);
            profileUpdate.put("MSG-push", true);
            profileUpdate.put("MSG-sms", true);
            cleverTapDefaultInstance.onUserLogin(profileUpdate);
            AnalyticsLogger.log("Analytics", "Analytics : Clevertap");
            for (Map.Entry<String, Object> e : profileUpdate.entrySet()) {
                AnalyticsLogger.log("Analytics", e.getKey().toString() + " : " + e.getValue().toString());
            }
        } catch (Exception error) {
            ErrorReportTask errorReportTask = new ErrorReportTask(this.context, error, AppConfig.clientInfo.getApp_id(), "", LoginHandler.class.getSimpleName());
        }

    }


    /**
     * method to request the customer access token.
     */
    private void requestAccessToken() {
        // Exceptions thrown while building or starting the request are reported here. Errors from
        // the request itself arrive in onFailure.
        try {
            CustomerByIdFetcher customerFetcher = new CustomerByIdFetcher(MainHandlerProvider.create(), SDKUtility.graphClient());
            customerFetcher.fetchCustomerById(accessToken, new ModelResponseCallback<com.shopify.buy3.Storefront.CustomerAccessToken>() {
                @Override
                public void onResponse(com.shopify.buy3.Storefront.CustomerAccessToken accessTokenResponse) {
                    // A null token with no error counts as a failure with an empty message, which
                    // handleLoginError turns into the unexpected_error text.
                    if (accessTokenResponse != null) {
                        fetchCustomer(accessTokenResponse);
                    } else {
                        handleLoginError("", null);
                    }
                }

                @Override
                public void onFailure(Throwable error, ResponseModel response) {
                    // If getMessage returns null, the equalsIgnoreCase call in handleLoginError
                    // throws. Its inner catch then uses the unexpected_error text.
                    handleLoginError(error.getMessage(), response);

                }
            });
        } catch (Exception error) {
            ErrorReportTask errorReportTask = new ErrorReportTask(this.context, error, AppConfig.clientInfo.getApp_id(), "", LoginHandler.class.getSimpleName());
        }
    }


    /**
     * method to notify user on login/register successful
     */
    private void handleLoginSuccess(Customer customer) {

        // A customer with a non-empty email has old local image data cleared, their details
        // stored, and a broadcast sent. The listener gets onSuccess with an empty string in both
        // branches, including when the email is empty.
        try {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(customer.email)) {
                Utility utility = Utility.getInstance(context);
                utility.clearLocalImageData();
                utility.storeUserDetails(customer.id, null, customer.email, customer.firstName, customer.lastName, "", customer);
                // The local broadcast with action user_update_broadcast lets in-process receivers
                // refresh after the stored user changes.
                Intent intent = new Intent("user_update_broadcast");
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                bundle.putString(context.getResources().getString(R.string.message), context.getResources().getString(R.string.login_success));
                bundle.putBoolean("REQUEST_STATUS", true);
            } else {
                bundle.putString(context.getResources().getString(R.string.message), context.getResources().getString(R.string.unexpected_error));
                bundle.putBoolean("REQUEST_STATUS", false);
            }
            if (callback != null) {
                callback.onSuccess("");
            }

        } catch (Exception error) {
            ErrorReportTask errorReportTask = new ErrorReportTask(this.context, error, AppConfig.clientInfo.getApp_id(), "", LoginHandler.class.getSimpleName());
        }
    }

    /**
     * method to initiate login flow
     */
    public void login() {
        // The whole flow is asynchronous, so results arrive later through the listener.
        requestAccessToken();
    }


    /**
     * A static helper that starts fetchCustomer on the given handler with the given token.
     */
    static void access$3700(LoginHandler owner, com.shopify.buy3.Storefront.CustomerAccessToken token) {
        owner.fetchCustomer(token);
    }

    /**
     * A static helper that runs saveCustomer for the given handler, which leads to the success
     * path.
     */
    static void access$5400(LoginHandler owner, Customer customer) {
        owner.saveCustomer(customer);
    }

    private void fetchCustomer(com.shopify.buy3.Storefront.CustomerAccessToken accessTokenRequest) {
        // The second request loads the full Customer for the token. Success saves it, and failure
        // goes to handleLoginError.
        CollectionDetailsLoader collectionDetailsLoader = new CollectionDetailsLoader(context, MainHandlerProvider.create(), SDKUtility.graphClient());
        collectionDetailsLoader.loadCollectionDetails(accessTokenRequest, new ModelResponseCallback<Customer>() {
            @Override
            public void onResponse(Customer customer) {
                saveCustomer(customer);
            }

            @Override
            public void onFailure(Throwable error, ResponseModel response) {
                handleLoginError(error.getMessage(), response);
            }
        });
    }

    /**
     * method to save user details locally
     *
     * @param customer - logged in customer
     */
    private void saveCustomer(Customer customer) {
        // The customer and its token go into SDKUtility before success is reported, so listeners
        // see the logged-in state.
        sdkUtility.setCustomer(customer);
        sdkUtility.setCustomerAccessToken(customer.accessToken);
        handleLoginSuccess(customer);
    }


    /**
     * method to notify user on login failed
     */
    final void handleLoginError(String message, ResponseModel response) {
        // Normalises the message. The graph_ql_http_fail text becomes check_internet when offline
        // or unexpected_error when online, and an empty message becomes unexpected_error.
        try {
            AnalyticsLogger.log("appdebug", "Failed to login");
            Bundle bundle = new Bundle();
            try {
                if (message.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                    if (!ConnectivityChecker.getInstance(context).isOnline())
                        message = context.getString(R.string.check_internet);
                    else
                        message = context.getResources().getString(R.string.unexpected_error);
                }
                // This runs after the replacement above, so any message still empty at this point
                // also ends up as the unexpected_error text.
                if (TextUtils.isEmpty(message))
                    message = context.getResources().getString(R.string.unexpected_error);

            } catch (Exception e) {
                message = context.getResources().getString(R.string.unexpected_error);
            }
            if (callback != null) {
                // With a null ResponseModel, the listener receives null and the normalised message
                // is not delivered.
                if (response != null)
                    response.setResponse(message);
                callback.onFailure(response);
            }
        } catch (Exception error) {
            ErrorReportTask errorReportTask = new ErrorReportTask(this.context, error, AppConfig.clientInfo.getApp_id(), "", LoginHandler.class.getSimpleName());
        }
    }
}
