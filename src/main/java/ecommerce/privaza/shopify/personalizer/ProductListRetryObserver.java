/*
 * Completes a ProductListObservable subscription after a 401. Each authentication onNext rebuilds
 * the GET from the loader's stored url with the API key current at that moment, executes it
 * synchronously, and passes the parsed Bundle or an error to the saved emitter. An authentication
 * error becomes an empty-message error on the same emitter.
 */
package ecommerce.privaza.shopify.personalizer;

import android.os.Bundle;
import android.os.StrictMode;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import okhttp3.Request;
import okhttp3.Response;

import privaza.android.baselib.analytics.AppConfig;

// Repeats the product list request once re-authentication has delivered a result
class ProductListRetryObserver implements Observer<Bundle> {

    final ProductListObservable observable;
    final ObservableEmitter emitter;

    ProductListRetryObserver(ProductListObservable observable, ObservableEmitter emitter) {
        this.observable = observable;
        this.emitter = emitter;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Bundle bundle) {
        try {
            // Relaxes StrictMode for the current thread so that the blocking network call below is
            // not flagged by a thread policy.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // The request is rebuilt rather than reused so that the header carries the API key in
            // the config at retry time instead of the one that got the 401.
            Request request = new Request.Builder()
                    .url(observable.listing.url)
                    .get()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("X-Personalizer-Context-ID", AppConfig.PersonalizerConfig.apiKey)
                    .build();
            Response response = FirebasePerfOkHttpClient.execute(observable.client.newCall(request));
            if (response.isSuccessful()) {
                String responseString = response.body().string();
                Bundle bundle1 = observable.listing.parseProducts(responseString);
                // As in the first attempt, a reply that yields no identifiers is reported as an
                // error.
                if (bundle1 != null) emitter.onNext(bundle1);
                else emitter.onError(new Throwable(""));
            } else {
                emitter.onError(new Throwable(""));
            }
        } catch (Exception ex) {
            emitter.onError(ex);
        }
    }

    /**
     * The authentication failure's own cause is not passed on; subscribers see only a generic
     * error.
     */
    @Override
    public void onError(Throwable e) {
        emitter.onError(new Throwable(""));
    }

    @Override
    public void onComplete() {

    }
}
