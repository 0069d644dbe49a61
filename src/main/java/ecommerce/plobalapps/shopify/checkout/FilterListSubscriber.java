/*
 * Performs the filter request built by FilterLoader when the Observable is subscribed, checks the
 * server's error code and emits the parsed filter list once before completing.
 */
package ecommerce.plobalapps.shopify.checkout;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import privaza.android.baselib.model.FilterModel;

class FilterListSubscriber implements io.reactivex.ObservableOnSubscribe<ArrayList<FilterModel>> {
    final FilterLoader owner;
    final OkHttpClient client;
    final Request.Builder requestBuilder;

    FilterListSubscriber(FilterLoader filterLoader, OkHttpClient okHttpClient, Request.Builder builder) {
        this.owner = filterLoader;
        this.client = okHttpClient;
        this.requestBuilder = builder;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter<ArrayList<FilterModel>> emitter) throws Exception {
        try {
            // The Request is built from the stored builder at subscription time, and the call
            // blocks the subscribing thread.
            Response r = FirebasePerfOkHttpClient.execute(this.client.newCall(this.requestBuilder.build()));
            boolean successful = r.isSuccessful();
            if (successful) {
                String jsonString = r.body().string();
                JSONObject json = new JSONObject(jsonString);
                // Success needs a 2xx status, an error field equal to 0 and at least one parsed
                // filter; a missing error field throws and reaches onError through the catch, and
                // an empty list is reported as an error rather than emitted.
                if (json.getInt("error") == 0) {
                    ArrayList<FilterModel> filterModels = this.owner.parseFilters(json);
                    if (filterModels.size() > 0) {
                        emitter.onNext(filterModels);
                        emitter.onComplete();
                    } else {
                        successful = false;
                    }
                } else {
                    successful = false;
                }
            }
            if (!successful) {
                emitter.onError(new Throwable(""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            emitter.onError(ex);
        }
    }
}
