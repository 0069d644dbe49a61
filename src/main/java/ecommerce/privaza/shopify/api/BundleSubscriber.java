/*
 * Runs one prepared HTTP request when an observer subscribes and turns the reply into a Bundle
 * through DeliverySlotLoader.parseSlots. The call blocks whatever thread the subscription runs on.
 * A non-2xx status, a null parse result or any exception each end the stream with onError.
 */
package ecommerce.privaza.shopify.api;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class BundleSubscriber implements io.reactivex.ObservableOnSubscribe<Bundle> {
    final OkHttpClient client;
    final Request request;
    final DeliverySlotLoader loader;

    BundleSubscriber(DeliverySlotLoader loader, OkHttpClient client, Request request) {
        this.loader = loader;
        this.client = client;
        this.request = request;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter<Bundle> emitter) throws Exception {
        try {
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            boolean isSuccess = response.isSuccessful();

            if (isSuccess) {
                String responseString = response.body().string();
                // parseSlots returns null for an empty body or a parse failure, and that null is
                // reported below as an error.
                Bundle responseBundle = loader.parseSlots(responseString);
                if (responseBundle != null) {
                    emitter.onNext(responseBundle);
                } else {
                    isSuccess = false;
                }
            }

            if (!isSuccess) {
                emitter.onError(new Throwable(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}
