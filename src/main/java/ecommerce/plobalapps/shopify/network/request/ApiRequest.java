package ecommerce.plobalapps.shopify.network.request;

import ecommerce.plobalapps.shopify.network.requests.JsonPostRequest;

import org.json.JSONObject;

import io.reactivex.Observable;

/**
 * An integration's API call: POST of a JSON body with the integration's headers.
 */
public class ApiRequest {
    private final JsonPostRequest request;

    public ApiRequest(String url, JSONObject body, JSONObject headers) {
        this.request = new JsonPostRequest(url, body, headers);
    }

    /**
     * Cold: every subscription repeats the POST. A null body is sent as an empty JSON object, and
     * null headers add none.
     */
    public Observable<String> toObservable() {
        return request.getObservable();
    }
}
