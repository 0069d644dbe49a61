/*
 * Sends a caller-supplied JSON object to a caller-supplied URL with a caller-chosen HTTP method
 * and returns an Observable of the JSON reply. The app token from Utility goes in an access-token
 * header. Nothing is sent until subscription, when JsonPostSubscriber builds and executes the
 * request and passes the parsed reply through processResponse unchanged.
 */
package ecommerce.privaza.shopify.uploads

import android.content.Context

import ecommerce.plobalapps.shopify.common.Utility

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

class ImageUploadRequest(private  var base_Url:String,
                         private var image_json: JSONObject,
                         private var context: Context,
                         private var method:String

) {

    private var utility: Utility = Utility.getInstance(context)

    fun postJson(): Observable<JSONObject> {
        val baseUrl1 = base_Url
        val mediaType = MediaType.parse("application/json; charset=utf-8")

        val builder = Request.Builder()


        val body = RequestBody.create(mediaType, image_json.toString())
        // OkHttp rejects a body on GET or HEAD, so method must be one that takes a body, such as
        // POST or PUT; otherwise this line throws IllegalArgumentException.
        builder.url(baseUrl1).method(method, body)
        builder.addHeader("X-Shopify-Access-Token", utility.app_token)
                .addHeader("Content-Type", "application/json")

        val client = OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build()

        return Observable.create(JsonPostSubscriber(this,client,builder))
    }

    fun processResponse(response: JSONObject): JSONObject {
        return response
    }
}
