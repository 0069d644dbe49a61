/*
 * Builds an identify call for the configured tracking service and returns it as an Observable that
 * sends nothing until subscribed. identify puts the API token into a JSON object, and for a
 * logged-in customer adds profile properties as well. It Base64-encodes that object into the data
 * query parameter and hands the GET request to IdentifySubscriber, which emits eventData on
 * success.
 */
package ecommerce.privaza.shopify.tasks.klaviyo;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.AppFunctions;

public class CustomerIdentifier {
   /**
    * Passed back unchanged through onNext by IdentifySubscriber.
    */
   Bundle eventData;
    private Context context=null;
    private AppFunctions analytics;

    public CustomerIdentifier(Context appContext, Bundle data){
        this.context=appContext;
        this.eventData=data;
        this.analytics = AppFunctions.getInstance(context.getApplicationContext());
    }

    public Observable<Bundle> identify(){
        String url = AppConfig.KlaviyoConfig.baseUrl + "api/identify";
        JSONObject dataMainObject=new JSONObject();
        try {
                dataMainObject.put("token",AppConfig.KlaviyoConfig.apiKey);
                // Without a logged-in customer the payload holds only the token, so the call
                // carries no profile.
                if (Utility.getInstance(context).IsUserLoggedIn() && SDKUtility.getCustomer()!=null) {
                    JSONObject cprops=new JSONObject();
                    // With tracking on, $id is the app's stored UUID rather than the customer's
                    // own field.
                    if(AppConfig.KlaviyoConfig.isTracking){
                        cprops.put("$id",analytics.getUuid());
                    }else {
                        cprops.put("$id", SDKUtility.getCustomer().a);
                    }
                    cprops.put("$email",SDKUtility.getCustomer().b);
                    cprops.put("$first_name",SDKUtility.getCustomer().d);
                    cprops.put("$last_name",SDKUtility.getCustomer().e);
                    cprops.put("storefront", "pa_mobile_app");
                    dataMainObject.put("properties",cprops);
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failure while building the JSON is only printed; whatever had already been put is
        // still sent.
        String str=dataMainObject.toString();
        // NO_WRAP keeps the Base64 text on one line, and Uri.encode then escapes its +, / and =
        // characters for the query string.
        byte[] param3Bytes=Base64.encode(str.getBytes(),Base64.NO_WRAP);
        String str2=new String(param3Bytes);
        url+="?data="+Uri.encode(str2);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "application/json")
                .build();

        Observable<Bundle> observable=Observable.create(new IdentifySubscriber(this,client,request));
        return observable;
    }

}
