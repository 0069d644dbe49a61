/*
 * Runs a prepared search GET when subscribed and emits the ConfigModel produced by
 * SearchRepository.parseResponse. The request executes synchronously on the subscribing thread
 * through the Firebase Performance wrapper. An HTTP failure or a null parse result ends the stream
 * with an empty-message error; there is no re-authentication path.
 */
package ecommerce.privaza.shopify.search;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import privaza.android.baselib.model.ConfigModel;

class SearchObservable implements ObservableOnSubscribe<ConfigModel> {

    final SearchRepository parser;
    final OkHttpClient client;
    final Request request;

    SearchObservable(SearchRepository parser, OkHttpClient client, Request request) {
        this.parser = parser;
        this.client = client;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter<ConfigModel> e) throws Exception {
        try {
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            boolean success = response.isSuccessful();
            if (success) {
                String responseString = response.body().string();
                ConfigModel configModel = parser.parseResponse(responseString);
                // A null result means the body was empty or could not be parsed, and it is
                // reported the same way as an HTTP failure.
                if (configModel != null) e.onNext(configModel);
                else success = false;
            }
            if (!success) {
                e.onError(new Throwable(""));
            }
        } catch (Exception e1) {
            // Thrown exceptions, for example network errors, are passed to the subscriber
            // unchanged.
            e1.printStackTrace();
            e.onError(e1);
        }
    }
}
