package ecommerce.plobalapps.shopify.api.webview;

import ecommerce.plobalapps.shopify.network.requests.JsonPostRequest;

import org.json.JSONObject;

import io.reactivex.Observable;

/**
 * The page of a POST web-view section: its parameters POSTed as JSON, the answer as a String.
 */
public class WebViewRequest {
    private final JsonPostRequest request;

    /**
     * Built once per instance; request() hands out the observable of this one POST.
     */
    public WebViewRequest(String url, JSONObject params, JSONObject headers) {
        this.request = new JsonPostRequest(url, params, headers);
    }

    public Observable<String> request() {
        return request.getObservable();
    }
}
