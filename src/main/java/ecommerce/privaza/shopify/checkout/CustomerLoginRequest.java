/*
 * Sends the given JSON body as a POST to the hook URL with no extra headers and returns the
 * response as the Observable JsonPostRequest provides.
 */
package ecommerce.privaza.shopify.checkout;

import android.content.Context;

import ecommerce.plobalapps.shopify.network.requests.JsonPostRequest;

import org.json.JSONObject;

import io.reactivex.Observable;

/**
 * Tells the store's login hook that a customer logged in or registered.
 */
public class CustomerLoginRequest {
    private final Context context;
    private final JSONObject body;
    private final String hookUrl;

    public CustomerLoginRequest(Context context, JSONObject body, String hookUrl) {
        this.context = context;
        this.body = body;
        this.hookUrl = hookUrl;
    }

    public Observable<String> request() {
        return new JsonPostRequest(hookUrl, body, null).getObservable();
    }
}
