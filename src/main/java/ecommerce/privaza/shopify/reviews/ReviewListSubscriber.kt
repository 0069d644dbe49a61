/*
 * Executes the review-page GET on the subscribing thread, timed through Firebase Performance's
 * OkHttp wrapper, and turns the JSON reply into one DataPassingModel. It reads the totals from
 * response.bottomline and each entry of response.reviews into a ReviewlistModel, then sets either
 * the next page number or the end flag. A non-success status or any exception in the call or
 * parsing ends the stream with onError instead of a value.
 */
package ecommerce.privaza.shopify.reviews

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.util.ArrayList

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

import privaza.android.baselib.model.integrations.DataPassingModel
import privaza.android.baselib.model.integrations.ReviewlistModel

internal class ReviewListSubscriber
(private val owner: ReviewListRequest, private val client: OkHttpClient, private val request: Request): ObservableOnSubscribe<DataPassingModel> {

    override fun subscribe(subscriber: ObservableEmitter<DataPassingModel>) {
        try {
            // execute blocks until the reply arrives or one of the one-minute timeouts set by
            // ReviewListRequest expires.
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            val success = response.isSuccessful

            if (success) {
                val jsonResponse = response.body()!!.string()
                val dataModel = DataPassingModel()

                val modelDataList = ArrayList<ReviewlistModel>()
                val jobj = JSONObject(jsonResponse)
                // A missing key or wrong type here or in the loop throws JSONException, which the
                // catch below turns into onError, so one malformed review fails the whole page.
                val reviewObj = jobj.getJSONObject("response")
                val reviewDataArray = reviewObj.getJSONArray("reviews")
                val bottomObj = reviewObj.getJSONObject("bottomline")
                dataModel.totalreview=bottomObj.getInt("total_review")
                // getInt truncates a fractional average, e.g. 4.6 becomes 4.
                dataModel.avgreview=bottomObj.getInt("average_score")

                for (i in 0 until reviewDataArray.length()) {

                    val dataobj = reviewDataArray.getJSONObject(i)
                    val id = dataobj.getString("id")
                    val score = dataobj.getInt("score")
                    val votesUp=dataobj.getInt("votes_up")
                    val votesDown=dataobj.getInt("votes_down")
                    val content = dataobj.getString("content")
                    val title = dataobj.getString("title")
                    val createdAt = dataobj.getString("created_at")
                    val productId = dataobj.getString("product_id")
                    val userobj=dataobj.getJSONObject("user")
                    val reviewAuthor=userobj.getString("display_name").toString()

                    val review=ReviewlistModel(id, score, votesUp, votesDown, content, title, createdAt, productId,
                            reviewAuthor)

                    modelDataList.add(review)

                }
                // an empty page marks the end of the review list
                if(modelDataList.size>0){
                    // A non-empty page 3 sets pagebumber to 4 for the caller's next request.
                    dataModel.pagebumber= owner.getPage()+1
                    dataModel.reviewlistModels=modelDataList
                }
                else{
                    // Only is_end and the bottomline totals are set here; pagebumber and the list
                    // keep whatever values DataPassingModel starts with.
                    dataModel.is_end=true
                }

                val data = owner.processResponse(dataModel)
                subscriber.onNext(data)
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
