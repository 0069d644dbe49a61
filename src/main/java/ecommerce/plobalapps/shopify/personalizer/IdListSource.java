/*
 * Runs the id-list request when the Observable from IdListLoader is subscribed, blocking the
 * subscribing thread. A parsed bundle is emitted with onNext, and the stream is never completed
 * here. A 401 hands the emitter to IdListRetryObserver after re-authentication. Any other failure,
 * including a null parse, ends with onError.
 */
package ecommerce.plobalapps.shopify.personalizer;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class IdListSource implements io.reactivex.ObservableOnSubscribe<Bundle> {
    final IdListLoader loader;
    final OkHttpClient client;
    final Request request;


    IdListSource(IdListLoader loader, OkHttpClient client, Request request) {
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
                String responseResult = response.body().string();
                final Bundle extras = loader.parseIdList(responseResult);
                if (extras != null) {
                    emitter.onNext(extras);
                } else {
                    isSuccess = false;
                }
            }
            // A successful reply that parses to null still has a 2xx code, so it falls through to
            // the plain error and not to re-authentication.
            if (!isSuccess) {
                // Authentication runs on a new thread and the retry is observed on the IO
                // scheduler, so the emitter may be called from another thread after subscribe
                // returns.
                if (response.code() == 401) {
                    // Auth issue
                    new UserAuthenticator(loader.context).authenticate()
                            .observeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                            .subscribe(new IdListRetryObserver(this, emitter));
                } else {
                    emitter.onError(new Throwable(""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}
