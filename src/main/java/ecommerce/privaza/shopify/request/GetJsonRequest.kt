/*
 * Builds a JSON GET request for a given URL and returns an Observable that performs it through
 * GetRequestSubscribe on subscription, emitting the raw response body as a string.
 */
package ecommerce.privaza.shopify.request

import android.content.Context
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

class GetJsonRequest(private val url: String, private val context: Context) {

    /**
     * Sends content-type, api-key and app-id headers with one-minute timeouts; a new client is
     * built on every call.
     */
    fun fetch(): Observable<String?> {
        val client = OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build()

        val request = Request.Builder()
                .url(url)
                .get()
                .addHeader("content-type", "application/json")
                .addHeader("api-key", "YOUR_API_KEY")
                .addHeader("app-id", "YOUR_APP_ID")
                .build()
        val observable: Observable<String?> = Observable.create(GetRequestSubscribe(this, client, request))
        return observable
    }

    /**
     * Returns its input unchanged; GetRequestSubscribe calls it but emits the body it read, not
     * this return value.
     */
    fun handleResponse(result: String): String? {
        return result;
    }

}
