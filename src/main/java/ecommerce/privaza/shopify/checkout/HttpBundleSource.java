/*
 * Turns one HTTP request into a stream of Bundle values: subscribe runs the call synchronously
 * through the Firebase performance wrapper, passes the body text to the menu loader's
 * syncCategories, and emits the resulting Bundle or an error.
 */
package ecommerce.privaza.shopify.checkout;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class HttpBundleSource implements ObservableOnSubscribe<Bundle> {

    final Request request;
    final OkHttpClient client;
    final CategoryMenuLoader menuLoader;

    HttpBundleSource(CategoryMenuLoader menuLoader, OkHttpClient client, Request request) {
        this.menuLoader = menuLoader;
        this.client = client;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter<Bundle> emitter) throws Exception {
        try {
            boolean success;

            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            success = response.isSuccessful();
            if (success){
                String json = response.body().string();
                // A null result from syncCategories is handled like a failed HTTP status, so the
                // subscriber gets onError instead of onNext.
                Bundle data = menuLoader.syncCategories(json);
                if (data!= null) {
                    emitter.onNext(data);
                } else {
                    success = false;
                }
            }

            // A failed request or an unparsable body both end in an error
            if (!success) {
                response.close();
                emitter.onError(new Throwable(""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            emitter.onError(ex);
        }
    }
}
