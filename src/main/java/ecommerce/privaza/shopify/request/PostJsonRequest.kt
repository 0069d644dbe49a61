/*
 * Prepares a JSON POST to a URL and returns an Observable that sends it through
 * PostRequestSubscribe on subscription, emitting the response body as a string. The request is
 * kept as a builder, so the Request itself is created only when subscribed.
 */
package ecommerce.privaza.shopify.request

import android.content.Context
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class PostJsonRequest(private val context: Context, private var url: String, private var json: JSONObject) {

    fun fetch(): Observable<String?> {


        var mediaType: MediaType? =
                MediaType.parse("application/json; charset=utf-8");

        var builder = Request.Builder()
                .addHeader("content-type", "application/json")
                .addHeader("api-key", "YOUR_API_KEY")
                .addHeader("app-id", "YOUR_APP_ID")

        // The JSON is serialized here, so changes to json after fetch returns do not change what
        // is sent.
        var requestBody: RequestBody = RequestBody.create(mediaType, json.toString());

        builder.url(url)
                .method("POST", requestBody)

        var client = OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build()
        // Passes the builder, not a built Request, so PostRequestSubscribe builds it at each
        // subscription.
        val observable: Observable<String?> = Observable.create(PostRequestSubscribe(this, client, builder))
        return observable
    }

    /**
     * Returns its input unchanged; PostRequestSubscribe emits the body it read rather than this
     * result.
     */
    fun handleResponse(result: String): String? {
        return result;
    }
}
