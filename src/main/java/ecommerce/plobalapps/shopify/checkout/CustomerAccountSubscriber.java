/*
 * Runs the customer-account GET request synchronously when the Observable is subscribed, through
 * Firebase Performance's OkHttp wrapper, and emits the Bundle produced by
 * CustomerAccountLoader.parseAccount.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class CustomerAccountSubscriber implements io.reactivex.ObservableOnSubscribe<Bundle> {
    final CustomerAccountLoader owner;
    final OkHttpClient client;
    final Request request;

    CustomerAccountSubscriber(CustomerAccountLoader customerAccountLoader, OkHttpClient okHttpClient, Request request) {
        this.owner = customerAccountLoader;
        this.client = okHttpClient;
        this.request = request;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter<Bundle> e) throws Exception {
        try {
            // A non-2xx status or a null Bundle from parseAccount both end in onError with an
            // empty-message Throwable; network or read exceptions go to onError as they are.
            Response r = FirebasePerfOkHttpClient.execute(this.client.newCall(this.request));
            boolean successful = r.isSuccessful();
            if (successful) {
                String jsonString = r.body().string();
                Bundle accountData = this.owner.parseAccount(jsonString);
                if (accountData != null) {
                    e.onNext(accountData);
                } else {
                    successful = false;
                }
            }
            if (!successful) {
                e.onError(new Throwable(""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            e.onError(ex);
        }
    }
}
