/*
 * Requests keyword suggestions for a page from a suggestion endpoint and collects each item's
 * label into a ConfigModel. load fills in the page, builds the URL and wraps the request in an
 * Observable backed by SuggestionOnSubscribe, which calls parseResponse with the body when
 * subscribed.
 */
package ecommerce.privaza.shopify.api

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import ecommerce.privaza.shopify.R
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import privaza.android.baselib.analytics.AnalyticsLogger
import privaza.android.baselib.analytics.Constants
import privaza.android.baselib.analytics.ErrorReportTask
import privaza.android.baselib.model.ConfigModel

class SuggestionRepository(context: Context,
                           private val geturl: String,
                           private val keyword: String,
                           private var page: String?,
                           private val paginated: Boolean) {
    private var context: Context? = context

    fun load(): Observable<ConfigModel> {
        // A null or empty page defaults to 1, so the query always carries page_num.
        if (TextUtils.isEmpty(page)) {
            page = "1"
        }
        // The keyword "red cap" on page 1 appends &q=red%20cap&page_num=1 to the base URL.
        val url1 = "$geturl&q=${Uri.encode(keyword)}&page_num=$page"
        AnalyticsLogger.log("Customer URL", url1)
        val client = OkHttpClient()
        val request = Request.Builder().url(url1).get().build()
        val observable = Observable.create(SuggestionOnSubscribe(this, client, request))
        return observable
    }

    fun parseResponse(dataResponse: String): ConfigModel? {
        try {
            if (!TextUtils.isEmpty(dataResponse)) {
                val model = ConfigModel()
                val jsonObject = JSONObject(dataResponse)
                val productsJsonObject = JSONObject()
                productsJsonObject.put(context!!.getString(R.string.keywords),keyword)
                val suggestionList = ArrayList<String?>()
                // A missing items array or an item without a label throws, so the whole response
                // becomes null rather than a partial list.
                val productsArray = jsonObject.getJSONArray("items")
                if (productsArray.length() > 0) {
                    for (i in 0  until productsArray.length()) {
                        val productJsonObject = productsArray.getJSONObject(i)
                        val productModel = productJsonObject.getString("label")
                        suggestionList.add(productModel)
                    }
                }
                // object4 is set only when there is at least one label; an empty items array still
                // returns a model, which SuggestionOnSubscribe emits as a normal result.
                if(suggestionList.size > 0)
                    model.object4 = suggestionList
                return model
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorReportTask(context!!,
                            e,
                            Constants.clientBasicInfo.app_id,
                            "",
                            SuggestionRepository::class.java.simpleName)
                    .execute()
        }
        return null
    }

}
