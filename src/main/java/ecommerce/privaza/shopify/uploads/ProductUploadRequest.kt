/*
 * Posts product JSON to a caller-given URL inside a one-key wrapper, so {"id":1} is sent as
 * {"json_data":{"id":1}}, and returns an Observable of the reply. The shop-domain header value is
 * read from AppConfig when uploadProduct runs. On subscription, ProductJsonSubscriber executes the
 * call and emits the reply after processResponse, which returns it unchanged.
 */
package ecommerce.privaza.shopify.uploads

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

import privaza.android.baselib.analytics.AppConfig

/**
 * Description: posts the product JSON wrapped under "json_data"
 */
class ProductUploadRequest(
        private var base_Url: String,
        private var product_json: JSONObject) {


    fun uploadProduct(): Observable<JSONObject> {
        val baseUrl1 = base_Url
        val mediaType = MediaType.parse("application/json; charset=utf-8")

        val json = JSONObject()
        try {
            // If put throws, the catch drops the error and an empty object is sent.
            json.put("json_data", product_json)
        } catch (ex: Exception) {
            ex.message
        }

        val builder = Request.Builder()

        builder.addHeader("x-plobal-shop-url", AppConfig.clientInfo.myshopify_domain)

        val body = RequestBody.create(mediaType, json.toString())
        builder.url(baseUrl1).method("POST", body)

        // Each call builds a new client with two-minute timeouts.
        val client = OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build()

        return Observable.create(ProductJsonSubscriber(this, client, builder))
    }

    fun processResponse(response: JSONObject): JSONObject {
        return response
    }

}
