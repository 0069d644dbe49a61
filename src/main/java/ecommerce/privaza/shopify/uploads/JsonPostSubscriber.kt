/*
 * Executes the request built by ImageUploadRequest synchronously once subscribed, timed through
 * Firebase Performance's OkHttp wrapper. A success status emits the reply parsed as a JSONObject
 * after the owner's processResponse; a non-success status or any exception, including a reply body
 * that is not a JSON object, ends the stream with onError.
 */
package ecommerce.privaza.shopify.uploads

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

internal class JsonPostSubscriber
(private val owner: ImageUploadRequest, private val client: OkHttpClient, private val builder: Request.Builder) : ObservableOnSubscribe<JSONObject> {

    override fun subscribe(subscriber: ObservableEmitter<JSONObject>) {

        try {


            // Building here means every subscription sends the upload again.
            val response = FirebasePerfOkHttpClient.execute(client.newCall(builder.build()))


            val success = response.isSuccessful

            if (success) {
                val responseString = response.body()!!.string()
                val reponseObj = JSONObject(responseString)
                val data = owner.processResponse(reponseObj)
                subscriber.onNext(data)
            }

            if (!success) {
                subscriber.onError(Throwable(""))
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            subscriber.onError(ex)
        }

    }

}
