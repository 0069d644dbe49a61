/*
 * Builds a POST to the personalizer Users endpoint describing the current user and returns an
 * Observable that runs it through StatusCheckSource. Email and names are added only when the user
 * is logged in and a customer object exists; the stored user id is added when present. With
 * neither, the body is "{}". An exception while filling the body is printed, and the request is
 * still built with the fields added so far.
 */
package ecommerce.plobalapps.shopify.personalizer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.support.response.Customer;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig.PersonalizerConfig;

public class UserInfoRequest {
    private Context context = null;

    public UserInfoRequest(Context context) {
        this.context = context;
    }

    public Observable<Bundle> fetchUserInfo() {

        // Stored user id, or an empty string when none has been saved.
        String userId = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("limespot_UserID", "");

        String url = PersonalizerConfig.baseUrl + "Users";

        JSONObject data = new JSONObject();

        try {
            if (Utility.getInstance(context).IsUserLoggedIn() && SDKUtility.getCustomer()!=null) {
                Customer customer = SDKUtility.getCustomer();
                data.put("EmailAddress", customer.email);
                data.put("FirstName", customer.firstName);
                data.put("LastName", customer.lastName);
            }
            if(!TextUtils.isEmpty(userId))
                data.put("Identifier", userId);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // For example, a logged-out user with no stored id sends the body "{}".
        RequestBody body = RequestBody.create(JSON,data.toString());

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type","application/json")
                .addHeader("X-Personalizer-Context-ID",PersonalizerConfig.apiKey)
                .build();

        return Observable.create(new StatusCheckSource(this,client,request));
    }

}
