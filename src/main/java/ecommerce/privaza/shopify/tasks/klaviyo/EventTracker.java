/*
 * Builds a track call for the configured tracking service from an activity Bundle and returns it
 * as an Observable that is sent only on subscription. trackEvent names the event from ACTIVTY_LOG
 * and adds customer properties. For product events it also adds product and variant details, then
 * Base64-encodes the whole JSON into the data query parameter of a GET. TrackSubscriber runs the
 * request and emits eventData when the service answers 1.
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

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.AppFunctions;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

public class EventTracker {
    /**
     * Has to hold ACTIVTY_LOG. Product events also need a ProductModel under OBJECT and may carry
     * a Variant under EXTRA.
     */
    Bundle eventData;
    private Context context=null;
    private AppFunctions analytics;

    public EventTracker(Context appContext, Bundle data){
        this.context=appContext;
        this.eventData=data;
        this.analytics = AppFunctions.getInstance(context.getApplicationContext());
    }

    public Observable<Bundle> trackEvent(){
        String url = AppConfig.KlaviyoConfig.baseUrl + "api/track";
        JSONObject dataMainObject = new JSONObject();
        try {
            // A missing ACTIVTY_LOG gives a null message, and the equals check below then throws,
            // so properties is never attached.
            String message = eventData.getString("ACTIVTY_LOG");
            dataMainObject.put("event",message);
            dataMainObject.put("token",AppConfig.KlaviyoConfig.apiKey);

            // A logged-in customer gets $id and $email. Otherwise customer_properties holds only
            // the UUID when tracking is on, or is an empty object.
            if(Utility.getInstance(context).IsUserLoggedIn() && SDKUtility.getCustomer()!=null){
                JSONObject cprops=new JSONObject();
                if(AppConfig.KlaviyoConfig.isTracking){
                    cprops.put("$id",analytics.getUuid());
                }else {
                    cprops.put("$id", SDKUtility.getCustomer().a);
                }
                cprops.put("$email",SDKUtility.getCustomer().b);
                dataMainObject.put("customer_properties",cprops);
            }else {
                JSONObject cprops=new JSONObject();
                if(AppConfig.KlaviyoConfig.isTracking){
                    cprops.put("$id",analytics.getUuid());
                }
                dataMainObject.put("customer_properties",cprops);
            }
            JSONObject properties = new JSONObject();
            properties.put("storefront", "pa_mobile_app");
            // The three account events carry only storefront; every other event is treated as a
            // product event.
            if (!message.equals("User Login") && !message.equals("User Registration") && !message.equals("User Logout")) {
                ProductModel productModel = (ProductModel) eventData.getParcelable("OBJECT");
                Variant variant;
                // Without EXTRA the product's first variant is used, which requires a non-empty
                // variant list.
                if (eventData.containsKey("EXTRA"))
                    variant = (Variant) eventData.getParcelable("EXTRA");
                else
                    variant = productModel.getVariantList().get(0);
                String imageUrl = "";
                // ImageURL is empty when the chosen variant has no images; the product's own
                // images are not consulted.
                if (variant.getImageInfoArrayList() != null && variant.getImageInfoArrayList().size() > 0) {
                    imageUrl = variant.getImageInfoArrayList().get(0).getSrc();
                }

                properties.put("ProductName", productModel.getTitle());
                properties.put("ProductID", productModel.getProduct_id());
                properties.put("ImageURL", imageUrl);
                properties.put("URL", productModel.getProductURL());
                properties.put("Price", variant.getPrice());
                // CompareAtPrice is left out when the original price is zero or less.
                if (variant.getOriginal_price() > 0) properties.put("CompareAtPrice", variant.getOriginal_price());
            }
            dataMainObject.put("properties", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception anywhere above is only printed, and the partly built object is still sent.
        String str = dataMainObject.toString();
        // NO_WRAP keeps the Base64 text on one line so that Uri.encode can escape it as a single
        // query value.
        byte[] param3Bytes = Base64.encode(str.getBytes(), Base64.NO_WRAP);
        String str2 = new String(param3Bytes);
        url += "?data=" + Uri.encode(str2);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, String.valueOf(dataMainObject));
        // The payload travels only in the query string of this GET.
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Observable<Bundle> observable = Observable.create(new TrackSubscriber(this, client, request));
        return observable;
    }
}
