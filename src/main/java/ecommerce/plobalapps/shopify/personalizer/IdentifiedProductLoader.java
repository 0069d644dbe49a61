/*
 * Fetches full product records for a given set of identifiers from the personalizer service and
 * stores them as product models in the caller's bundle. fetchIdentifiedProducts builds the URL,
 * fills in the shared API key from preferences if it is empty, and returns a cold Observable. That
 * Observable is run by IdentifiedProductSource, which calls parseIdentifiedProducts. On a 401 the
 * source re-authenticates, and IdentifiedProductRetryObserver repeats the call using the url field
 * kept here.
 */
package ecommerce.plobalapps.shopify.personalizer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.ProductModel;

public class IdentifiedProductLoader {
    Context context = null;
    private Bundle extras;
    private String sourceScreen;
    private String category;
    /* Request URL */
    String url;

    /**
     * extras must not be null; the source screen, which is passed to every parsed product,
     * defaults to an empty string.
     */
    public IdentifiedProductLoader(Context context, Bundle extras, String category) {
        this.context = context;
        this.extras = extras;
        if (extras.containsKey(this.context.getString(R.string.tag_analytics_macro_source_screen))) {
            this.sourceScreen = extras.getString(this.context.getString(R.string.tag_analytics_macro_source_screen));
        } else {
            this.sourceScreen = "";
        }
        this.category = category;
    }

    public io.reactivex.Observable<Bundle> fetchIdentifiedProducts() {
        // Kept in a field so the retry observer can rebuild the same request with a renewed key.
        url = AppConfig.PersonalizerConfig.baseUrl + this.category;
        url = url + "?fields=Identifier,Title,Price,OriginalPrice,DisplayUrl,ImageUrl,Tags,Active&host=demostore";
        /**
         * Add item identifiers
         */
        if (extras.containsKey("ID")) {
            String id = extras.getString("ID");
            // The ID entry is appended unchanged as the identifiers parameter; when it is absent
            // or empty, no identifiers filter is sent.
            if (!TextUtils.isEmpty(id)) {
                url = url + "&identifiers=" + id;
            }
        }

        // Each timeout is two minutes, double those of the id-list request.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build();
        // Read from the private preferences only while the shared static key is empty.
        if (TextUtils.isEmpty(AppConfig.PersonalizerConfig.apiKey)) {
            AppConfig.PersonalizerConfig.apiKey = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("LIMESPOTAUTHENTICATION", "");
        }
        final Request request = new Request.Builder().url(url).get().
                addHeader("Content-Type", "application/json")
                .addHeader("X-Personalizer-Context-ID", AppConfig.PersonalizerConfig.apiKey)
                .build();

        return io.reactivex.Observable.create(new IdentifiedProductSource(this, client, request));

    }


    /**
     * Returns the caller's bundle for any parsable array, with REQUEST_STATUS false when no
     * product was built. It returns null only for an empty reply or an exception, which is also
     * reported.
     */
    public Bundle parseIdentifiedProducts(String responseResult) {


        try {
            if (!TextUtils.isEmpty(responseResult)) {
                JSONArray array = new JSONArray(responseResult);
                ArrayList<ProductModel> list = new ArrayList<>();
                ProductParser parser = null;
                if (array.length() > 0) {
                    parser = ProductParser.getInstance(context);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // Entries the parser returns as null are skipped, e.g. three objects with
                        // one rejected give a list of two.
                        final ProductModel model = parser.parseProduct(obj, sourceScreen);
                        if (model != null) {
                            list.add(model);
                        }
                    }
                }
                if (list.size() > 0) {
                    extras.putParcelableArrayList(context.getString(R.string.list), list);
                    extras.putBoolean("REQUEST_STATUS", true);
                } else {
                    extras.putBoolean("REQUEST_STATUS", false);
                }

                return extras;

            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", IdentifiedProductLoader.class.getSimpleName()).execute();
        }
        return null;
    }
}
