/*
 * Checks the customer session and either forces a logout or requests a new access token. A
 * customer_account setting equal to the disabled string broadcasts a logout intent and stops.
 * Otherwise, for a logged-in user, it compares the days between now and the token's expiry with
 * the stored renew_days threshold. When the gap is at or below that threshold, it sends a request
 * through CollectionFetcher with the current access token, and the result goes to a
 * TokenRenewCallback.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.privaza.shopify.json.ProductJsonParser;
import ecommerce.plobalapps.shopify.support.response.Customer.CustomerAccessToken;
import ecommerce.plobalapps.shopify.fetch.CollectionFetcher;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;

public class SessionRenewer {

    Utility utility;
    static final String LOG_TAG = "Ha";
    private Messenger messenger = null;
    private Context context = null;
    private int requestCode;

    public SessionRenewer(int requestCode, Messenger messenger, Context context) {

        this.requestCode = requestCode;
        this.messenger = messenger;
        this.context = context;
        utility = Utility.getInstance(context);
    }

    /**
     * Sends a broadcast with the action "logout_broadcast". Any exception is caught here.
     */
    final void logout() {
        try {
            AnalyticsLogger.log(LOG_TAG, "Failed to renew session");
            Intent intent = new Intent("logout_broadcast");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", SessionRenewer.class.getSimpleName());
        }
    }
    public void renewIfNeeded() {

        // An empty customer_account setting skips the disabled check entirely.
        if (!TextUtils.isEmpty(AppConfig.clientInfo.getCustomer_account()) && AppConfig.clientInfo.getCustomer_account().equals(context.getString(R.string.disabled))) {
            logout();
            return;
        }

        if (utility.IsUserLoggedIn()) {
                // The stored access token must be non-null, because its expiresAt is read below
                // without a check.
                CustomerAccessToken customerAccessToken = SDKUtility.getCustomerAccessToken();

                // Stored as a string. A null or non-numeric value makes Integer.parseInt below
                // throw NumberFormatException, which this method does not catch.
                String renew_days_count = utility.getUserDetailsByKey("renew_days");
                // The elapsed time is measured in days and truncated to int.
                int diff = (int) ProductJsonParser.elapsedTime(Calendar.getInstance().getTime(), customerAccessToken.expiresAt, TimeUnit.DAYS);

                AnalyticsLogger.log(LOG_TAG, "Day Difference From Today : " + diff);
                AnalyticsLogger.log(LOG_TAG, "Half Days Count : " + renew_days_count);

                // Example: a diff of 5 with renew_days "15" gives 5 <= 15, so a request is sent. A
                // diff of 20 is skipped, and a diff equal to the threshold still triggers the
                // request.
                if (diff <= Integer.parseInt(renew_days_count)) {
                    AnalyticsLogger.log(LOG_TAG, "Sent Renew token request");
                    // The fetcher is built with a handler from MainHandlerProvider and the default
                    // graph client, and it is handed this instance through the callback.
                    CollectionFetcher collectionFetcher =new CollectionFetcher(MainHandlerProvider.create(), SDKUtility.graphClient());
                    collectionFetcher.fetchCollection(customerAccessToken.accessToken,new TokenRenewCallback(this));
                } else {
                    AnalyticsLogger.log(LOG_TAG, "Renewed token ignored as not required");
                }

            }

    }


}
