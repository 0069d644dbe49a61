/*
 * Runs the identify request synchronously on the subscribing thread through the Firebase
 * Performance OkHttp wrapper and ends in either one onNext or one onError. It succeeds only when
 * the HTTP status is successful and the body is exactly 1, and it then emits the owner's
 * eventData.
 */
package ecommerce.privaza.shopify.tasks.klaviyo;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class IdentifySubscriber implements ObservableOnSubscribe<Bundle> {

    final CustomerIdentifier owner;
    final OkHttpClient client;
    final Request request;

    IdentifySubscriber(CustomerIdentifier owner, OkHttpClient client, Request request) {
        this.owner = owner;
        this.client = client;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter<Bundle> e) throws Exception {
        try {
            Call call=null;
            call = client.newCall(request);
            Response response=null;
            // execute blocks the subscribing thread until the reply arrives or one of the
            // two-minute timeouts expires.
            response= FirebasePerfOkHttpClient.execute(call);
            boolean isError=true;
            if (response.isSuccessful()) {
                String responseStr=response.body().string();
                // Any other body, including an empty one or 1 with surrounding whitespace, falls
                // through to the error branch with an empty-message Throwable.
                if(responseStr.equals("1")){
                    e.onNext(owner.eventData);
                    isError=false;
                }
            }
            if(isError) {
                Throwable throwable=new Throwable("");
                e.onError(throwable);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            // Network and read failures reach the subscriber as onError carrying the original
            // exception.
            e.onError(exception);
        }
    }
}
