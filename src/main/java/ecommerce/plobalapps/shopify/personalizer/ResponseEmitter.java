/*
 * Runs the prepared request on the subscribing thread through the Firebase Performance OkHttp
 * wrapper and emits the parsed Bundle. A failed status and a null parse result both count as
 * failure. After a failure, a 401 status starts UserAuthenticator and passes this emitter to
 * RetryObserver; any other status emits an error.
 */
package ecommerce.plobalapps.shopify.personalizer;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class ResponseEmitter implements ObservableOnSubscribe<Bundle> {
    final ProductListRequest owner;
    final OkHttpClient client;
    final Request request;

    ResponseEmitter(ProductListRequest owner, OkHttpClient client, Request request) {
        this.owner = owner;
        this.client = client;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter<Bundle> emitter) throws Exception {

        try {


            // Blocking call; it runs on whichever thread subscribes to the Observable.
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            boolean success = response.isSuccessful();
            if (success) {
                String result = response.body().string();

                Bundle responseBundle = owner.parseResponse(result);

                if(responseBundle!=null){
                    emitter.onNext(responseBundle);
                }else
                {
                    // A null parse result goes down the failure path; with a 200 status it ends in
                    // an error, not a retry.
                    success=false;
                }
            }
            if (!success) {

                // Unauthorized: authenticate the user first, then retry the request
                if (response.code() == 401) {

                    // Authentication runs on the IO scheduler; each value it emits makes
                    // RetryObserver repeat the request into this same emitter.
                    new UserAuthenticator(owner.context).authenticate().observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new RetryObserver(this, emitter));

                } else {
                    emitter.onError(new Throwable(""));
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            // Network and parse exceptions reach the subscriber as they are.
            emitter.onError(e);
        }
    }
}
