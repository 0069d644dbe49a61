/*
 * Runs the discount lookup synchronously when the Observable from queryDiscountCodes is
 * subscribed, timing the call through Firebase Performance. A successful match emits one
 * AppliedDiscount with no completion signal; every other outcome ends in onError.
 */
package ecommerce.plobalapps.shopify.discount

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import ecommerce.plobalapps.shopify.support.response.AppliedDiscount
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request

internal class DiscountCodeSubscriber(private val handler: AdminGqlPriceRulesHandler, private val client: OkHttpClient, private val builder: Request.Builder) : ObservableOnSubscribe<AppliedDiscount> {

    @Throws(Exception::class)
    override fun subscribe(subscriber: ObservableEmitter<AppliedDiscount>) {
        try {
            // Builds a fresh Request from the shared builder on each subscription.
            val response = FirebasePerfOkHttpClient.execute(client.newCall(builder.build()))
            var isSuccess = response.isSuccessful
            if (isSuccess) {
                val dataResponse = response.body()!!.string()

                val code = handler.parseDiscountCode(dataResponse)
                if (code != null) {
                    subscriber.onNext(code)
                } else {
                    // Having no matching code is treated like an HTTP failure, so both reach
                    // onError with an empty message.
                    isSuccess = false
                }
            }
            if (!isSuccess) {
                subscriber.onError(Throwable(""))
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // Network failures, timeouts and a null body all arrive here and are passed on as the
            // error.
            subscriber.onError(e)
        }

    }
}
