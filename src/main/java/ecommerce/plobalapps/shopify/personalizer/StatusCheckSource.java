/*
 * Sends a prepared request when subscribed and reports only whether it succeeded. Any 2xx reply
 * emits an empty Bundle, while other codes or exceptions end the stream with onError. The body is
 * not read, and the stream is not completed here.
 */
package ecommerce.plobalapps.shopify.personalizer;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class StatusCheckSource implements io.reactivex.ObservableOnSubscribe<Bundle> {
    final UserInfoRequest loader;
    final OkHttpClient client;
    final Request request;


    StatusCheckSource(UserInfoRequest loader, OkHttpClient client, Request request) {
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
                Bundle bundle = new Bundle();

                // The emitted bundle carries no data; subscribers learn of success only by
                // receiving it.
                if (response.code() >=200 && response.code() <300) {
                    emitter.onNext(bundle);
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
