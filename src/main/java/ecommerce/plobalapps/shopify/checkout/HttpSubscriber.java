/*
 * Runs a blocking OkHttp call, timed through FirebasePerfOkHttpClient, when the observable is
 * subscribed. A successful response body goes to HomeBannerLoader.emitResults, which pushes values
 * into the emitter. A non-2xx response or any exception ends the stream with onError.
 */
package ecommerce.plobalapps.shopify.checkout;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class HttpSubscriber implements io.reactivex.ObservableOnSubscribe<Integer> {
    final HomeBannerLoader owner;
    final OkHttpClient client;
    final Request request;

    HttpSubscriber(HomeBannerLoader homeBannerLoader, OkHttpClient okHttpClient, Request request) {
        this.owner = homeBannerLoader;
        this.client = okHttpClient;
        this.request = request;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter<Integer> emitter) throws Exception {
        try {
            Response response = FirebasePerfOkHttpClient.execute(this.client.newCall(this.request));
            boolean responseStatus = response.isSuccessful();
            if (responseStatus) {
                // The whole body is read into a String here; what gets emitted, and whether the
                // stream completes, is left to emitResults.
                owner.emitResults(response.body().string(), emitter);
            }
            if (!responseStatus) {
                // The empty Throwable carries no status code, so subscribers learn only that the
                // request failed.
                emitter.onError(new Throwable(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown inside emitResults land here too and end the stream the same way.
            emitter.onError(e);
        }
    }
}
