package ecommerce.privaza.shopify.personalizer;

import android.os.Bundle;
import android.os.StrictMode;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import f.b.b.b_2;
import f.b.e_2;
import f.b.h_2;

import okhttp3.Request;
import okhttp3.Response;

import privaza.android.baselib.analytics.AppConfig;

// Repeats the product list request once re-authentication has delivered a result
class ProductListRetryObserver implements h_2<Bundle> {

    final ProductListObservable observable;
    final e_2 emitter;

    ProductListRetryObserver(ProductListObservable observable, e_2 emitter) {
        this.observable = observable;
        this.emitter = emitter;
    }

    @Override
    public void onSubscribe(b_2 d) {

    }

    @Override
    public void onNext(Bundle bundle) {
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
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
                if (bundle1 != null) emitter.onNext(bundle1);
                else emitter.onError(new Throwable(""));
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onError(Throwable e) {
        emitter.onError(new Throwable(""));
    }

    @Override
    public void onComplete() {

    }
}
