/*
 * Signs a customer in with email and password. The outcome goes to a ResponseListener when one is
 * given, or otherwise as a Message through the reply Messenger. start asks CustomerFetcher for an
 * access token, and CustomerTokenCallback passes that token to fetchCustomer, which loads the
 * customer and hands it to LoginCallback. LoginCallback stores the customer, finishes the login,
 * records renew days and runs trackLogin. Every failure along the way ends in onLoginFailed.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.clevertap.android.sdk.CleverTapAPI;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.fetch.CollectionDetailsLoader;
import ecommerce.plobalapps.shopify.fetch.CustomerFetcher;
import ecommerce.plobalapps.shopify.support.response.Customer;

import java.util.HashMap;
import java.util.Map;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.network.ConnectivityChecker;
import privaza.android.baselib.model.ResponseModel;

public class LoginFlow {

    private Messenger replyMessenger = null;
    private String email;
    private String password;
    private int messageWhat;
    private Context context = null;
    private SDKUtility sdkUtility;
    public ResponseListener callback;
    /**
     * Package-visible so LoginCallback can call storeRenewDays on it.
     */
    Utility utility = null;

    public LoginFlow(int what, Messenger reply, Context contextVar, String mail, String pass, ResponseListener callback) {
        this.messageWhat = what;
        this.replyMessenger = reply;
        this.context = contextVar;
        this.email = mail;
        this.password = pass;
        sdkUtility = SDKUtility.getInstance(this.context);
        this.callback = callback;
        utility = Utility.getInstance(this.context);
    }

    static void access$3700(LoginFlow owner, com.shopify.buy3.Storefront.CustomerAccessToken token) {
        owner.fetchCustomer(token);
    }

    /**
     * Sends name, email and id to CleverTap as the logged-in profile, with email, push and SMS
     * messaging enabled, then logs every entry. A null email or id makes the logging loop throw,
     * and that exception is only reported; a null name part appears as the text null in Name.
     */
    final void trackLogin(Customer customer) {
        try {
            CleverTapAPI clevertapDefaultInstance = SessionCache.getCleverTapInstance(context);
            HashMap<String, Object> profileUpdate = new HashMap<>();
            profileUpdate.put("Name", customer.firstName + " " + customer.lastName);
            profileUpdate.put("Email", customer.email);
            profileUpdate.put("Identity", customer.id);

            profileUpdate.put("MSG-email", true);
            // Enable push notifications
            profileUpdate.put("MSG-push", true);
            // Enable SMS notifications
            profileUpdate.put("MSG-sms", true);

            clevertapDefaultInstance.onUserLogin(profileUpdate);
            AnalyticsLogger.log("Analytics", "Analytics : Clevertap");
            for (Map.Entry<String, Object> entry : profileUpdate.entrySet()) {
                AnalyticsLogger.log("Analytics", entry.getKey().toString() + " : " + entry.getValue().toString());
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", LoginFlow.class.getSimpleName());
        }
    }

    /**
     * Builds the token request from the stored email and password and hands CustomerTokenCallback
     * to CustomerFetcher. An exception while building or sending is reported to ErrorReportTask
     * and no reply is sent, so the caller hears nothing.
     */
    private void requestToken() {
        try {
            com.shopify.buy3.Storefront.CustomerAccessTokenCreateInput account = new com.shopify.buy3.Storefront.CustomerAccessTokenCreateInput(email, password);
            CustomerFetcher customerFetcher = new CustomerFetcher(MainHandlerProvider.create(), SDKUtility.getNoCacheGraphClient());
            customerFetcher.fetchCustomer(account, new CustomerTokenCallback(this));
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", LoginFlow.class.getSimpleName());
        }
    }

    static void access$5400(LoginFlow owner, Customer customer) {
        owner.storeCustomer(customer);
    }

    public void start() {
        requestToken();
    }

    /**
     * The token goes to CollectionDetailsLoader.loadCollectionDetails, whose Customer result or
     * failure arrives in LoginCallback.
     */
    private void fetchCustomer(com.shopify.buy3.Storefront.CustomerAccessToken token) {
        new CollectionDetailsLoader(context, MainHandlerProvider.create(), SDKUtility.getNoCacheGraphClient())
                .loadCollectionDetails(token, new LoginCallback(this));
    }

    /**
     * Success requires a non-empty email. Local image data is cleared before the new user details,
     * including the password and a null phone date, are stored, and a local user_update_broadcast
     * is then sent.
     */
    private void finishLogin(Customer customer) {
        try {
            Bundle bundle = new Bundle();

            if (!TextUtils.isEmpty(customer.email)) {

                Utility utility = Utility.getInstance(context);
                String userId = customer.id;
                String email = customer.email;
                String firstName = customer.firstName;
                String lastName = customer.lastName;
                java.util.Date phone = null;
                utility.clearLocalImageData();
                utility.storeUserDetails(userId, phone, email, firstName, lastName, password, customer);

                Intent intent = new Intent("user_update_broadcast");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                bundle.putString(context.getResources().getString(R.string.message), context.getResources().getString(R.string.login_success));
                bundle.putBoolean("REQUEST_STATUS", true);
            } else {
                bundle.putString(context.getResources().getString(R.string.message), context.getResources().getString(R.string.unexpected_error));
                bundle.putBoolean("REQUEST_STATUS", false);
            }
            // The bundle is used only for the Messenger reply; with a callback, onSuccess("") is
            // called whether or not the email was present.
            if (callback == null) {
                Message message = Message.obtain(null, messageWhat);
                message.setData(bundle);
                replyMessenger.send(message);
            } else {
                callback.onSuccess("");
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", LoginFlow.class.getSimpleName());
        }
    }

    /**
     * Sets the customer and its access token on SDKUtility, then finishes the login.
     */
    private void storeCustomer(Customer customer) {
        SDKUtility.setCustomer(customer);
        SDKUtility.setCustomerAccessToken(customer.accessToken);
        finishLogin(customer);
    }

    /**
     * Turns the raw message into user text. The HTTP-failure text becomes a connectivity message
     * when offline, or the unexpected-error text when online, and an empty message becomes the
     * unexpected-error text. A null message makes equalsIgnoreCase throw, and the inner catch also
     * maps that to unexpected-error.
     */
    final void onLoginFailed(String errorMessage, ResponseModel model) {
        try {
            AnalyticsLogger.log("appdebug", "Failed to login");
            Bundle bundle = new Bundle();
            try {
                if (errorMessage.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                    boolean isInternetAvailable = ConnectivityChecker.getInstance(context).isOnline();
                    if (!isInternetAvailable) {
                        errorMessage = context.getString(R.string.check_internet);
                    } else {
                        errorMessage = context.getResources().getString(R.string.unexpected_error);
                    }
                }
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = context.getResources().getString(R.string.unexpected_error);
                }
            } catch (Exception e) {
                errorMessage = context.getResources().getString(R.string.unexpected_error);
            }
            if (callback == null) {
                Message msg = Message.obtain(null, messageWhat);
                bundle.putString(context.getResources().getString(R.string.message), errorMessage);
                bundle.putBoolean("REQUEST_STATUS", false);
                msg.setData(bundle);
                replyMessenger.send(msg);
            } else {
                // The text reaches the callback only inside the model, so with a null model
                // onFailure receives null.
                if (model != null) {
                    model.setResponse(errorMessage);
                }
                callback.onFailure(model);
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", LoginFlow.class.getSimpleName());
        }
    }
}
