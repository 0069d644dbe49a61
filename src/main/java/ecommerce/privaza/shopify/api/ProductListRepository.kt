/*
 * Posts a JSON payload to a product endpoint and turns the response's products array into
 * ProductModel objects. loadProducts only prepares the request and an OkHttp client; the call
 * happens when the returned Observable is subscribed, and ProductListOnSubscribe then calls
 * parseProducts with the body.
 */
package ecommerce.privaza.shopify.api

import android.content.Context
import ecommerce.privaza.shopify.json.ProductJsonParser
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import privaza.android.baselib.analytics.Constants
import privaza.android.baselib.model.ProductModel
import java.util.concurrent.TimeUnit

class ProductListRepository(private val mContext: Context,
                            private val url: String,
                            private val jsonObject: JSONObject) {
    fun loadProducts(): Observable<ArrayList<ProductModel>> {
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val builder = Request.Builder()
        val body = RequestBody.create(mediaType, jsonObject.toString())
        val clientInfo = Constants.clientBasicInfo

        // The shop domain from the shared client info is sent as a header on every call.
        builder.addHeader("x-plobal-shop-url",clientInfo.myshopify_domain)
        builder.url(url)
                .method("POST", body)
        // Two-minute connect, write and read timeouts, well above OkHttp's ten-second defaults,
        // apply to this client only.
        val client = OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build()
        val observable = Observable.create(ProductListOnSubscribe(this, client, builder))
        return observable

    }

    fun parseProducts(response: String): ArrayList<ProductModel>? {
        try {
            val jsonObject = JSONObject(response)
            // A missing or JSON-null products key, an empty array, or an array where every item
            // fails to parse all yield null.
            if (!jsonObject.isNull("products")) {
                val productsResponseArray = jsonObject.getJSONArray("products")
                if (productsResponseArray.length() > 0) {
                    val jsonParser = ProductJsonParser(mContext)
                    val productModelList = ArrayList<ProductModel>()
                    for (i in 0 until productsResponseArray.length()) {

                        val productModel = jsonParser.parseProduct(productsResponseArray.getJSONObject(i),
                                "",false)
                        // Items the parser rejects are dropped, so the list may be shorter than
                        // the array.
                        if (productModel != null) {
                            productModelList.add(productModel)
                        }
                    }

                    if (productModelList.size > 0) {
                        return productModelList
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
