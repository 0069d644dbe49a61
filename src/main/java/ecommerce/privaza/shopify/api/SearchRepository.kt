/*
 * Queries a search integration endpoint for a keyword and page and converts the response into a
 * ConfigModel carrying products, optional categories and a status object. search builds the paged
 * URL and an Observable backed by SearchOnSubscribe, which calls parseResponse with the body.
 * parseResponse relies on parseProduct and parseCategories and advances the page field after each
 * parsed response, so the instance tracks the next page to request.
 */
package ecommerce.privaza.shopify.api

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.google.gson.Gson
import ecommerce.privaza.shopify.R
import ecommerce.plobalapps.shopify.common.Utility
import ecommerce.privaza.shopify.json.ProductJsonParser
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import privaza.android.baselib.analytics.AnalyticsLogger
import privaza.android.baselib.analytics.Constants
import privaza.android.baselib.analytics.ErrorReportTask
import privaza.android.baselib.model.CategoryModel
import privaza.android.baselib.model.ConfigModel
import privaza.android.baselib.model.ImageInfo
import privaza.android.baselib.model.IntegrationsModel
import privaza.android.baselib.model.ProductModel
import privaza.android.baselib.model.Variant

class SearchRepository(context: Context,
                       private val integrationsModel:IntegrationsModel,
                       private val keyword: String,
                       private var page: String?,
                       private val paginated: Boolean,
                       private val withCategories:Boolean
) {
    private val utility = Utility.getInstance(context)
    private var context: Context? = context
    companion object {
        private val TAG: String = SearchRepository::class.java.simpleName
    }
    fun search(): Observable<ConfigModel> {
            // An empty or null page starts at 1, and the value is stored so parseResponse can
            // advance it.
            if (TextUtils.isEmpty(page)) {
                page = "1"
            }
        val url = integrationsModel.url
        // With page 2, keyword "red shoe" and categories off, the appended suffix is
        // &page_num=2&q=red%20shoe; it begins with &, so it continues the integration URL's own
        // query.
        val url1 = if(withCategories) "$url&page_num=${page}&with_categories=1&q=${Uri.encode(keyword)}"  else "$url&page_num=${page}&q=${Uri.encode(keyword)}"
        AnalyticsLogger.log("Customer URL", url1)
        val client = OkHttpClient()
        val request = Request.Builder().url(url1).get().build()
        val observable = Observable.create(SearchOnSubscribe(this, client, request))
        return observable
    }

    fun parseResponse(dataResponse: String): ConfigModel? {
        try {
            if (!TextUtils.isEmpty(dataResponse)) {
                val model = ConfigModel()
                val jsonObject = JSONObject(dataResponse)
                val productsJsonObject = JSONObject()
                // getInt throws when total_results is absent, which sends the whole parse to the
                // error report and returns null.
                val totalItems : Int = jsonObject.getInt("total_results")

                productsJsonObject.put(context!!.getString(R.string.keywords),keyword)

                val categoryArray:JSONArray? = if(jsonObject.has("categories")) jsonObject.getJSONArray("categories") else null
                var categoryLength=0
                if(categoryArray!=null && categoryArray!!.length()>0){
                    categoryLength = categoryArray.length()
                    model.object3 = parseCategories(categoryArray)
                }

                // With no results and no categories there are no items to read: page 1 or no page
                // reports a failed request, while a later page reports success with products_end,
                // so pagination ends instead of failing.
                if (totalItems <= 0 && categoryLength <= 0) {
                    if (TextUtils.isEmpty(page) || page.equals("1")) {
                        productsJsonObject.put("REQUEST_STATUS", false)
                    } else {
                        productsJsonObject.put("products_end", true)
                        productsJsonObject.put("REQUEST_STATUS", true)
                    }
                    model.object2 = productsJsonObject
                    return model
                }
                val productList = ArrayList<ProductModel?>()
                // items must be present whenever there are results or categories; otherwise
                // getJSONArray throws and null is returned.
                val productsArray = jsonObject.getJSONArray("items")
                if (productsArray.length() > 0) {
                    for (i in 0 until productsArray.length()) {
                        val productJsonObject = productsArray.getJSONObject(i)
                        val productModel = parseProduct(productJsonObject)
                        if (productModel != null)
                            productList.add(productModel)
                    }
                }
                productsJsonObject.put("REQUEST_STATUS", true)
                productsJsonObject.put("totalItems",totalItems)
                model.object1 = productList
                // products_end compares totalItems with the raw item count, not the parsed list:
                // 40 total and 20 items give false, 20 and 20 give true, and an empty items array
                // gives true.
                if(totalItems == productsArray.length()){
                    productsJsonObject.put("products_end",true)
                }else if(productsArray.length()>0){
                    productsJsonObject.put("products_end",false)
                }else if(productsArray.length()==0){
                    productsJsonObject.put("products_end",true)
                }
                // The page is advanced and returned under TAG, so page 3 becomes 4; a non-numeric
                // page throws here and the response yields null.
                if(!TextUtils.isEmpty(page)){
                    page = (page!!.toInt()+1).toString()
                }
                productsJsonObject.put("TAG", page)
                model.object2 = productsJsonObject
                return model
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorReportTask(context!!,
                            e,
                            Constants.clientBasicInfo.app_id,
                            "",
                            SearchRepository::class.java.simpleName)
                    .execute()
        }
        return null
    }

    /**
     * Reads the l and id fields of each category into a CategoryModel; a malformed entry stops the
     * loop but keeps the categories read before it.
     */
    private fun parseCategories(arrayCategories:JSONArray):MutableList<CategoryModel>{
        val list  = mutableListOf<CategoryModel>()
        try{
        if(arrayCategories.length()>0) {
            for(i in 0 until arrayCategories.length()){
            val model = CategoryModel()
            val jsonObject = arrayCategories.getJSONObject(i)
            model.category_name  = jsonObject.getString("l")
            model.category_id = jsonObject.getString("id")
            list.add(model)
            }
        }
        } catch (e: JSONException){
            e.printStackTrace()
        }
        return list
    }

    /**
     * Builds a ProductModel with a single variant from one search item; a missing p, s, l, u or id
     * field makes it return null, so the caller skips the item.
     */
    private fun parseProduct(jsonObject: JSONObject):ProductModel?{
        return try{
            val product = ProductModel()
            val jsonParser = ProductJsonParser(context)
            val gson = Gson()
            val variantList:ArrayList<Variant?> = arrayListOf()
            val variant = Variant()
            val price = jsonObject.getDouble("p").toFloat()
            val compare_price_float = if(jsonObject.has("p_c")) jsonObject.getString("p_c") else null
            // An absent or empty compare price becomes 0, which leaves the discount unset.
            val comparePriceFloat = if(compare_price_float!=null && !TextUtils.isEmpty(compare_price_float)) compare_price_float.toFloat() else 0f
            var variant_id = jsonObject.getString("s")
            // the variant id may come with a prefix separated by "::"
            if(variant_id.contains("::")) {
                // Only the segment after the first separator is kept, so a::123 becomes 123.
                val s = variant_id.split("::")
                variant_id = s[1]
            }
            variant.variants_Id = variant_id
            variant.position = 0
            variant.original_price = comparePriceFloat
            variant.price = price
            if (comparePriceFloat != 0f) {
                // The discount is a percentage of the compare price: compare 50 and price 40 give
                // (50 - 40) * 100 / 50 = 20.
                val value = (comparePriceFloat - price) * 100 / comparePriceFloat
                variant.total_discount = value
            }
            variant.quantity = 0
            variantList.add(variant)

            if(!jsonObject.isNull("t2")){
                val image_url = jsonObject.getString("t2")
                if(!TextUtils.isEmpty(image_url)){
                    val imageList:ArrayList<ImageInfo?> = arrayListOf()
                    val imageInfo = ImageInfo()
                    imageInfo.src = image_url
                    imageInfo.originalSrc = image_url
                    imageList.add(imageInfo)
                    product.imageInfoList  = imageList
                }
            }
            if (product.imageInfo == null
                    && product.imageInfoList != null && product.imageInfoList.size > 0)
                product.imageInfo = product.imageInfoList[0]

            product.title = jsonObject.getString("l")
            var handle = jsonObject.getString("u")
            if(!TextUtils.isEmpty(handle)){
                // The handle is the third slash-separated segment of u: /products/blue-cap splits
                // into "", products and blue-cap, so blue-cap is kept. With fewer segments
                // productHandle stays unset and the raw u value goes into the URL.
                val s = handle.split("/")
                if(s.size>2) {
                    handle = s[2]
                    product.productHandle = handle
                }
            }

            product.product_id = jsonObject.getString("id")

            product.productURL  = "https://"+utility.shop_url+"/products/"+ handle
            product.variantList = variantList
            product.isOutOfStock = false
            product.published_at = "Integration"
            // The Gson snapshot is taken last, so it includes every field set above.
            product.jsonObject = gson.toJson(product)

            product
        } catch (e:Exception){
            null
        }
    }

}
