/*
 * Fetches a remote JSON config as an RxJava Observable and, when the response marks the feature
 * enabled, keeps the raw JSON in the app's private shared preferences. fetchConfig builds the
 * request from the "url" entry of the info object and hands it to ImageAutomatorConfigSubscribe.
 * That class runs the call on subscription and passes the body back to parseConfig. A returned
 * ConfigModel means the config is enabled and stored; null makes the subscriber emit an error.
 */
package ecommerce.privaza.shopify.api

import android.content.Context
import android.text.TextUtils
import ecommerce.plobalapps.shopify.common.Utility
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import privaza.android.baselib.analytics.AppConfig
import privaza.android.baselib.analytics.ErrorReportTask
import privaza.android.baselib.model.ClientBasicInfo
import privaza.android.baselib.model.ConfigModel
import java.util.concurrent.TimeUnit

class ImageAutomatorConfigLoader(context: Context, infoJSONObject: JSONObject) {
    companion object {
        private val TAG = ImageAutomatorConfigLoader::class.java.simpleName
    }

    private val infoJson = infoJSONObject
    private val utility: Utility = Utility.getInstance(context)
    private var context: Context? = context

    /**
     * Writes under "variant_image_automator_config" in preferences named after the package; commit
     * blocks until written, and any exception is caught and dropped, so parseConfig still returns
     * its model.
     */
    private fun saveConfig(configString: String) {
        try {
            val sharedPref = context!!.getSharedPreferences(
                    context!!.packageName, Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putString("variant_image_automator_config", configString)
            editor.commit()
        } catch (e: Exception) {
        }

    }

    /**
     * No network work happens until the returned Observable is subscribed; a missing "url" entry
     * leaves the URL empty.
     */
    @Throws(JSONException::class)
    fun fetchConfig(): Observable<ConfigModel> {
        var urlStr = ""
        if (infoJson.has("url")) {
            urlStr = infoJson.getString("url")
        }
        val client = OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build()

        val request = Request.Builder()
                .url(urlStr)
                .get()
                .build()
        val observable: Observable<ConfigModel> = Observable.create(ImageAutomatorConfigSubscribe(this, client, request))
        return observable
    }

    /**
     * Returns a new ConfigModel, with nothing copied from the response, only when "is_enabled" is
     * true, after saving the raw string. Example: {"is_enabled":true} is stored and returns a
     * model; {"is_enabled":false} stores nothing and returns null.
     */
    fun parseConfig(dataResponse: String): ConfigModel? {
        try {
            if (!TextUtils.isEmpty(dataResponse)) {
                val configModel = ConfigModel()
                val jsonResponse = JSONObject(dataResponse)
                // getBoolean throws JSONException when the key is missing or not boolean, which
                // sends control to the catch below.
                val enable = jsonResponse.getBoolean("is_enabled")
                if (enable) {
                    saveConfig(dataResponse)
                    return configModel
                }
                return null
            } else {
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Sends the exception to ErrorReportTask with the app id; with a null context a
            // NullPointerException leaves parseConfig instead of null being returned.
            context?.let {
                val clientBasicInfo: ClientBasicInfo = AppConfig.clientInfo
                ErrorReportTask(it, e, clientBasicInfo.app_id, "", ImageAutomatorConfigLoader::class.java.simpleName).execute()
            } ?: throw NullPointerException()
            return null
        }
    }

}
