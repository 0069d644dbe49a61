/*
 * Executes the product-list POST synchronously when subscribed, parses the body through
 * ProductListRepository.parseProducts and emits the resulting list. A non-success status or a null
 * parse result becomes a generic error, and a thrown exception is printed and forwarded as the
 * error.
 */
package ecommerce.privaza.shopify.api

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request
import privaza.android.baselib.model.ProductModel

internal class ProductListOnSubscribe(
        private val repository: ProductListRepository,
        private val client: OkHttpClient,
        private val builder: Request.Builder): ObservableOnSubscribe<ArrayList<ProductModel>> {

    override fun subscribe(subscriber: ObservableEmitter<ArrayList<ProductModel>>) {
        try {
            // The request is built here from the shared builder, so it reflects the builder's
            // state at subscription time.
            val response = FirebasePerfOkHttpClient.execute(client.newCall(builder.build()))
            var isResponseSuccess = false
            if (response.isSuccessful) {
                val productList = repository.parseProducts(response.body()!!.string())
                if (productList != null) {
                    subscriber.onNext(productList)
                    isResponseSuccess = true
                }
            }
            if (!isResponseSuccess) {
                subscriber.onError(Throwable(""))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            subscriber.onError(e)
        }
    }
}
