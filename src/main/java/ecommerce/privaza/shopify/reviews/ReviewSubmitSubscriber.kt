/*
 * Runs the review POST synchronously once subscribed and emits a single true value on a success
 * status. Before emitting, it copies access_token from the JSON reply into the shared preferences
 * it was given, where review-list requests read it. A non-success status, a null boxResult or any
 * exception in the call or parsing ends the stream with onError.
 */
package ecommerce.privaza.shopify.reviews

import android.content.SharedPreferences

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

internal class ReviewSubmitSubscriber
(private val owner: ReviewSubmitRequest, private val client: OkHttpClient, private val builder: Request.Builder
 ,private val preferences:SharedPreferences) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(subscriber: ObservableEmitter<Boolean>) {

        try {


            val response = FirebasePerfOkHttpClient.execute(client.newCall(builder.build()))


            var success = response.isSuccessful

            if (success) {
                val responseString = response.body()!!.string()
                val reponseObj = JSONObject(responseString)
                // getString throws if access_token is absent, so such a success reply goes to
                // onError with nothing stored or emitted.
                val accessToken= reponseObj.getString("access_token")
                if(accessToken!=null){
                    // commit writes synchronously, so the token is saved before onNext runs.
                    preferences.edit().putString("access_token",accessToken).commit()
                }
                val data = owner.boxResult(success)

                if (data != null) {
                    subscriber.onNext(data)

                } else {
                    // Sends a null result down the onError branch below.
                    success = false
                }
            }

            if (!success) {
                subscriber.onError(Throwable(""))
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            subscriber.onError(ex)
        }

    }

}
