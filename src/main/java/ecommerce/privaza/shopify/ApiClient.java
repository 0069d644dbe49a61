package ecommerce.privaza.shopify;

import android.content.Context;

import ecommerce.plobalapps.shopify.network.requests.JsonPostRequest;

import org.json.JSONObject;

import io.reactivex.Observable;

/**
 * Form validation against the URL the address form's config names: POST of the form data with its headers.
 */
public class ApiClient {
    private final Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    /**
     * A new request is built on every call. When it is sent, and on which thread, is decided by
     * JsonPostRequest and the subscriber.
     */
    public Observable<String> request(String url, JSONObject data, JSONObject headers) {
        return new JsonPostRequest(url, data, headers).getObservable();
    }
}
