/*
 * Executes the GET request from GetJsonRequest when its Observable is subscribed. A 2xx response
 * body is passed to the owner's handleResponse and then emitted with onNext. A non-2xx status
 * becomes an error with an empty message, and thrown exceptions are passed to onError as they are.
 */
package ecommerce.privaza.shopify.request

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal class GetRequestSubscribe(private val owner: GetJsonRequest, private val client: OkHttpClient, private val request: Request) : ObservableOnSubscribe<String?> {
    override fun subscribe(subscriber: ObservableEmitter<String?>) {
        try {
            var isSuccess: Boolean
            val call: Call = client.newCall(request);
            // Blocking call through Firebase Performance's traced execute; each subscription
            // issues the request again.
            val response: Response = FirebasePerfOkHttpClient.execute(call)
            isSuccess = response.isSuccessful
            if (isSuccess) {
                val result : String? = response.body()!!.string()
                // The string read from the body has already consumed it, so the same value is
                // reused for the emission below.
                owner.handleResponse(result!!)
                if (result != null) {
                    subscriber.onNext(result)
                } else {
                    isSuccess = false
                }
            }
            if (!isSuccess) {
                subscriber.onError(Throwable(""))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            subscriber.onError(e)
        }

    }
}
