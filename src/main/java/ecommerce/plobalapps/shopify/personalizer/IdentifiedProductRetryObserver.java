/*
 * Repeats the identified-product request once after re-authentication succeeds, using the url
 * stored on the loader and the key just renewed. It reports the outcome on the emitter of the
 * first subscription. It does not re-authenticate again, so any further failure ends the stream
 * with an error.
 */
package ecommerce.plobalapps.shopify.personalizer;

import android.os.Bundle;
import android.os.StrictMode;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.Request;
import okhttp3.Response;

import privaza.android.baselib.analytics.AppConfig;

class IdentifiedProductRetryObserver implements io.reactivex.Observer<Bundle> {
    final IdentifiedProductSource source;
    final io.reactivex.ObservableEmitter emitter;

    IdentifiedProductRetryObserver(IdentifiedProductSource source, io.reactivex.ObservableEmitter emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override
    public void onNext(Bundle bundle) {
        try {
            // Relaxes StrictMode for the current thread so the synchronous network call below is
            // permitted wherever the auth result arrives.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            Request request = new Request.Builder().url(source.loader.url).get().
                    addHeader("Content-Type", "application/json")
                    .addHeader("X-Personalizer-Context-ID", AppConfig.PersonalizerConfig.apiKey)
                    .build();
            Response response = FirebasePerfOkHttpClient.execute(source.client.newCall(request));
            if (response.isSuccessful()) {
                String responseResult = response.body().string();
                // A valid but empty array still yields a bundle with REQUEST_STATUS false, and
                // that bundle is emitted as a value, not an error.
                final Bundle extras = source.loader.parseIdentifiedProducts(responseResult);
                if (extras != null) {
                    emitter.onNext(extras);
                } else {
                    emitter.onError(new Throwable(""));
                }
            } else {
                emitter.onError(new Throwable(""));
            }
        } catch (Exception e) {
            //Pass the failure on to the subscriber
            emitter.onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        // The auth error's cause is dropped, and the subscriber sees an empty message.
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
