/*
 * Builds an Observable that fetches a configuration document by GET from the URL given at
 * construction and parses it into a ConfigModel. load only prepares the request; nothing is sent
 * until subscription, when ConfigOnSubscribe calls back into parseConfig with the body.
 */
package ecommerce.privaza.shopify.api

import android.content.Context
import android.text.TextUtils
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import privaza.android.baselib.analytics.AnalyticsLogger
import privaza.android.baselib.analytics.Constants
import privaza.android.baselib.analytics.ErrorReportTask
import privaza.android.baselib.model.ConfigModel

class ConfigRepository(context: Context, private val geturl: String) {
    private var context: Context? = context
    
    fun load(): Observable<ConfigModel> {
        AnalyticsLogger.log("Customer URL", geturl)
        val client = OkHttpClient()
        val request = Request.Builder().url(geturl).get().build()
        // Observable.create defers the work, so every subscription runs a new call.
        val observable = Observable.create(ConfigOnSubscribe(this, client, request))
        return observable
    }

    fun parseConfig(dataResponse: String): ConfigModel? {
        try {
            if (!TextUtils.isEmpty(dataResponse)) {

                val model = ConfigModel()

                val object1 = JSONObject(dataResponse)
                // Only a response whose error field is 0 counts; a missing field or any other
                // value returns null.
                if (object1.has("error") && object1.getInt("error") == 0) {

                    // A missing or non-array arrangement becomes an empty array, which also ends
                    // in null.
                    val arrayArrangement = try {
                        object1.getJSONArray("arrangement")
                    } catch (e: Exception) {
                        JSONArray()
                    }

                    if (arrayArrangement.length() > 0) {
                        if (arrayArrangement != null) {
                            model.object2 = arrayArrangement
                        }
                        return model
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorReportTask(context!!,
                e,
                Constants.clientBasicInfo.app_id,
                "",
                ConfigRepository::class.java.simpleName)
                .execute()
        }
        return null
    }

}
