/*
 * Requests the identifiers of a category's items from the personalizer service and joins them into
 * a comma-separated string stored in the caller's bundle. fetchIdList builds the URL, fills in the
 * shared API key from preferences if it is empty, and returns a cold Observable. That Observable
 * is run by IdListSource, which calls parseIdList on a successful reply. On a 401 the source
 * re-authenticates, and IdListRetryObserver repeats the call using the url field kept here.
 */
package ecommerce.plobalapps.shopify.personalizer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.LayoutModel;

public class IdListLoader {
    Context context = null;
    private Bundle extras;
    private String sourceScreen;
    private String category;
    /* Request URL */
    String url;
    /**
     * Page size sent as the limit parameter; the constructor replaces it with the layout model's
     * original limit when extras carry one.
     */
    private int limit = 20;

    /**
     * extras must not be null, since its keys are read at once; a missing source-screen entry
     * becomes an empty string.
     */
    public IdListLoader(Context context, Bundle extras, String category) {
        this.context = context;
        this.extras = extras;
        if (extras.containsKey(this.context.getString(R.string.tag_analytics_macro_source_screen))) {
            this.sourceScreen = extras.getString(this.context.getString(R.string.tag_analytics_macro_source_screen));
        } else {
            this.sourceScreen = "";
        }
        this.category = category;
        if (extras.containsKey("layout_model")) {
            LayoutModel layoutModel = extras.getParcelable("layout_model");
            limit = layoutModel.getOriginalLimit();
        }

    }

    public io.reactivex.Observable<Bundle> fetchIdList() {

        // Stored in a field so the retry observer can rebuild the request; e.g. category "Popular"
        // with limit 20 ends in "Popular?fields=Identifier&…&fallbackToPopular=true&limit=20".
        url = AppConfig.PersonalizerConfig.baseUrl + this.category;
        url = url + "?fields=Identifier&host=demostore&fallbackToPopular=true&limit=" + limit;
/**
 * Add collection identifier
 */
        if (extras.containsKey("ID")) {
            String id = extras.getString("ID");
            if (!TextUtils.isEmpty(id)) {
                url = url + "&collectionIdentifier=" + id;
            }
        }

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();
        // The key is a static shared by all loaders, read from the app's private preferences only
        // while it is empty.
        if (TextUtils.isEmpty(AppConfig.PersonalizerConfig.apiKey)) {
            AppConfig.PersonalizerConfig.apiKey = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("LIMESPOTAUTHENTICATION", "");
        }
        final Request request = new Request.Builder().url(url).get().
                addHeader("Content-Type", "application/json")
                .addHeader("X-Personalizer-Context-ID", AppConfig.PersonalizerConfig.apiKey)
                .build();


        return io.reactivex.Observable.create(new IdListSource(this, client, request));

    }


    /**
     * Returns null for an empty reply, for no identifiers, or for any exception (which is also
     * reported), and the source turns that null into an error.
     */
    public Bundle parseIdList(String responseResult) {

        try {
            if (!TextUtils.isEmpty(responseResult)) {
                JSONArray array = null;
                // Only "Popular" wraps its results in an object under Items; every other category
                // answers with a bare array.
                if (this.category.equals("Popular")) {
                    /**
                     * Process the popular list. i.e Parsing items from {Items : [....]}
                     */
                    final JSONObject responseJson = new JSONObject(responseResult);
                    array = responseJson.getJSONArray("Items");
                } else {
                    array = new JSONArray(responseResult);
                }


                String listIds = "";
                if (array != null) {
                    if (array.length() > 0) {
                        ProductParser.getInstance(context);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            // Joins without a trailing comma, e.g. "a", "b", "c" give "a,b,c"; an
                            // entry lacking Identifier throws, and the result is null.
                            listIds += obj.getString("Identifier");
                            if (i != (array.length() - 1))
                                listIds = listIds + ",";
                        }
                    }
                }
                if (!TextUtils.isEmpty(listIds)) {
                    // The constructor's bundle itself is filled and returned, not a new one.
                    extras.putString(context.getString(R.string.id_list), listIds);
                    extras.putBoolean("REQUEST_STATUS", true);
                    return extras;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", IdListLoader.class.getSimpleName()).execute();
        }
        return null;

    }


}
