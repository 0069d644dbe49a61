/*
 * Runs the prepared product request synchronously through Firebase Performance's OkHttp wrapper
 * when the Observable is subscribed, and emits the parsed map once. A non-success status or a null
 * parse result produces onError with an empty-message Throwable. Any exception from the call or
 * from reading the body is printed and passed to onError.
 */
package ecommerce.plobalapps.shopify.checkout;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.LinkedHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class ProductsSubscribe implements ObservableOnSubscribe<LinkedHashMap<String, Object>> {
   final ProductListLoader owner;
   final OkHttpClient client;
   final Request request;

    ProductsSubscribe(ProductListLoader owner_, OkHttpClient client_, Request request_) {
        owner = owner_;
        client = client_;
        request = request_;
    }

    @Override
    public void subscribe(ObservableEmitter<LinkedHashMap<String, Object>> emitter) throws Exception {
        try {
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            boolean hasResponse = response.isSuccessful();
            if (hasResponse) {
                String responseText = response.body().string();
                LinkedHashMap<String, Object> result = owner.parseResponse(responseText);
                // parseResponse returns null for an empty body, so an empty successful response
                // still ends as an error.
                if (result != null) {
                        emitter.onNext(result);
                } else {
                    hasResponse = false;
                }
            }
            if (!hasResponse) {
                emitter.onError(new Throwable(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}
