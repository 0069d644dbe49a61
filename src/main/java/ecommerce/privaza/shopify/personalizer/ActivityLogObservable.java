/*
 * Sends one prepared activity-log POST when subscribed and emits the parsed reply, as one Bundle
 * or one error with no completion signal. The request is built by ActivityLogger.sendActivityLog,
 * runs synchronously on the subscribing thread through the Firebase Performance OkHttp wrapper,
 * and its body is handed back to ActivityLogger.parseResponse. A 401 reply also starts
 * ActivityLogger.reauthenticate before the error is emitted.
 */
package ecommerce.privaza.shopify.personalizer;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import privaza.android.baselib.analytics.AppConfig;

class ActivityLogObservable implements ObservableOnSubscribe<Bundle> {

    final ActivityLogger logger;
    final OkHttpClient client;
    final Request request;

    ActivityLogObservable(ActivityLogger logger, OkHttpClient client, Request request) {
        this.logger = logger;
        this.client = client;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter<Bundle> e) throws Exception {
        try {
            // Without a configured API key the request is never sent and subscribers get an error
            // straight away.
            if (!TextUtils.isEmpty(AppConfig.PersonalizerConfig.apiKey)) {
                Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                boolean success = response.isSuccessful();
                if (success) {
                    // The body is read only for 2xx replies, and a null result from parseResponse
                    // is then treated like an HTTP failure.
                    String responseString = response.body().string();
                    Bundle bundle = logger.parseResponse(responseString);
                    if (bundle != null) e.onNext(bundle);
                    else success = false;
                }
                if (!success) {
                    // Re-authentication runs in the background while this subscription still
                    // fails, so the event is not resent here.
                    if (response.code() == 401) {
                        logger.reauthenticate();
                    }
                    e.onError(new Throwable(""));
                }
            } else {
                e.onError(new Throwable(""));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            e.onError(e1);
        }
    }
}
