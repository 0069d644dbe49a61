/*
 * Loads a set of products by id from the app's product endpoint using HTTP Basic authentication.
 * It turns the JSON into a map of parsed products plus the raw text. fetchProducts builds the
 * client and request and returns an Observable. Subscribing runs ProductsSubscribe, which executes
 * the call and feeds the body to parseResponse.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.privaza.shopify.json.ProductJsonParser;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import privaza.android.baselib.network.ResponseHandler;
import privaza.android.baselib.model.ProductModel;

public class ProductListLoader extends ResponseHandler {

    private Context context = null;
    private String productIds;
    public final String shopDomain;
    private Utility utility;

    public ProductListLoader(Context contextVar, String productIds, String shopDomain) {
        this.context = contextVar;
        utility = Utility.getInstance(this.context);
        this.productIds = productIds;
        this.shopDomain = shopDomain;
    }

    public Observable<LinkedHashMap<String, Object>> fetchProducts() {
        // productIds is appended to the query string unchanged.
        String url = utility.getURL(18) + "?ids=" + productIds;
        final OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .authenticator(new ApiKeyAuthenticator()).build();
        // The Basic credential is the API key and app token joined by a colon, Base64-encoded with
        // NO_WRAP so no line break enters the header.
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Basic " + Base64.encodeToString((utility.getApp_api_key() + ":" + utility.getApp_token()).getBytes(), Base64.NO_WRAP))
                .get()
                .build();
        // Each subscription runs the call anew on the subscribing thread, since no scheduler is
        // set here.
        return Observable.create(new ProductsSubscribe(this, client, request));
    }

    /**
     * Returns null for an empty body or any parse or sort failure, which ProductsSubscribe treats
     * as an error. Otherwise, list holds the products ordered by sortProductsByIds against
     * productIds, and response keeps the raw text.
     */
    public LinkedHashMap<String, Object> parseResponse(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                ProductJsonParser parser = new ProductJsonParser(context);
                ArrayList<ProductModel> pms = parser.filterProducts(shopDomain, null, response);
                ArrayList<ProductModel> sorted = utility.sortProductsByIds(productIds, pms);
                LinkedHashMap<String, Object> result = new LinkedHashMap<>();
                result.put("list", sorted);
                result.put("response", response);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * OkHttp calls this after an authentication challenge, and it retries once with the current
     * credential.
     */
    class ApiKeyAuthenticator implements Authenticator {
        @Override
        public Request authenticate(Route route, Response response) throws IOException {
            String credential = "Basic " + Base64.encodeToString((utility.getApp_api_key() + ":" + utility.getApp_token()).getBytes(), Base64.NO_WRAP);
            if (credential.equals(response.request().header("Authorization"))) {
                return null; // If we already failed with these credentials, don't retry.
            }
            return response.request().newBuilder().header("Authorization", credential).build();
        }
    }

}
