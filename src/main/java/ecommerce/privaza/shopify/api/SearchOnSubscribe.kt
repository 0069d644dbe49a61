/*
 * Executes the search GET synchronously once the observable is subscribed, hands the body to
 * SearchRepository.parseResponse, emits the resulting ConfigModel and then completes. A failed
 * status or a null parse becomes a generic error, and a thrown exception becomes the error;
 * nothing is emitted after the subscriber disposes.
 */
package ecommerce.privaza.shopify.api

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request
import privaza.android.baselib.model.ConfigModel

internal class SearchOnSubscribe(
        private val repository: SearchRepository,
        private val client: OkHttpClient,
        private val request: Request): ObservableOnSubscribe<ConfigModel> {

    override fun subscribe(subscriber: ObservableEmitter<ConfigModel>) {
        try {
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            // Set only after a successful emission; otherwise the check below reports an error.
            var isResponseParsed = false
            if (response.isSuccessful) {
                val model = repository.parseResponse(response.body()!!.string())
                if (model != null && !subscriber.isDisposed) {
                    subscriber.onNext(model)
                    subscriber.onComplete()
                    isResponseParsed = true
                }
            }
            if (!isResponseParsed && !subscriber.isDisposed) {
                subscriber.onError(Throwable(""))
            }
        } catch (e: Exception) {
            if (!subscriber.isDisposed) {
                subscriber.onError(e)
            }
        }
    }
}
