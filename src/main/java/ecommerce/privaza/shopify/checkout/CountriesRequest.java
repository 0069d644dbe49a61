/*
 * Builds a deferred, blocking HTTP GET for the shop's countries and exposes it as a one-item
 * Observable, authenticated with basic credentials taken from Utility.
 */
package ecommerce.privaza.shopify.checkout;

import android.content.Context;
import android.os.Bundle;

import ecommerce.plobalapps.shopify.common.Utility;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The shop's countries (Admin REST countries.json); the response body as a String.
 */
public class CountriesRequest {
    private final Context context;
    private final Bundle bundle;

    public CountriesRequest(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
    }

    /**
     * Nothing is sent until subscription, and the call runs on whichever thread subscribes,
     * blocking it until the response arrives.
     */
    public Observable<String> fetch() {
        return Observable.fromCallable(() -> {
            Utility utility = Utility.getInstance(context);
            Request request = new Request.Builder()
                    .url(utility.getURL(24))
                    .header("Authorization", Credentials.basic(utility.getApp_api_key(), utility.getApp_token()))
                    .get()
                    .build();
            // A fresh client for each call, allowing up to one minute each to connect and to read.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).build();
            try (Response response = client.newCall(request).execute()) {
                // An HTTP error status or a missing body becomes an exception carrying the status
                // message, which reaches the subscriber's onError; the try-with-resources closes
                // the response either way.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new Exception(response.message());
                }
                return response.body().string();
            }
        });
    }
}
