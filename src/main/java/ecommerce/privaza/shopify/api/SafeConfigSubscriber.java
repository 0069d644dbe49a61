/*
 * Runs the request on subscription and emits the ConfigModel returned by
 * ProductSearch.parseResponse. Each emission is guarded by isDisposed, so nothing reaches an
 * observer that has already disposed.
 */
package ecommerce.privaza.shopify.api;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import privaza.android.baselib.model.ConfigModel;

class SafeConfigSubscriber implements io.reactivex.ObservableOnSubscribe<ConfigModel> {
    final OkHttpClient client;
    final Request request;
    final ProductSearch loader;

    SafeConfigSubscriber(ProductSearch loader, OkHttpClient client, Request request) {
        this.loader = loader;
        this.client = client;
        this.request = request;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter<ConfigModel> emitter) throws Exception {
        try {
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            boolean isSuccess = response.isSuccessful();

            if(isSuccess) {
                String responseString = response.body().string();
                ConfigModel responseBundle = loader.parseResponse(responseString);
                // A disposed emitter takes the else branch as if parsing had failed, but the error
                // is then skipped by the guard below.
                if (responseBundle != null && !emitter.isDisposed() ) {
                    emitter.onNext(responseBundle);
                } else {
                    isSuccess = false;
                }
            }

            if(!isSuccess && !emitter.isDisposed()) {
                emitter.onError(new Throwable(""));
            }
        } catch (Exception e) {
            // Exceptions are not printed here; they are passed to the observer only while it is
            // still subscribed.
            if(!emitter.isDisposed()) {
                emitter.onError(e);
            }
        }
    }
}
