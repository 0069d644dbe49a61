/*
 * Loads the customer-account settings from the server and turns them into a result Bundle.
 * fetchAccount only builds a GET request and wraps it in an Observable; the call happens when
 * CustomerAccountSubscriber is subscribed, and that subscriber feeds the body to parseAccount.
 * parseAccount stores the account JSON, reads the account setting through Utility and decides
 * whether to report the login state or broadcast a logout.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.common.Utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.utils.AppFunctions;

public class CustomerAccountLoader {
    private Messenger replyMessenger = null;
    private Context context = null;
    private Utility utility;
    private int messageWhat;

    public CustomerAccountLoader(int messageWhat, Messenger replyMessenger, Context context) {
        this.messageWhat = messageWhat;
        this.replyMessenger = replyMessenger;
        this.context = context;
        this.utility = Utility.getInstance(this.context);
    }

    /**
     * Creating the Observable sends nothing; each subscription runs the request once on the
     * subscribing thread, so callers choose the scheduler.
     */
    public io.reactivex.Observable<Bundle> fetchAccount() {
        AnalyticsLogger.log("Customer URL", utility.getURL(22));
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(utility.getURL(22))
                .get()
                .build();
        return io.reactivex.Observable.create(new CustomerAccountSubscriber(this, okHttpClient, request));
    }

    /**
     * Returns a Bundle whose REQUEST_STATUS is true only when the body is non-empty JSON without
     * the text html, has a non-null customer_account, and the account setting is non-empty; ID is
     * always the get_view_type string. Returns null when parsing throws, which
     * CustomerAccountSubscriber turns into an error.
     */
    public Bundle parseAccount(String response) {
        try {
            Bundle data = new Bundle();
            if (!TextUtils.isEmpty(response)) {
                // An HTML body means the server did not return JSON
                Pattern pattern = Pattern.compile(Pattern.quote("html"), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(response);
                // Pattern.quote makes html a literal, matched case-insensitively anywhere in the
                // body, so a JSON reply containing that word inside a value also takes the failure
                // branch.
                if (!matcher.find()) {
                    JSONObject responseJSON = new JSONObject(response);
                    if (!responseJSON.isNull("customer_account")) {
                        String jsonCustomerAccountResponse = responseJSON.getString("customer_account");
                        // The account JSON is saved before the setting is read, and TAG later
                        // carries the same raw string.
                        AppFunctions.getInstance(context).saveCustomerAccount(jsonCustomerAccountResponse);
                        String customerAccountSettings = Utility.getInstance(context).getCustomerAccountSettings();
                        boolean isUserLoggedIn = Utility.getInstance(context).IsUserLoggedIn();
                        if (!TextUtils.isEmpty(customerAccountSettings)) {
                            // Optional or required accounts report the login state; disabled
                            // accounts add no login flag and, for a logged-in user, send the
                            // logout_broadcast Intent. Any other non-empty value still counts as
                            // success. Example: setting Disabled with a logged-in user gives a
                            // broadcast, REQUEST_STATUS true and no is_user_loged_in key.
                            if (customerAccountSettings.equalsIgnoreCase(context.getString(R.string.optional)) || customerAccountSettings.equalsIgnoreCase(context.getString(R.string.required))) {
                                data.putBoolean(context.getString(R.string.is_user_loged_in), isUserLoggedIn);
                            } else if (customerAccountSettings.equalsIgnoreCase(context.getString(R.string.disabled))) {
                                if (isUserLoggedIn) {
                                    Intent intent = new Intent("logout_broadcast");
                                    context.sendBroadcast(intent);
                                }
                            }
                            data.putBoolean("REQUEST_STATUS", true);
                            data.putString("TAG", jsonCustomerAccountResponse);
                        } else {
                            data.putBoolean("REQUEST_STATUS", false);
                        }
                    } else {
                        data.putBoolean("REQUEST_STATUS", false);
                    }
                } else {
                    data.putBoolean("REQUEST_STATUS", false);
                }
            } else {
                data.putBoolean("REQUEST_STATUS", false);
            }
            data.putString("ID", context.getString(R.string.get_view_type));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CustomerAccountLoader.class.getSimpleName()).execute();
        }
        return null;
    }
}
