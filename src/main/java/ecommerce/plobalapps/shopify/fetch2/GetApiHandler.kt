/*
 * Builds GET requests against the app backend and wraps each one in a cold Observable. Each
 * Observable's subscriber class runs the call and parses the reply: raw text via
 * RawResponseSubscriber, the notification count via ConfigSubscriber, and a list of notifications
 * via NotificationsSubscriber. Those subscribers call back into this handler for its context and
 * validateResponse. Every fetch method makes a new OkHttpClient with one-minute timeouts and sends
 * the same fixed headers, apart from the Code-Version value.
 */
package ecommerce.plobalapps.shopify.fetch2

import android.content.Context
import android.text.TextUtils
import ecommerce.plobalapps.shopify.common.Utility
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import privaza.android.baselib.NotificationModel
import privaza.android.baselib.analytics.PlobalFunctions
import privaza.android.baselib.analytics.PrefsStore
import privaza.android.baselib.model.ConfigModel

/**
 * Helper class for GET requests against the app backend
 */
class GetApiHandler(internal var context: Context, private val url: String){

    private val utility:Utility

    init {
        utility = Utility.getInstance(context)
    }


    /**
     * Utility method to return raw response in string form
     * @return Observable<String>
     */
    fun fetchRawResponse(): Observable<String> {
        val client = OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).writeTimeout(1,
            TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).build()
        // Requests the URL given to the constructor unchanged.
        val request = Request.Builder().url(url).get().addHeader("content-type", "application/json")
            .addHeader("Api-Key","YOUR_API_KEY")
            .addHeader("App-Id","YOUR_APP_ID")
            .addHeader("sdk","true")
            .addHeader("Version-No",1.toString())
            .addHeader("Platform","ANDROID")
            .addHeader("Code-Version","70")
            .build()

        return Observable.create(RawResponseSubscriber(this, client, request))
    }

    /**
     * Returns the response unchanged when it is not empty
     * @param dataResponse String
     * @return String?
     */
    fun validateResponse(dataResponse: String): String? {

        try {
            if (!TextUtils.isEmpty(dataResponse)) {
                return dataResponse
            }

        }catch (e:Exception){
            e.printStackTrace()

        }

        // Null makes RawResponseSubscriber report an error instead of emitting.
        return null
    }

    /**
     * Adds a time_after filter taken from preferences. It uses the last visited notification id if
     * one is stored, otherwise the first launch value, otherwise no filter. For example, with no
     * stored id and first_launch 42, the URL ends in notification?action=count&time_after=42.
     */
    fun fetchNotificationCount(): Observable<ConfigModel> {
        var url=PlobalFunctions.getInstance(context).getApiBaseUrl(context)

        // When the base URL is empty, the path is skipped but the time_after parameter is still
        // appended.
        if (!TextUtils.isEmpty(url)) {
            url+="notification?action=count"
        }

        val store=PrefsStore.getInstance()
        val lastNotificationIdInApp=store.getLong(context,context.packageName,"last_visited_notification_id",-1)
        // -1 is the default getLong returns when the key is absent.
        if(lastNotificationIdInApp==-1L){
            val timeFirstLaunched=store.getLong(context,context.packageName,"first_launch",-1)

            if(timeFirstLaunched!=-1L){
                url+="&time_after=$timeFirstLaunched"
            }
        }else{
            url+="&time_after=$lastNotificationIdInApp"
        }

        val client = OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).writeTimeout(1,
            TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).build()
        val request = Request.Builder().url(url).get().addHeader("content-type", "application/json")
            .addHeader("Api-Key","YOUR_API_KEY")
            .addHeader("App-Id","YOUR_APP_ID")
            .addHeader("sdk","true")
            .addHeader("Version-No",1.toString())
            .addHeader("Platform","ANDROID")
            .addHeader("Code-Version","17")
            .build()

        return Observable.create(ConfigSubscriber(this, client, request))
    }

    /**
     * A non-empty scroll is appended unencoded as the only query parameter. For example, scroll
     * "abc" gives the base URL followed by notification?scroll=abc.
     */
    fun fetchNotifications(scroll:String):Observable<ArrayList<NotificationModel>>{
        var url=PlobalFunctions.getInstance(context).getApiBaseUrl(context)

        if (!TextUtils.isEmpty(url)) {
            url+="notification"
        }

        if(!TextUtils.isEmpty(scroll)){
            url+="?scroll=$scroll"
        }

        val client = OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).writeTimeout(1,
                TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).build()
        val request = Request.Builder().url(url).get().addHeader("content-type", "application/json")
                .addHeader("Api-Key","YOUR_API_KEY")
                .addHeader("App-Id","YOUR_APP_ID")
            .addHeader("sdk","true")
            .addHeader("Version-No",1.toString())
                .addHeader("Platform","ANDROID")
            .addHeader("Code-Version","17")
                .build()

        return Observable.create(NotificationsSubscriber(this, client, request))
    }

    companion object {
        private val TAG = "GetAPIHandler"
    }

}
