/*
 * Fetches the pages list in a blocking GET wrapped in a one-item Observable, saves the list to the
 * app's private preferences and returns it in a Bundle for the subscriber.
 */
package ecommerce.privaza.shopify.checkout;

import android.content.Context;
import android.os.Bundle;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.privaza.shopify.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shop's pages from the app proxy (?func=getPages): the answer is kept as PAGE_RESPONSE and handed on in the Bundle's TAG.
 */
public class PageLoader {
    private final Context context;

    public PageLoader(Context context) {
        this.context = context;
    }

    public io.reactivex.Observable<Bundle> fetchPages() {
        return io.reactivex.Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(Utility.getInstance(context).getURL(20)).get().build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new Exception("");
                }
                String body = response.body().string().trim();
                // Accepts either a bare array or an object holding one: [{...}] is parsed
                // directly, while {"pages":[...]} yields its pages entry; any other shape throws
                // JSONException to onError.
                JSONArray pages = body.startsWith("[") ? new JSONArray(body) : new JSONObject(body).getJSONArray("pages");
                // Saved before the Bundle is built, so the cached copy is replaced even when the
                // list is empty.
                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("PAGE_RESPONSE", pages.toString()).apply();
                Bundle bundle = new Bundle();
                bundle.putString(context.getString(R.string.bundle_page_container), "pages");
                // True only for a non-empty list; an empty array still succeeds but reports false.
                bundle.putBoolean("REQUEST_STATUS", pages.length() > 0);
                bundle.putString("TAG", pages.toString());
                return bundle;
            }
        });
    }
}
