/*
 * Builds a GET request for a list of personalized products identified by a handle, wraps it in an
 * RxJava Observable, and turns the JSON array reply into a result Bundle. The constructor reads
 * the source screen and an optional layout model from the caller's argument Bundle. fetchProducts
 * then assembles the URL into the url field, which RetryObserver reads again to repeat the call.
 * ResponseEmitter runs the call and passes the body to parseResponse, which writes its results
 * into that same argument Bundle and returns it.
 */
package ecommerce.plobalapps.shopify.personalizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.AppConfig.PersonalizerConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ProductModel;

public class ProductListRequest {

    /**
     * Package-private so that ResponseEmitter can hand it to UserAuthenticator when a reply comes
     * back with status 401.
     */
    Context context = null;
    /**
     * The caller's own Bundle; parseResponse puts its result keys into this object and returns it
     * as the emitted value.
     */
    private Bundle arguments;
    private String sourceScreen;
    private String handle;
    /**
     * Maximum number of products to request: 20 by default, replaced by the layout model's
     * original limit when one is passed in.
     */
    private int limit = 20;
    /**
     * Starts true; it is cleared only when a layout model with caching disabled is present.
     */
    private boolean fallbackToPopular;
    /**
     * Full request URL, set by fetchProducts; RetryObserver reads it, so fetchProducts must run
     * before any retry.
     */
    String url;

    public ProductListRequest(Context context, Bundle arguments, String identifier) {

        this.context = context;
        this.arguments = arguments;

        // A missing source screen becomes an empty string, so the equals checks in parseResponse
        // never run on null.
        if(arguments.containsKey(this.context.getString(R.string.tag_analytics_macro_source_screen))) {

            this.sourceScreen = arguments.getString(this.context.getString(R.string.tag_analytics_macro_source_screen));

        } else {

            this.sourceScreen = "";

        }
        this.handle = identifier;
        this.fallbackToPopular = true;

        if(arguments.containsKey("layout_model")) {

            LayoutModel modle = arguments.getParcelable("layout_model");
            limit = modle.getOriginalLimit();
            if(modle.isCache_disabled())
                fallbackToPopular = false;
        }



    }

    public Observable<Bundle> fetchProducts() {
        // For example, handle "abc" with the default limit gives baseUrl +
        // "abc?fields=...&limit=20", and with fallback on, "&fallbackToPopular=true" is appended.
        url = PersonalizerConfig.baseUrl + handle;
        url += "?fields=Identifier,Title,Price,OriginalPrice,DisplayUrl,ImageUrl,Tags,Active&host=privaza&limit=" + limit;
        if (fallbackToPopular) {
            url += "&fallbackToPopular=" + fallbackToPopular;

        }


        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES).build();

        // The header value is read from app preferences only when the shared static field is
        // empty. The loaded value stays in that field for later requests, including the retry. If
        // the preference is also missing, the header is sent as an empty string.
        if(TextUtils.isEmpty(PersonalizerConfig.apiKey)) {

            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            PersonalizerConfig.apiKey = preferences.getString("LIMESPOTAUTHENTICATION", "");

        }

        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "application/json")
                .addHeader("X-Personalizer-Context-ID", PersonalizerConfig.apiKey)
                .build();

        // Nothing runs here; ResponseEmitter executes the request each time the Observable is
        // subscribed.
        return Observable.create(new ResponseEmitter(this, client, request));
    }

    /**
     * Returns the argument Bundle with results added, or null on empty input, on any exception, or
     * when a home or PLP reply yields no identifiers. On other screens an empty product list still
     * returns the Bundle, with REQUEST_STATUS set to false.
     */
    public Bundle parseResponse(String jsonString) {

        try {

            if(!TextUtils.isEmpty(jsonString)) {

                JSONArray responseArray = new JSONArray(jsonString);
                ArrayList<ProductModel> productModelList = new ArrayList<>();
                String productIds = "";
                if(responseArray.length() > 0) {

                    ProductParser parser = ProductParser.getInstance(context);

                    for (int i = 0; i < responseArray.length(); i++) {

                        JSONObject dataObject = responseArray.getJSONObject(i);

                        // Home and PLP screens only collect identifiers into a comma-separated
                        // string; items with Identifier "7" and "9" give "7,9". Every other screen
                        // gets full ProductModel objects.
                        if(sourceScreen.equals(context.getString(R.string.source_screen_home)) ||
                                sourceScreen.equals(context.getString(R.string.source_screen_plp))) {

                            if(!TextUtils.isEmpty(productIds)) {
                                productIds = productIds + ",";
                            }

                            productIds = productIds + dataObject.getString("Identifier");

                        } else {

                            ProductModel productModel = parser.parseProduct(dataObject, sourceScreen);

                            // parseProduct returns null for items hidden by the out-of-stock
                            // setting and for items it cannot parse; both are skipped.
                            if(productModel != null) {

                                productModelList.add(productModel);

                            }

                        }

                    }

                }

                if(sourceScreen.equals(context.getString(R.string.source_screen_home)) ||
                        sourceScreen.equals(context.getString(R.string.source_screen_plp))) {

                    if(!TextUtils.isEmpty(productIds)) {

                        arguments.putString(context.getString(R.string.id_list), productIds);
                        arguments.putBoolean("REQUEST_STATUS", true);

                    } else {

                        // A null result makes ResponseEmitter treat the call as failed.
                        return null;

                    }

                } else {

                    if (productModelList.size() > 0) {

                        arguments.putParcelableArrayList(context.getString(R.string.list), productModelList);
                        arguments.putBoolean("REQUEST_STATUS", true);

                    } else {

                        arguments.putBoolean("REQUEST_STATUS", false);

                    }

                }

                return arguments;

            }

        } catch (Exception ex) {

            ex.printStackTrace();
            // The error is printed and reported in the background, then control falls through to
            // return null.
            new ErrorReportTask(context, ex, AppConfig.clientInfo.getApp_id(), "", ProductListRequest.class.getSimpleName()).execute();

        }

        return null;
    }
}
