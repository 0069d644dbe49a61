/*
 * Checks whether a given discount code exists in the store by POSTing a GraphQL query to the
 * shop's admin endpoint and scanning the reply. queryDiscountCodes builds the request, with the
 * access token from Utility and the code placed in the priceRules search, and hands it to a
 * DiscountCodeSubscriber. Nothing is sent until the returned Observable is subscribed. The
 * subscriber then runs the call and passes the body back to parseDiscountCode, which walks the
 * price rules down to their discount codes. The code being searched is fixed per instance, so each
 * lookup needs its own handler.
 */
package ecommerce.plobalapps.shopify.discount

import android.content.Context
import android.text.TextUtils
import ecommerce.plobalapps.shopify.common.Utility
import ecommerce.plobalapps.shopify.support.response.AppliedDiscount
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import privaza.android.baselib.analytics.Constants

class AdminGqlPriceRulesHandler(private var context: Context, private val discountCode:String){

    /**
     * Supplies the app_token sent as the X-Shopify-Access-Token header. It is fetched once in init
     * from the shared Utility instance.
     */
    private val utility: Utility

    init {
        utility = Utility.getInstance(context)
    }

    /**
     * Only prepares the request. The Observable is cold, so each subscription sends the POST again
     * on whichever thread subscribes.
     */
    fun queryDiscountCodes(): Observable<AppliedDiscount> {
        val clientBasicInfo= Constants.clientBasicInfo
        val url = "https://" + clientBasicInfo.myshopify_domain + "/admin/api/2021-01/graphql.json"
        val json = JSONObject()
        val JSON = MediaType.parse("application/json; charset=utf-8")
        try{
            // escape the code so it cannot break out of the GraphQL string literal
            val escapedCode = discountCode.replace("\\", "\\\\").replace("\"", "\\\"")
            // Asks for at most 10 price rules matching the code and at most 10 codes under each,
            // so parseDiscountCode only sees those first pages. For example, the code ab"c is sent
            // as ab\"c inside the query string.
            json.put("query", "{ shop { name priceRules(first: 10, query: \""+ escapedCode + "\") { edges { node { discountCodes(first: 10) { edges { node { code id } cursor } } } cursor } } } }")
            json.put("variables", null)
            json.put("operationName", null)
        }catch (e: Exception){

        }

        // A new client is built for every lookup, with two-minute connect, write and read
        // timeouts.
        val client = OkHttpClient.Builder().connectTimeout(2, TimeUnit.MINUTES).writeTimeout(2,
            TimeUnit.MINUTES).readTimeout(2, TimeUnit.MINUTES).build()
        val request = Request.Builder()
        request.addHeader("X-Shopify-Access-Token", utility.app_token)
            .addHeader("Content-Type", "application/json")


        val body = RequestBody.create(JSON,json.toString())


        request.url(url).method("POST",body)

        // The builder, not a built Request, is passed on; DiscountCodeSubscriber calls build() on
        // each subscription.
        return Observable.create(DiscountCodeSubscriber(this, client, request))
    }

    /**
     * Returns null for an empty body, for malformed JSON (the exception is printed), for any
     * missing or JSON-null level, or when no returned code matches. Otherwise it returns the first
     * match in rule order, then code order.
     */
    fun parseDiscountCode(dataResponse: String):AppliedDiscount? {

        try {
            if (!TextUtils.isEmpty(dataResponse)) {
                val jsonObj = JSONObject(dataResponse)

                if(!jsonObj.isNull("data")){
                    val dataObject = jsonObj.getJSONObject("data")

                    if(!dataObject.isNull("shop")){
                        val shopObject = dataObject.getJSONObject("shop")

                        if(!shopObject.isNull("priceRules")){
                            val priceRulesObject = shopObject.getJSONObject("priceRules")

                            if(!priceRulesObject.isNull("edges")){
                                val edgesArray = priceRulesObject.getJSONArray("edges")

                                (0 until edgesArray.length()).forEach { i ->
                                    val edgeItem = edgesArray.getJSONObject(i)

                                    if(!edgeItem.isNull("node")){

                                        val node = edgeItem.getJSONObject("node")

                                        if(!node.isNull("discountCodes")){
                                            val discountCodesObject = node.getJSONObject("discountCodes")

                                            if(!discountCodesObject.isNull("edges")){
                                                val discountCodesArray = discountCodesObject.getJSONArray("edges")

                                                // Skips a rule whose code list is empty, so the next
                                                // rule is searched.
                                                if(discountCodesArray!= null && discountCodesArray.length()>0) {

                                                    (0 until discountCodesArray.length()).forEach { j ->
                                                        val discountCodeObj = discountCodesArray.getJSONObject(j)

                                                        if(!discountCodeObj.isNull("node")){
                                                            val nodeObject = discountCodeObj.getJSONObject("node")
                                                            if(!nodeObject.isNull("code")){
                                                                val code = nodeObject.getString("code")
                                                                // The comparison is exact and case-sensitive: with
                                                                // discountCode "SAVE10", a returned "save10" does
                                                                // not match.
                                                                if(code == discountCode){
                                                                    // The first two arguments are the same for every
                                                                    // match; only the matched code varies.
                                                                    return AppliedDiscount("0",true, code)
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }

        }catch (e:Exception){
            e.printStackTrace()

        }

        return null
    }

    companion object {
        private val TAG = "AdminGQLPriceRulesHandler"
    }

}
