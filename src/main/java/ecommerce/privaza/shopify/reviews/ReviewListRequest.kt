/*
 * Builds a GET request for one page of a product's reviews and returns an Observable that runs it
 * through ReviewListSubscriber once subscribed. The base URL and access token come from the app's
 * private shared preferences, and page, per_page, product_id and the token are sent as query
 * parameters. The subscriber calls back getPage to work out the next page and processResponse
 * before emitting.
 */
package ecommerce.privaza.shopify.reviews

import android.content.Context

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request

import privaza.android.baselib.analytics.AppConfig
import privaza.android.baselib.model.integrations.DataPassingModel

/**
 * Description: get call to fetch a page of reviews for a product
 */
class ReviewListRequest(private var prodcutId: String,
                        private var page: Int,
                        private var perPage: Int,
                        private var context: Context,
                        private var type: String) {

    fun fetchReviews(): Observable<DataPassingModel> {

        val preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val baseUrl1 = preferences.getString(AppConfig.BaseUrlKeys.baseUrlKey, "")
        val accessToken=preferences.getString("access_token","")

        // The stored base URL should carry no query of its own, since "?page=" is appended
        // directly; page 2 with perPage 10 gives
        // ...?page=2&per_page=10&product_id=<id>&access_token=<token>.
        val finalString=baseUrl1+"?page="+page+"&per_page="+perPage+"&product_id="+prodcutId+"&access_token="+accessToken

        val client = OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build()

        val builder = Request.Builder().url(finalString).get()
        builder.addHeader("x-plobal-shop-url", AppConfig.clientInfo.myshopify_domain)
        builder.addHeader("x-plobal-integration", type)

        val request = builder.build()

        // The request is built once, but each subscription creates a new call, so subscribing
        // twice fetches twice.
        return Observable.create(ReviewListSubscriber(this,client,request))
    }
    fun getPage(): Int {
        return page
    }


    fun processResponse(response: DataPassingModel): DataPassingModel {
        return response
    }
}
