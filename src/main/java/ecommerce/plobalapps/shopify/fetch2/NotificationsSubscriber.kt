/*
 * Runs the notification list request from GetApiHandler.fetchNotifications and maps each JSON item
 * to a NotificationModel. It emits the whole list followed by completion. Items are read in array
 * order. The title comes from post_title, falling back to title. The target is chosen from three
 * sources in turn: the app_deep_link object, then external_url (typed with the external_webview
 * string resource), then app_feature_id as a feature_link. Any JSON exception in any item drops
 * the entire list and ends in onError. A non-zero error field does the same.
 */
package ecommerce.plobalapps.shopify.fetch2

import android.text.TextUtils
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import ecommerce.plobalapps.shopify.R
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import privaza.android.baselib.NotificationModel

internal class NotificationsSubscriber(private val handler: GetApiHandler, private val client: OkHttpClient, private val request: Request) : ObservableOnSubscribe<ArrayList<NotificationModel>> {

    @Throws(Exception::class)
    override fun subscribe(subscriber: ObservableEmitter<ArrayList<NotificationModel>>) {
        try {
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            var isSuccess = response.isSuccessful
            if (isSuccess) {
                val dataResponse = response.body()!!.string()
                val jsonObject=JSONObject(dataResponse)
                if(jsonObject.getInt("error")==0){
                    // Throws if notifications is missing, which ends in onError.
                    val array=jsonObject.getJSONArray("notifications")
                    val arrayList=ArrayList<NotificationModel>()
                    // An empty array still emits an empty list and completes.
                    if(array!=null&&array.length()>0){

                        (0 until array.length()).forEach { i ->
                            val item=array.getJSONObject(i)

                            val model=NotificationModel()
                            if(item.has("notification_id")){
                                model.id=item.getString("notification_id")
                            }
                            if(item.has("post_title")){
                                model.title=item.getString("post_title")
                            }else if(item.has("title")){
                                model.title=item.getString("title")
                            }

                            if(item.has("message")){
                                model.message=item.getString("message")
                            }
                            if(item.has("push_date")){
                                // push_date must be numeric; a non-numeric value fails the whole
                                // batch.
                                model.days=item.getLong("push_date")
                            }
                            if(item.has("image_url")){
                                model.image_url=item.getString("image_url")
                            }
                            // Only an object value is used. A string or other type of deep link is
                            // ignored, leaving type empty for the fallbacks below.
                            if(!item.isNull("app_deep_link")&&item.get("app_deep_link") is JSONObject){

                                val object_deep_link=item.getJSONObject("app_deep_link")
                                // Only resource is checked. Once it is present, id and title must
                                // also be present, or the batch fails.
                                if(object_deep_link.has("resource")){
                                    model.type=object_deep_link.getString("resource")
                                    model.value=object_deep_link.getString("id")
                                    model.resourceTitle=object_deep_link.getString("title")
                                }
                            }

                            // external_url is consulted only when no deep link set a type.
                            if(TextUtils.isEmpty(model.type)){
                                if(!item.isNull("external_url")) {
                                    val external_url=item.getString("external_url")
                                    if(!TextUtils.isEmpty(external_url)){
                                        model.type= handler.context.getString(R.string.external_webview)
                                        model.value=external_url
                                    }
                                }
                            }
                            // This is the last fallback. If app_feature_id is also missing,
                            // getString throws and every notification in the reply is lost.
                            if(TextUtils.isEmpty(model.type)){
                                model.type="feature_link"
                                model.value=item.getString("app_feature_id")
                            }
                            arrayList.add(model)
                        }
                    }
                    subscriber.onNext(arrayList)
                    subscriber.onComplete()
                }else{
                    isSuccess=false
                }

            }
            if (!isSuccess) {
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
