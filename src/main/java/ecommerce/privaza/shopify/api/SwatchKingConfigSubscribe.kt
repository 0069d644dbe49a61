/*
 * Runs the HTTP call for SwatchKingConfigLoader when its Observable is subscribed and turns the
 * result into Rx signals. The body of a successful response goes to the loader's parseConfig,
 * which also updates stored preferences, and a non-null model is emitted and then completed.
 */
package ecommerce.privaza.shopify.api

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import privaza.android.baselib.model.ConfigModel

internal class SwatchKingConfigSubscribe(private val owner: SwatchKingConfigLoader, private val client: OkHttpClient, private val request: Request) : ObservableOnSubscribe<ConfigModel> {
    override fun subscribe(subscriber: ObservableEmitter<ConfigModel>) {
        try {
            var isSuccess: Boolean
            val call: Call = client.newCall(request);
            // Blocks the subscribing thread via Firebase Performance's traced execute; every
            // subscription makes a new Call and fetches again.
            val response: Response = FirebasePerfOkHttpClient.execute(call)
            isSuccess = response.isSuccessful
            if (isSuccess) {
                val result = response.body()!!.string()
                val configModel: ConfigModel? = owner.parseConfig(result)
                if (configModel != null) {
                    subscriber.onNext(configModel)
                    subscriber.onComplete()
                } else {
                    isSuccess = false
                }
            }
            // A non-2xx status and a null model, including a disabled config, both end here as an
            // error with an empty message.
            if (!isSuccess) {
                subscriber.onError(Throwable(""))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            subscriber.onError(e)
        }

    }
}
