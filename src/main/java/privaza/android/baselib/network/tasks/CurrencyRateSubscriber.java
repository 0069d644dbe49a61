/*
 * Performs the currency rate request when its Observable is subscribed and turns the outcome into
 * one emission or an error.
 */
package privaza.android.baselib.network.tasks;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class CurrencyRateSubscriber implements ObservableOnSubscribe<Bundle> {
    CurrencyRateManager manager;
    OkHttpClient client;
    Request request;

    CurrencyRateSubscriber(CurrencyRateManager manager, OkHttpClient client, Request request) {
        this.manager = manager;
        this.client = client;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter<Bundle> e) throws Exception {
        try {
            // Blocks the subscribing thread; the Firebase wrapper executes the call and records it
            // for performance monitoring.
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            boolean isSuccess = response.isSuccessful();

            if (isSuccess) {
                Bundle responseData;
                String responseString;
                responseString = response.body().string();
                // The manager both parses the body and updates stored rates; a null result means
                // the body was empty or could not be read.
                responseData = manager.parseRates(responseString);

                if (responseData != null)
                    e.onNext(responseData);
                else {
                    isSuccess = false;
                }

            }
            // A non-2xx status or a null parse result ends in onError with an empty message.
            if (!isSuccess)
                e.onError(new Throwable(""));
        } catch (Exception ex) {
            ex.printStackTrace();
            e.onError(ex);
        }

    }
}
