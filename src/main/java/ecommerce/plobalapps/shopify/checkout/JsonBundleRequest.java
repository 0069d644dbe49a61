/*
 * Runs one HTTP request synchronously inside an RxJava Observable and emits the product Bundle
 * parsed by ProductPageLoader. The call goes through FirebasePerfOkHttpClient.execute so Firebase
 * Performance can record it. A result followed by completion is emitted only when the HTTP status
 * is successful, the JSON field "error" is 0 and parsing returns a non-null Bundle. Every other
 * outcome ends in onError unless the subscriber has already disposed.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

class JsonBundleRequest implements ObservableOnSubscribe<Bundle> {
    final ProductPageLoader parser;
    final OkHttpClient client;
    final Request request;

    JsonBundleRequest(ProductPageLoader productPageLoader, OkHttpClient okHttpClient, Request request) {
        this.parser = productPageLoader;
        this.client = okHttpClient;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter<Bundle> observableEmitter) throws Exception {
        try {
            Response response = FirebasePerfOkHttpClient.execute(this.client.newCall(this.request));
            boolean isSuccessful = response.isSuccessful();
            if (isSuccessful) {
                JSONObject jSONObject = new JSONObject(response.body().string());
                // A body without an integer "error" field throws JSONException, and the catch
                // below delivers it to onError.
                if (jSONObject.getInt("error") != 0) {
                    isSuccessful = false;
                } else {
                    Bundle parseProducts = this.parser.parseProducts(jSONObject);
                    // A null parse result or a disposed emitter skips emission; the check below
                    // then sends an empty-message error only while still subscribed.
                    if (parseProducts == null || observableEmitter.isDisposed()) {
                        isSuccessful = false;
                    } else {
                        observableEmitter.onNext(parseProducts);
                        observableEmitter.onComplete();
                    }
                }
            }
            if (isSuccessful || observableEmitter.isDisposed()) {
                return;
            }
            observableEmitter.onError(new Throwable(""));
        } catch (Exception e) {
            e.printStackTrace();
            // Checking disposal avoids signalling an emitter whose subscriber has left, since
            // RxJava would route such an error to its global error handler.
            if (!observableEmitter.isDisposed()) {
                observableEmitter.onError(e);
            }
        }
    }
}
