/*
 * Fetches a personalized product list from the personalizer API and turns it into a
 * comma-separated list of product identifiers. fetchProducts builds the GET URL and request and
 * returns a cold Observable backed by ProductListObservable, which calls parseProducts on the
 * reply. The url field stays set after fetchProducts so that ProductListRetryObserver can resend
 * the same request after re-authentication.
 */
package ecommerce.privaza.shopify.personalizer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ecommerce.privaza.shopify.R;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.LayoutModel;
import ecommerce.plobalapps.shopify.personalizer.ProductParser;

public class ProductListLoader {

    Context context = null;
    /**
     * Set by fetchProducts and read later by the retry path, so fetchProducts must run before any
     * retry.
     */
    String url;
    private Bundle bundle;
    /**
     * Default page size, replaced by the layout model's original limit when the Bundle carries
     * "layout_model".
     */
    private int limit = 20;
    private String sourceScreen;
    private String path;

    public ProductListLoader(Context context, Bundle bundle, String path) {
        this.context = context;
        this.bundle = bundle;
        if (bundle.containsKey(this.context.getString(R.string.tag_analytics_macro_source_screen)))
            sourceScreen = bundle.getString(this.context.getString(R.string.tag_analytics_macro_source_screen));
        else sourceScreen = "";
        this.path = path;
        if (bundle.containsKey("layout_model")) {
            LayoutModel layoutModel = bundle.getParcelable("layout_model");
            limit = layoutModel.getOriginalLimit();
        }

    }

    public Observable<Bundle> fetchProducts() {

        // Example with the default limit and an ID of 123: baseUrl + path +
        // "?fields=Identifier,Title,Price,OriginalPrice,DisplayUrl,ImageUrl,Tags,Active&host=privaza&limit=20&collectionIdentifier=123".
        url = AppConfig.PersonalizerConfig.baseUrl + path;
        url = url + "?fields=Identifier,Title,Price,OriginalPrice,DisplayUrl,ImageUrl,Tags,Active" +
                "&host=privaza" + "&limit=" + limit;
        if (bundle.containsKey("ID")) {
            String categoryId = bundle.getString("ID");
            if (!TextUtils.isEmpty(categoryId)) {
                url = url + "&collectionIdentifier=" + categoryId;
            }
        }
        // Connect, write and read each allow up to two minutes.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES).build();
        // When no key is loaded, the one stored under "LIMESPOTAUTHENTICATION" is copied into the
        // shared config, so later requests of any class see it too; a missing stored value leaves
        // it "".
        if (TextUtils.isEmpty(AppConfig.PersonalizerConfig.apiKey)) {
            AppConfig.PersonalizerConfig.apiKey = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("LIMESPOTAUTHENTICATION", "");
        }
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "application/json")
                .addHeader("X-Personalizer-Context-ID", AppConfig.PersonalizerConfig.apiKey)
                .build();

        ProductListObservable listing = new ProductListObservable(this, client, request);
        return Observable.create(listing);
    }

    /**
     * The identifiers are joined in reply order, for example
     * [{"Identifier":"a"},{"Identifier":"b"}] becomes "a,b". The result is written into the Bundle
     * passed to the constructor, and that same Bundle is returned. An empty reply, an empty array
     * or no identifiers returns null.
     */
    public Bundle parseProducts(String response) {
        try {
            String identifiers = "";
            if (!TextUtils.isEmpty(response)) {
                JSONArray products = new JSONArray(response);
                if (products.length() > 0) {
                    ProductParser.getInstance(context);
                    for (int loop = 0; loop < products.length(); loop++) {
                        JSONObject product = products.getJSONObject(loop);
                        if (!TextUtils.isEmpty(identifiers))
                            identifiers = identifiers + ",";
                        identifiers = identifiers + product.getString("Identifier");
                    }
                }
            }
            if (!TextUtils.isEmpty(identifiers)) {
                bundle.putString(context.getString(R.string.id_list), identifiers);

                bundle.putBoolean("REQUEST_STATUS", true);
                return bundle;
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e,
                    AppConfig.clientInfo.getApp_id(), "",
                    ProductListLoader.class.getSimpleName()).execute();
        }
        return null;
    }
}
