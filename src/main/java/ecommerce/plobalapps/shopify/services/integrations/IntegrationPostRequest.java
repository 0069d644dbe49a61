/*
 * Delegates to JsonPostRequest with no extra headers, so only the JSON content type is sent. Each
 * execute call returns an Observable that posts when subscribed.
 */
package ecommerce.plobalapps.shopify.services.integrations;

import ecommerce.plobalapps.shopify.network.requests.JsonPostRequest;

import org.json.JSONObject;

import io.reactivex.Observable;

/**
 * POSTs the cart to an integration's URL.
 */
public class IntegrationPostRequest {
    private final JsonPostRequest request;

    public IntegrationPostRequest(String url, JSONObject body) {
        this.request = new JsonPostRequest(url, body, null);
    }

    public Observable<String> execute() {
        return request.getObservable();
    }
}
