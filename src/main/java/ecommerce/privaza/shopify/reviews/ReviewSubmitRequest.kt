/*
 * Sends a new review as a JSON POST to the base URL held in the app's private shared preferences
 * and returns an Observable that runs the call once subscribed. The body carries the shop domain
 * plus the product, author and review fields of the ReviewWriteModel. The builder, a client and
 * the preferences go to ReviewSubmitSubscriber, which saves the access_token from the reply under
 * the key ReviewListRequest reads.
 */
package ecommerce.privaza.shopify.reviews

import android.content.Context

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

import privaza.android.baselib.analytics.AppConfig
import privaza.android.baselib.model.integrations.ReviewWriteModel

class ReviewSubmitRequest(
    private var reviewWriteModel: ReviewWriteModel,
    private var context: Context,
    private var type: String
    ) {

    fun submitReview(): Observable<Boolean> {

        val json = JSONObject()
        val preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        var baseUrl1 = preferences.getString(AppConfig.BaseUrlKeys.baseUrlKey, "")
        // A null stored value becomes empty, so baseUrl1!! below cannot throw.
        if(baseUrl1==null)
            baseUrl1 = ""

        val mediaType = MediaType.parse("application/json; charset=utf-8")
        // If any put throws, the catch skips the remaining fields and the body is sent with only
        // those added before it.
        try {


            json.put("domain", AppConfig.clientInfo.myshopify_domain)
            json.put("sku", reviewWriteModel.sku)
            json.put("product_title", reviewWriteModel.product_title)
            json.put("product_description", reviewWriteModel.product_description)
            json.put("product_url", reviewWriteModel.product_url)
            json.put("product_image_url",reviewWriteModel.product_image_url)
            json.put("email", reviewWriteModel.email)
            json.put("display_name", reviewWriteModel.display_name)
            json.put("review_content", reviewWriteModel.review_content)
            json.put("review_title", reviewWriteModel.review_title)
            json.put("review_score", reviewWriteModel.review_score.toInt())

        } catch (ex: Exception) {

        }

        val builder = Request.Builder()

            builder.addHeader("x-plobal-shop-url",AppConfig.clientInfo.myshopify_domain)
            builder.addHeader("x-plobal-integration",type)
            val body = RequestBody.create(mediaType, json.toString())
            // The builder, not a built Request, is handed on, so the subscriber builds the request
            // on each subscription.
            builder.url(baseUrl1!!).method("POST", body)

        // Two-minute timeouts, double those of the review-list fetch.
        val client = OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build()

        return Observable.create(ReviewSubmitSubscriber(this,client,builder,preferences))
    }

    /**
     * Wraps the flag as a nullable Boolean; ReviewSubmitSubscriber treats a null result as failure
     * and emits an error instead.
     */
    fun boxResult(success: Boolean): Boolean? {
        val dataModel: Boolean
        try {
            dataModel = success
            return dataModel
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return null
    }
}
