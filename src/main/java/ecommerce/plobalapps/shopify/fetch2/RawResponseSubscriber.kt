/*
 * Runs the request built by GetApiHandler.fetchRawResponse and emits the response body as a single
 * string followed by completion. Whether the body is acceptable is decided by
 * handler.validateResponse. An HTTP failure, an empty body or an exception ends in onError, and
 * that error is sent only while the emitter is not disposed.
 */
package ecommerce.plobalapps.shopify.fetch2

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request

internal class RawResponseSubscriber(private val handler: GetApiHandler, private val client: OkHttpClient, private val request: Request) : ObservableOnSubscribe<String> {

    @Throws(Exception::class)
    override fun subscribe(subscriber: ObservableEmitter<String>) {
        try {
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            var isSuccess = response.isSuccessful
            if (isSuccess) {
                val dataResponse = response.body()!!.string()

                // An empty body comes back as null and is treated as a failure below.
                val response = handler.validateResponse(dataResponse)
                // If the emitter is disposed, the body is dropped. The error branch then also
                // skips emitting, so nothing reaches the subscriber.
                if (response != null&&!subscriber.isDisposed) {
                    subscriber.onNext(response)
                    subscriber.onComplete()
                } else {
                    isSuccess = false
                }
            }
            if (!isSuccess) {
                if(!subscriber.isDisposed) {
                    subscriber.onError(Throwable(""))
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            if(!subscriber.isDisposed) {
                subscriber.onError(e)
            }

        }

    }
}
