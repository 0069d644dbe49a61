/*
 * Observes the authentication result and, for each value, rebuilds the original GET request from
 * ProductListRequest's url and the current static context id. It runs that request once with the
 * first attempt's client. A successful reply is parsed and emitted into the original emitter; an
 * unsuccessful status, a null parse result, an exception or an authentication error each emit an
 * error instead.
 */
package ecommerce.plobalapps.shopify.personalizer;

import android.os.Bundle;
import android.os.StrictMode;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.Request;
import okhttp3.Response;

import privaza.android.baselib.analytics.AppConfig.PersonalizerConfig;

class RetryObserver implements Observer<Bundle> {

    final ResponseEmitter owner;
    final ObservableEmitter<Bundle> emitter;

    RetryObserver(ResponseEmitter owner, ObservableEmitter<Bundle> emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Bundle bundle) {
        try {
            // Relaxes StrictMode on the current thread before the blocking network call.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // The header is read again from the static config so that any value changed during
            // authentication is used.
            Request request = new Request.Builder()
                    .url(owner.owner.url)
                    .get()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("X-Personalizer-Context-ID", PersonalizerConfig.apiKey)
                    .build();

            Response response = FirebasePerfOkHttpClient.execute(owner.client.newCall(request));

            if (response.isSuccessful()) {
                String result = response.body().string();

                // Same parsing as the first attempt, writing into the same argument Bundle.
                Bundle responseBundle = owner.owner.parseResponse(result);
                if (responseBundle != null) {
                    emitter.onNext(responseBundle);
                }else
                {
                    emitter.onError(new Throwable(""));
                }
            } else {
                emitter.onError(new Throwable(""));
            }
        } catch (Exception ex) {
            emitter.onError(ex);
        }
    }

    @Override
    public void onError(Throwable e) {

        // The authentication error is replaced by an empty Throwable, so its cause does not reach
        // the subscriber.
        emitter.onError(new Throwable(""));
    }

    @Override
    public void onComplete() {

    }
    }
