/*
 * Runs the notification-count request built by GetApiHandler.fetchNotificationCount. The reply
 * must have an error field of 0 and a count field. When the count differs from the value kept in
 * Constants.activeTabIndex, it broadcasts pull_notifications_update_broadcast locally, then stores
 * the new count. The emitted ConfigModel is a new empty instance, so subscribers get only a
 * completion signal and read the count from Constants.activeTabIndex.
 */
package ecommerce.plobalapps.shopify.fetch2

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import privaza.android.baselib.analytics.Constants
import privaza.android.baselib.model.ConfigModel

internal class ConfigSubscriber(
    private val handler: GetApiHandler,
    private val client: OkHttpClient,
    private val request: Request
) : ObservableOnSubscribe<ConfigModel> {

    @Throws(Exception::class)
    override fun subscribe(subscriber: ObservableEmitter<ConfigModel>) {
        try {
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            var isSuccess = response.isSuccessful
            if (isSuccess) {
                val dataResponse = response.body()!!.string()
                val jsonObject=JSONObject(dataResponse)
                // If error is missing or not a number, getInt throws, and the catch block reports
                // the failure. If count is missing, the same path as a non-zero error is taken.
                if(jsonObject.getInt("error")==0 && jsonObject.has("count")){
                    val count=jsonObject.getInt("count")
                    // notify local listeners only when the count changed
                    if(Constants.activeTabIndex!=count){

                        // The intent carries no extras.
                        val mStatusIntent = Intent("pull_notifications_update_broadcast")

                        LocalBroadcastManager.getInstance(handler.context).sendBroadcast(mStatusIntent)
                    }
                    // The count is stored after the comparison, so the next reply is compared with
                    // it. For example, stored 3 and reply 5 broadcasts and stores 5; a following
                    // reply of 5 sends nothing.
                    Constants.activeTabIndex=count
                    subscriber.onNext(ConfigModel())
                    subscriber.onComplete()
                }else{
                    isSuccess=false
                }

            }
            if (!isSuccess) {
                // Skipping disposed emitters keeps the error out of RxJava's global error handler.
                if(!subscriber.isDisposed) {
                    subscriber.onError(Throwable(""))
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()

            if(!subscriber.isDisposed) {
                subscriber.onError(e)
            }

        }

    }
}
