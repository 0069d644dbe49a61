/*
 * Registers a new customer from form fields and then logs them in. submitForm reads the name,
 * email, phone and password from the FormModel list. createCustomer sends a create request whose
 * CustomerCreateCallback calls createAccessToken, and that callback, CustomerLoginCallback2, maps
 * the result and calls storeCustomer. storeCustomer saves the customer in SDKUtility, reports
 * success and registers the user with CleverTap. Results go to the ResponseListener when it is
 * set, or otherwise as a Message with the given what code through the Messenger. A failure at any
 * step ends in handleRegisterError.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.clevertap.android.sdk.CleverTapAPI;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.fetch.CustomerFetcher;
import ecommerce.plobalapps.shopify.fetch.OrderFetcher;
import ecommerce.plobalapps.shopify.support.response.Customer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.network.ConnectivityChecker;
import privaza.android.baselib.model.FormModel;
import privaza.android.baselib.model.ResponseModel;

public class RegisterHandler {

    private Messenger messenger = null;
    /**
     * Package-visible so CustomerLoginCallback2 can pass it to ModelMapper.
     */
    Context context = null;
    private int messageWhat;
    /**
     * Form entries, matched by id and ignoring case, in submitForm.
     */
    ArrayList<FormModel> formFields;
    private SDKUtility sdkUtility;
    /**
     * Filled by submitForm from the field with id password. It stays empty if the form has no such
     * field.
     */
    private String password = "";

    /**
     * When this is set, results go to it instead of the Messenger.
     */
    public ResponseListener callback;


    public RegisterHandler(int messageWhat, Messenger messenger, Context context, ArrayList<FormModel> formFields, ResponseListener callback) {
        this.messageWhat = messageWhat;
        this.messenger = messenger;
        this.context = context;
        this.formFields = formFields;
        sdkUtility = SDKUtility.getInstance(this.context);
        this.callback = callback;
    }

    /**
     * Called by CustomerLoginCallback2 once the token and the created customer are mapped. The
     * customer is saved before success is reported, so receivers see the stored state, and is then
     * tracked.
     */
    final void storeCustomer(Customer customer) {
        sdkUtility.setCustomer(customer);
        sdkUtility.setCustomerAccessToken(customer.accessToken);
        handleRegisterSuccess(customer);
        trackLogin(customer);
    }

    /**
     * Sends the new user's profile to CleverTap through onUserLogin: the full name, email, id as
     * identity, and all three message channels enabled. Each sent entry is also logged. Any
     * exception is handed to ErrorReportTask.
     */
    private void trackLogin(Customer customer) {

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
            ErrorReportTask errorReportTask = new ErrorReportTask(this.context, error, AppConfig.clientInfo.getApp_id(), "", RegisterHandler.class.getSimpleName());
        }
    }


    /**
     * method to handle form submission (create customer and generate access token)
     */
    public void submitForm() {

        // Fields missing from the form stay as empty strings. If an id appears twice, the later
        // value wins.
        String firstName = "", lastName = "", email = "", phone = "";

        for (int i = 0, l = formFields.size(); i < l; i++) {
            String key = formFields.get(i).getId();
            if (key.equalsIgnoreCase("first_name")) {
                firstName = formFields.get(i).getValue();
            } else if (key.equalsIgnoreCase("last_name")) {
                lastName = formFields.get(i).getValue();
            } else if (key.equalsIgnoreCase("email")) {
                email = formFields.get(i).getValue();
            } else if (key.equalsIgnoreCase("contact_number")) {
                phone = formFields.get(i).getValue();
            } else if (key.equalsIgnoreCase("password")) {
                password = formFields.get(i).getValue();
            }
        }
        createCustomer(firstName, lastName, email, password, phone);
    }


    /**
     * method to create customer
     *
     * @param firstName - first name
     * @param lastName  -last name
     * @param email     - email
     * @param password  - password
     * @param phone     - phone number
     */
    private void createCustomer(String firstName, String lastName, String email, String password, String phone) {
        // Email and password are the constructor values. The names are always set, even when
        // empty, but the phone is set only when it is non-empty.
        com.shopify.buy3.Storefront.CustomerCreateInput input = new com.shopify.buy3.Storefront.CustomerCreateInput(email, password);
        input.setFirstName(firstName);
        input.setLastName(lastName);
        if (!TextUtils.isEmpty(phone))
            input.setPhone(phone);
        OrderFetcher fetchFrontMenu = new OrderFetcher(MainHandlerProvider.create(), SDKUtility.graphClient());
        // The email and password travel with the callback, so the token request can reuse them
        // once the customer exists.
        fetchFrontMenu.fetchOrder(input, new CustomerCreateCallback(this, email, password));
    }


    /**
     * method to generate access token
     *
     * @param email    - email
     * @param password - password
     * @param customer - created customer
     */
    final void createAccessToken(String email, String password, com.shopify.buy3.Storefront.Customer customer) {
        // The token request reuses the registration email and password. The created customer is
        // passed along so CustomerLoginCallback2 can combine it with the token.
        com.shopify.buy3.Storefront.CustomerAccessTokenCreateInput accessTokenRequest = new com.shopify.buy3.Storefront.CustomerAccessTokenCreateInput(email, password);
        CustomerFetcher customerFetcher = new CustomerFetcher(MainHandlerProvider.create(), SDKUtility.graphClient());
        customerFetcher.fetchCustomer(accessTokenRequest, new CustomerLoginCallback2(this, customer));
    }

    /**
     * method to notify user on login/register successful
     */
    public void handleRegisterSuccess(Customer customer) {
        // The reply always carries TAG register. With a non-empty email, the user details and
        // renew days are stored, a user_update_broadcast is sent, and REQUEST_STATUS is true with
        // the register_success message. Otherwise REQUEST_STATUS is false with no message. The
        // listener path gets onSuccess with an empty string in both cases.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("TAG", context.getString(R.string.register));

            if (!TextUtils.isEmpty(customer.email)) {
                Utility utility = Utility.getInstance(context);
                utility.storeUserDetails(customer.id, null, customer.email, customer.firstName, customer.lastName, "", customer);
                utility.storeRenewDays(customer.accessToken);
                Intent intent = new Intent("user_update_broadcast");
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString(context.getResources().getString(R.string.message), context.getResources().getString(R.string.register_success));
            } else {
                bundle.putBoolean("REQUEST_STATUS", false);
            }
            if (callback == null) {
                Message message = Message.obtain(null, messageWhat);
                message.setData(bundle);
                messenger.send(message);
            } else {
                callback.onSuccess("");
            }

        } catch (Exception error) {
            ErrorReportTask errorReportTask = new ErrorReportTask(this.context, error, AppConfig.clientInfo.getApp_id(), "", RegisterHandler.class.getSimpleName());
        }
    }

    /**
     * method to notify user on registration failed
     */
    public void handleRegisterError(String message, ResponseModel response) {
        // The Messenger reply always carries REQUEST_STATUS false, TAG register and the normalised
        // message. The listener path writes the message into the ResponseModel instead.
        AnalyticsLogger.log("shopify", "Failed to register");
        Bundle bundle = new Bundle();
        bundle.putBoolean("REQUEST_STATUS", false);
        bundle.putString("TAG", context.getString(R.string.register));
        try {
            // For example, a message equal to graph_ql_http_fail while the device is offline
            // becomes the check_internet text. A null message skips this check and is caught by
            // the empty test below.
            if (message != null && message.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                if (!ConnectivityChecker.getInstance(context).isOnline())
                    message = context.getString(R.string.check_internet);
                else
                    message = context.getResources().getString(R.string.unexpected_error);
            }
            if (TextUtils.isEmpty(message))
                message = context.getResources().getString(R.string.unexpected_error);

            if (callback == null) {
                Message msg = Message.obtain(null, messageWhat);
                bundle.putString(context.getString(R.string.message), message);
                msg.setData(bundle);
                messenger.send(msg);
            } else {
                // A null response reaches the listener as null, without the message.
                if (response != null)
                    response.setResponse(message);
                callback.onFailure(response);
            }

        } catch (Exception error) {
            ErrorReportTask errorReportTask = new ErrorReportTask(this.context, error, AppConfig.clientInfo.getApp_id(), "", RegisterHandler.class.getSimpleName());
        }

    }

}
