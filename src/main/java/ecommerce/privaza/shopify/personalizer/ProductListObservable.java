/*
 * Runs the product-list GET built by ProductListLoader when subscribed and emits the Bundle from
 * ProductListLoader.parseProducts. The call runs synchronously on the subscribing thread. On a 401
 * reply the emitter is handed to ProductListRetryObserver, which re-authenticates and finishes
 * this subscription later. Other failures emit an error.
 */
package ecommerce.privaza.shopify.personalizer;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ecommerce.plobalapps.shopify.personalizer.UserAuthenticator;

class ProductListObservable implements ObservableOnSubscribe<Bundle> {

    final ProductListLoader listing;
    final OkHttpClient client;
    final Request request;

    ProductListObservable(ProductListLoader listing, OkHttpClient client, Request request) {
        this.listing = listing;
        this.client = client;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter<Bundle> e) throws Exception {
        try {
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            boolean success = response.isSuccessful();
            // A 2xx reply whose body yields no identifiers counts as a failure, the same as an
            // HTTP error.
            if (success) {
                String responseString = response.body().string();
                Bundle bundle = listing.parseProducts(responseString);
                if (bundle != null) e.onNext(bundle);
                else success = false;
            }
            if (!success) {
                if (response.code() == 401) {
                    // re-authenticate, then retry the request
                    UserAuthenticator logger = new UserAuthenticator(listing.context);
                    // subscribe returns without any signal here; the emitter is kept by
                    // ProductListRetryObserver, which emits on an io thread once authentication
                    // reports back.
                    logger.authenticate().observeOn(io.reactivex.schedulers.Schedulers.io()).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).
                            subscribe(new ProductListRetryObserver(this, e));
                } else {
                    // Non-401 failures end the stream with an empty-message Throwable.
                    e.onError(new Throwable(""));
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            e.onError(e1);
        }
    }
}
