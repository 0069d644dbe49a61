/*
 * Obtains a fresh API key for the personalizer service and saves it for the request loaders.
 * authenticate assembles a JSON body from the shop domain, the session and user identifiers,
 * customer details when a user is logged in, and any key already held. It then returns a cold
 * Observable that UserAuthSource runs. parseAuthResponse stores the returned key both in the
 * shared static and in the private preferences, which the loaders read back when that static is
 * empty.
 */
package ecommerce.plobalapps.shopify.personalizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.support.response.Customer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;

public class UserAuthenticator {
    private Context context = null;

    public UserAuthenticator(Context context) {
        this.context = context;
    }

    public io.reactivex.Observable<Bundle> authenticate() {

        /* Request URL */
        String url = AppConfig.PersonalizerConfig.baseUrl + "UserAuthentication";
        // Only the part before the first dot becomes SubscriberSourceIdentifier, e.g. "a.b.c"
        // gives "a".
        String[] myArray = AppConfig.clientInfo.getMyshopify_domain().split("\\.");
        JSONObject requestObject = new JSONObject();
        // User id saved by a previous parseAuthResponse; it stays empty until one has succeeded,
        // and in that case UserID is left out.
        String userId = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("limespot_UserID","");

        try {

            if (myArray.length > 0) {
                requestObject.put("SubscriberSourceIdentifier", myArray[0]);
            }
            requestObject.put("IntegrationPartyGuid", AppConfig.PersonalizerConfig.sessionId);
            if (!TextUtils.isEmpty(AppConfig.PersonalizerConfig.userId)) {
                requestObject.put("ContainerGuid", AppConfig.PersonalizerConfig.userId);
            }
            if (Utility.getInstance(context).IsUserLoggedIn() && SDKUtility.getCustomer() != null) {
                Customer customer = SDKUtility.getCustomer();
                requestObject.put("UserEmailAddress", customer.emailAddress);
                requestObject.put("UserFirstName", customer.firstName);
                requestObject.put("UserLastName", customer.lastName);
            }
            if (!TextUtils.isEmpty(AppConfig.PersonalizerConfig.apiKey)) {
                requestObject.put("ContextID", AppConfig.PersonalizerConfig.apiKey);
            }
            if (!TextUtils.isEmpty(userId)) {
                requestObject.put("UserID", userId);
            }

        } catch (Exception e) {
            // A JSON error is only logged, and the body is sent with whatever fields were added
            // before it.
            e.printStackTrace();
        }
        // Default client timeouts apply here, unlike the loaders' one- and two-minute clients.
        final OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , requestObject.toString());


        final Request request1 = new Request.Builder().url(url).post(body).addHeader("Content-Type", "application/json").build();

        // Nothing is sent until the Observable is subscribed, and each subscription posts the same
        // body.
        return io.reactivex.Observable.create(new UserAuthSource(this, client, request1));

    }


    /**
     * Returns a bundle with REQUEST_STATUS true only when the reply has ContextID,
     * ContextExpirationTimeStamp and UserID. Otherwise, or on an exception (which is reported), it
     * returns null.
     */
    public Bundle parseAuthResponse(String responseResult) {
        try {
            if (!TextUtils.isEmpty(responseResult)) {
                Bundle bundle = new Bundle();
                JSONObject result = new JSONObject(responseResult);
                if (result.has("ContextID")) {
                    // The static key is set before the other fields are read. A reply lacking the
                    // timestamp or UserID therefore still changes the in-memory key, while nothing
                    // is saved and null is returned.
                    AppConfig.PersonalizerConfig.apiKey = result.getString("ContextID");
                    long ts = result.getLong("ContextExpirationTimeStamp");

                    final SharedPreferences.Editor localEditor = context.
                            getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
                    localEditor.putString("LIMESPOTAUTHENTICATION", AppConfig.PersonalizerConfig.apiKey);
                    localEditor.putLong("LIMESPOTEXPIRE_DATE", ts);
                    localEditor.putString("limespot_UserID", result.getString("UserID"));
                    // commit writes synchronously, so the preferences hold the key before the
                    // bundle is emitted.
                    localEditor.commit();

                    bundle.putBoolean("REQUEST_STATUS", true);
                    return bundle;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", UserAuthenticator.class.getSimpleName()).execute();
        }
        return null;
    }


}
