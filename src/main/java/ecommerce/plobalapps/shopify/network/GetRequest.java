/*
 * Wraps one blocking OkHttp GET in an Observable that emits the whole response body as a single
 * String.
 */
package ecommerce.plobalapps.shopify.network;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GETs a URL; the response body as a String.
 */
public class GetRequest {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public Observable<String> fetch() {
        // fromCallable defers the request until each subscription, and each subscription builds
        // its own client with one-minute connect and read timeouts. A non-2xx status or missing
        // body becomes onError carrying the status message.
        return Observable.fromCallable(() -> {
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).build();
            try (Response response = client.newCall(new Request.Builder().url(url).get().build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new Exception(response.message());
                }
                return response.body().string();
            }
        });
    }
}
