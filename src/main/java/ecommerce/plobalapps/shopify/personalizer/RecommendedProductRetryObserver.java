/*
 * Repeats the recommended-product request once after re-authentication succeeds and reports the
 * outcome on the emitter from the first subscription. The loader field holds the
 * RecommendedProductSource, so loader.loader is the RecommendedProductLoader that owns the url and
 * the parser. No further re-authentication happens here.
 */
package ecommerce.plobalapps.shopify.personalizer;

import android.os.Bundle;
import android.os.StrictMode;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.Request;
import okhttp3.Response;

import privaza.android.baselib.analytics.AppConfig;

class RecommendedProductRetryObserver implements io.reactivex.Observer<Bundle> {
    final RecommendedProductSource loader;
    final io.reactivex.ObservableEmitter emitter;

    RecommendedProductRetryObserver(RecommendedProductSource loader, io.reactivex.ObservableEmitter emitter) {
        this.loader = loader;
        this.emitter = emitter;
    }

    @Override
    public void onNext(Bundle bundle) {
        try {
            // Relaxes StrictMode on this thread so the blocking network call is permitted wherever
            // the auth result is delivered.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Built fresh so that the header carries the key set by the authentication that just
            // succeeded.
            Request request = new Request.Builder().url(loader.loader.url).get().
                    addHeader("Content-Type", "application/json")
                    .addHeader("X-Personalizer-Context-ID", AppConfig.PersonalizerConfig.apiKey)
                    .build();
            Response response = FirebasePerfOkHttpClient.execute(loader.client.newCall(request));
            if (response.isSuccessful()) {
                String responseResult = response.body().string();
                final Bundle extras = loader.loader.parseRecommendedProducts(responseResult);
                if (extras != null) {
                    emitter.onNext(extras);
                } else {
                    emitter.onError(new Throwable(""));
                }
            } else {
                emitter.onError(new Throwable(""));
            }
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        // The auth failure reaches the subscriber with an empty message; its cause is not passed
        // on.
        emitter.onError(new Throwable(""));
    }

    @Override
    public void onComplete() {
        //nothing to implement here
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        //nothing to implement here
    }
}
