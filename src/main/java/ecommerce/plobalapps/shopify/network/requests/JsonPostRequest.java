/*
 * Builds and runs one JSON POST per subscription and emits the full response body as a String, or
 * an error.
 */
package ecommerce.plobalapps.shopify.network.requests;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs a JSON body with the given headers; the response body as a String.
 */
public class JsonPostRequest {
    private final String url;
    private final JSONObject body;
    private final JSONObject headers;

    public JsonPostRequest(String url, JSONObject body, JSONObject headers) {
        this.url = url;
        this.body = body;
        this.headers = headers;
    }

    public Observable<String> getObservable() {
        return Observable.fromCallable(() -> {
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body != null ? body.toString() : "{}"));
            if (headers != null) {
                // Each header value goes through getString, so numbers or booleans are sent as
                // their text form, one header per JSON key.
                for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    builder.addHeader(key, headers.getString(key));
                }
            }
            // A new client is built on every subscription, with connect and read each allowed one
            // minute.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).build();
            try (Response response = client.newCall(builder.build()).execute()) {
                // A non-2xx or bodiless answer throws with the HTTP status message, which the
                // Observable delivers as onError. try-with-resources closes the response on both
                // paths.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new Exception(response.message());
                }
                return response.body().string();
            }
        });
    }
}
