/*
 * Turns JSON strings cached in the app's SharedPreferences (the file named after the package) into
 * ConfigModel values delivered through RxJava Observables. The guest login, login and register
 * loaders share one path: they read a screen-specific key, take the app_name and is_native flags,
 * then walk integrations → scripts → webviews and pass that array to getWebviews. getWebviews
 * builds IntegrationsModel entries and uses getObservers to attach ObserverModel lists.
 * getMyOrderConfig reads the separate "order_tracking" and "reorder" keys instead. Each Observable
 * emits one ConfigModel and completes, or reports onError if any exception is raised.
 */
package ecommerce.privaza.shopify.common

import android.content.Context
import android.text.TextUtils

import ecommerce.privaza.shopify.R

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

import privaza.android.baselib.model.ConfigModel
import privaza.android.baselib.model.IntegrationsModel
import privaza.android.baselib.model.ObserverModel

/**
 * Stateless singleton: every method gets its input through parameters, and nothing is cached
 * between calls, so each subscription reads the preferences again.
 */
object GetConfigHandlerNew {

    /**
     * On subscription, builds a ConfigModel from the guest-login entry. object1 and object2 hold
     * the two flags, and object3 holds the visible webview integrations. Any field whose JSON is
     * missing stays unset.
     */
    fun getGuestLoginConfig(mContext: Context): Observable<ConfigModel> {
        // Nothing runs until something subscribes. No scheduler is set here, so the preference
        // read and the parsing run on the subscribing thread.
        return Observable.create(ObservableOnSubscribe<ConfigModel> { e ->
            try {
                val configModel = ConfigModel()
                // The key is the R.string.config text joined directly to the guest-login tag. A
                // missing key yields "" rather than null.
                val configString = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE).getString(mContext.getString(R.string.config) + mContext.getString(R.string.tag_analytics_guest_login), "")
                // No stored config is not an error. The subscriber still gets an empty
                // ConfigModel, followed by completion.
                if (TextUtils.isEmpty(configString)) {
                    e.onNext(configModel)
                    e.onComplete()
                    return@ObservableOnSubscribe
                }
                val configJSONObject = JSONObject(configString)
                // isNull is true both for an absent key and for a JSON null. A value that
                // getBoolean cannot read as a boolean throws, and the subscriber then receives
                // onError.
                if (!configJSONObject.isNull("app_name")) {
                    configModel.object1 = configJSONObject.getBoolean("app_name")
                }
                if (!configJSONObject.isNull("is_native")) {
                    configModel.object2 = configJSONObject.getBoolean("is_native")
                }
                // Each missing level of the integrations → scripts → webviews chain ends early.
                // The model is emitted with only the flags set so far.
                if (configJSONObject.isNull("integrations")) {
                    e.onNext(configModel)
                    e.onComplete()
                    return@ObservableOnSubscribe
                }
                // getJSONObject throws if "integrations" holds something other than an object, and
                // that ends in onError.
                val integrationsObject = configJSONObject.getJSONObject("integrations")
                if (integrationsObject.isNull("scripts")) {
                    e.onNext(configModel)
                    e.onComplete()
                    return@ObservableOnSubscribe
                }
                val scriptsObject = integrationsObject.getJSONObject("scripts")
                if (scriptsObject.isNull("webviews")) {
                    e.onNext(configModel)
                    e.onComplete()
                    return@ObservableOnSubscribe
                }
                val webviewsArray = scriptsObject.getJSONArray("webviews")
                // An empty webviews array skips getWebviews and emits the model without object3.
                if (webviewsArray != null && webviewsArray.length() > 0) {
                    val webviewsArrayList = getWebviews(webviewsArray)
                    if (webviewsArrayList != null) {
                        // getWebviews can return an empty list when every entry has show false. In
                        // that case object3 is left unset, but the model is still emitted.
                        if (webviewsArrayList.size > 0) {
                            configModel.object3 = webviewsArrayList
                        }
                        e.onNext(configModel)
                        e.onComplete()
                        return@ObservableOnSubscribe
                    }
                } else {
                    e.onNext(configModel)
                    e.onComplete()
                }
            } catch (ex: Exception) {
                // Malformed JSON, wrong value types and exceptions from getWebviews or
                // getObservers all arrive here before any onNext. The subscriber sees only the
                // error.
                ex.printStackTrace()
                e.onError(ex)
            }
        })
    }

    /**
     * Builds one webview IntegrationsModel from a single JSON object, or returns null. It returns
     * null when "show" is false and also when any required read fails, because the exception is
     * swallowed.
     */
    fun getIntegrationModel(mContext: Context, singleIntegrationJsonObject:JSONObject):IntegrationsModel?{
       try {
           // A missing or non-boolean "show" throws here, which also leads to the null result.
           if (singleIntegrationJsonObject.getBoolean("show")){
               val integrationsModel = IntegrationsModel()
               if (singleIntegrationJsonObject.has("id")) {
                   integrationsModel.setIntegration_id(singleIntegrationJsonObject.getString("id"))
               }
               // Version falls back to "" when the key is absent or null, so setVersion is always
               // called.
               var version = ""
               if (!singleIntegrationJsonObject.isNull("version")){
                   version = singleIntegrationJsonObject.getString("version")
               }
               if (singleIntegrationJsonObject.has("title")) {
                   integrationsModel.setLabel(singleIntegrationJsonObject.getString("title"))
               }
               integrationsModel.setVersion(version)
               integrationsModel.setType("webview")
               // Unlike id and title, "link" and "position" are required. If either is missing,
               // getString throws and the method returns null.
               integrationsModel.setValue(singleIntegrationJsonObject.getString("link"))
               integrationsModel.setPosition(singleIntegrationJsonObject.getString("position"))
               // Optional extras are packed into a JSON string. For example, with only icon_path
               // "a.png" present the details become {"icon_path":"a.png"}; with none present they
               // become "{}".
               val jsonObjectForSomeVariables = JSONObject()
               if (!singleIntegrationJsonObject.isNull("replace_link_macro")){
                   jsonObjectForSomeVariables.put("replace_link_macro",singleIntegrationJsonObject.getString("replace_link_macro"))
               }
               if (!singleIntegrationJsonObject.isNull("icon_path")){
                   jsonObjectForSomeVariables.put("icon_path",singleIntegrationJsonObject.getString("icon_path"))
               }
               if (!singleIntegrationJsonObject.isNull("align_variant_name")){
                   jsonObjectForSomeVariables.put("align_variant_name",singleIntegrationJsonObject.getString("align_variant_name"))
               }
               integrationsModel.setDetailsObject(jsonObjectForSomeVariables.toString())
               return integrationsModel
           }
       }catch (ex:Exception){

       }
        return null
    }

    /**
     * Converts the webviews array into models, keeping only entries whose show is true. The
     * returned list is never null, but it may be empty.
     */
    fun getWebviews(arrangementJsonArray : JSONArray): ArrayList<IntegrationsModel>{
        val webviewsArrayList = ArrayList<IntegrationsModel>()
        val length = arrangementJsonArray.length()
        for (i in 0 until length) {
            // Every element must be an object with a boolean "show" and, when shown, a string
            // "link". Otherwise the exception propagates to the calling loader's catch.
            val zeroJsonObject = arrangementJsonArray.getJSONObject(i)
            if (zeroJsonObject.getBoolean("show")){
                val integrationsModel = IntegrationsModel()
                if (zeroJsonObject.has("id")) {
                    integrationsModel.setIntegration_id(zeroJsonObject.getString("id"))
                }
                integrationsModel.setType("webview")
                integrationsModel.setValue(zeroJsonObject.getString("link"))
                // "position" is optional here, whereas getIntegrationModel requires it.
                if (zeroJsonObject.has("position")) {
                    integrationsModel.setPosition(zeroJsonObject.getString("position"))
                }
                //get observers
                if (!zeroJsonObject.isNull("observer")) {
                    val observerJSONArray = zeroJsonObject.getJSONArray("observer")
                    // getObservers returns null for an empty array. So the model keeps its default
                    // observer list unless at least one observer entry exists.
                    val observerModelArray = getObservers(observerJSONArray)
                    if (observerModelArray != null) {
                        if (observerModelArray.size > 0) {
                            integrationsModel.setObserverModelArrayList(observerModelArray)
                        }
                    }
                }
                // Entries are added in array order, so the list preserves the configured ordering
                // minus the hidden entries.
                webviewsArrayList.add(integrationsModel)
            }


        }
        return webviewsArrayList
    }

    /**
     * Same flow and early exits as getGuestLoginConfig. Only the preference key differs.
     */
    fun getLoginConfig(mContext: Context): Observable<ConfigModel> {
        return Observable.create(ObservableOnSubscribe<ConfigModel> { e ->
            try {
                val configModel = ConfigModel()
                // This key uses the tag_analytics_login suffix after the shared R.string.config
                // prefix.
                val configString = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE).getString(mContext.getString(R.string.config) + mContext.getString(R.string.tag_analytics_login), "")
                if (TextUtils.isEmpty(configString)) {
                    e.onNext(configModel)
                    e.onComplete()
                    return@ObservableOnSubscribe
                }
                val configJSONObject = JSONObject(configString)
                if (!configJSONObject.isNull("app_name")) {
                    configModel.object1 = configJSONObject.getBoolean("app_name")
                }
                if (!configJSONObject.isNull("is_native")) {
                    configModel.object2 = configJSONObject.getBoolean("is_native")
                }
                if (configJSONObject.isNull("integrations")) {
                    e.onNext(configModel)
                    e.onComplete()
                    return@ObservableOnSubscribe
                }
                val integrationsObject = configJSONObject.getJSONObject("integrations")
                if (integrationsObject.isNull("scripts")) {
                    e.onNext(configModel)
                    e.onComplete()
                    return@ObservableOnSubscribe
                }
                val scriptsObject = integrationsObject.getJSONObject("scripts")
                if (scriptsObject.isNull("webviews")) {
                    e.onNext(configModel)
                    e.onComplete()
                    return@ObservableOnSubscribe
                }
                val webviewsArray = scriptsObject.getJSONArray("webviews")
                if (webviewsArray != null && webviewsArray.length() > 0) {
                    val webviewsArrayList = getWebviews(webviewsArray)
                    if (webviewsArrayList != null) {
                        if (webviewsArrayList.size > 0) {
                            configModel.object3 = webviewsArrayList
                        }
                        e.onNext(configModel)
                        e.onComplete()
                        return@ObservableOnSubscribe
                    }
                } else {
                    e.onNext(configModel)
                    e.onComplete()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                e.onError(ex)
            }
        })
    }


    /**
     * Same flow as the other two loaders, reading the register entry.
     */
    fun getRegisterConfig(mContext: Context): Observable<ConfigModel> {
        return Observable.create(ObservableOnSubscribe<ConfigModel> { e ->
            try {
                val configModel = ConfigModel()
                // This key uses the tag_analytics_register suffix.
                val configString = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE).getString(mContext.getString(R.string.config) + mContext.getString(R.string.tag_analytics_register), "")
                if (TextUtils.isEmpty(configString)) {
                    e.onNext(configModel)
                    e.onComplete()
                    return@ObservableOnSubscribe
                }
                val configJSONObject = JSONObject(configString)
                if (!configJSONObject.isNull("app_name")) {
                    configModel.object1 = configJSONObject.getBoolean("app_name")
                }
                if (!configJSONObject.isNull("is_native")) {
                    configModel.object2 = configJSONObject.getBoolean("is_native")
                }
                if (configJSONObject.isNull("integrations")) {
                    e.onNext(configModel)
                    e.onComplete()
                    return@ObservableOnSubscribe
                }
                val integrationsObject = configJSONObject.getJSONObject("integrations")
                if (integrationsObject.isNull("scripts")) {
                    e.onNext(configModel)
                    e.onComplete()
                    return@ObservableOnSubscribe
                }
                val scriptsObject = integrationsObject.getJSONObject("scripts")
                if (scriptsObject.isNull("webviews")) {
                    e.onNext(configModel)
                    e.onComplete()
                    return@ObservableOnSubscribe
                }
                val webviewsArray = scriptsObject.getJSONArray("webviews")
                if (webviewsArray != null && webviewsArray.length() > 0) {
                    val webviewsArrayList = getWebviews(webviewsArray)
                    if (webviewsArrayList != null) {
                        if (webviewsArrayList.size > 0) {
                            configModel.object3 = webviewsArrayList
                        }
                        e.onNext(configModel)
                        e.onComplete()
                        return@ObservableOnSubscribe
                    }
                } else {
                    e.onNext(configModel)
                    e.onComplete()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                e.onError(ex)
            }
        })
    }

    /**
     * Builds a ConfigModel from two independent preference keys. object1 holds the order-tracking
     * JSON, and object2 holds the reorder JSON wrapped under a "reorder" key.
     */
    fun getMyOrderConfig(mContext: Context): Observable<ConfigModel> {
        return Observable.create(ObservableOnSubscribe<ConfigModel> { e ->
            try {
                val configModel: ConfigModel
                val sharedPreferences = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
                //getting order tracking object
                val orderTrackingString = sharedPreferences.getString("order_tracking", "")
                configModel = ConfigModel()
                // An empty or missing "order_tracking" leaves object1 unset. Invalid JSON throws
                // and ends in onError.
                if (!TextUtils.isEmpty(orderTrackingString)) {
                    val orderTrackingJsonObject = JSONObject(orderTrackingString)
                    configModel.object1 = orderTrackingJsonObject
                }
                // The stored object is nested rather than used directly. For example, a stored
                // {"x":1} becomes {"reorder":{"x":1}} in object2.
                val reorderJsnobject = JSONObject()
                val reorderString = sharedPreferences.getString("reorder", "")
                if (!TextUtils.isEmpty(reorderString)) {
                    val reorderJsnobjectoriginal = JSONObject(reorderString)
                    reorderJsnobject.put("reorder", reorderJsnobjectoriginal)
                    configModel.object2 = reorderJsnobject
                }
                // Both keys may be absent, in which case an empty ConfigModel is still emitted.
                e.onNext(configModel)
                e.onComplete()
            } catch (ex: Exception) {
                ex.printStackTrace()
                e.onError(ex)
            }
        })
    }

    /**
     * Maps each array element to an ObserverModel, producing one model per element in the same
     * order. An empty array returns null instead of an empty list.
     */
    fun getObservers(observerJSONArray: JSONArray): ArrayList<ObserverModel>? {
        if (observerJSONArray.length() > 0) {
            val observerList = ArrayList<ObserverModel>()
            val observerCount = observerJSONArray.length()
            for (i in 0 until observerCount) {
                val observerModel = ObserverModel()
                val singleObjectJSON = observerJSONArray.getJSONObject(i)
                // A missing or non-boolean "enabled" throws to the caller. When it is false, the
                // model is still added, with on and action left at their ObserverModel defaults.
                if (singleObjectJSON.getBoolean("enabled")) {
                     observerModel.on = singleObjectJSON.getString("on")
                     observerModel.action = singleObjectJSON.getString("action")
                }
                observerList.add(observerModel)
            }

            return observerList
        }
        // Callers such as getWebviews check for null before using the result.
        return null
    }
}
