/*
 * Fetches a product's images from the store's admin REST API and groups them into lists keyed by
 * variant id, for use as per-variant galleries. fetchImages builds an authenticated GET request
 * and wraps it in an Observable. On subscription it first runs applyVariantConfig, which may
 * reject the product and also sets the showcase position and skip count; it then executes the call
 * and hands the body to parseImages. parseImages buckets images by variant id, putting images tied
 * to no variant under "showcase", and placeShowcaseImages then merges that bucket into every
 * variant bucket. The config fields are only read during subscription, so calling parseImages
 * directly uses the defaults.
 */
package ecommerce.privaza.shopify.checkout

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import ecommerce.plobalapps.shopify.common.Utility
import ecommerce.privaza.shopify.json.ProductJsonParser
import io.reactivex.Observable
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.json.JSONObject
import privaza.android.baselib.constants.Constants
import privaza.android.baselib.model.ClientBasicInfo
import privaza.android.baselib.model.ImageInfo
import privaza.android.baselib.model.ProductModel

class ProductImageFetcher(private var context: Context, private val produtcModel: ProductModel, private val variantImageAutomator: JSONObject) {
    /**
     * Where showcase images go in each variant list: "at_end" appends them, any other non-empty
     * value puts them first, and an empty value leaves the buckets unmerged.
     */
    private var showcasePosition: String = "at_end"
    /**
     * Number of leading showcase images dropped before merging; zero or a negative value drops
     * none.
     */
    private var imagesToSkip = 0
    private val utility : Utility = Utility.getInstance(context)
    companion object{
        private val TAG = "ShopHandler"
    }

    // Reads the automator config; returns false when the product's tags exclude it from the automator.
    private fun applyVariantConfig():Boolean{
        try {
            // Without a "variant_image_automator_config" object the product is accepted and the
            // defaults stay in force.
            if (null!=variantImageAutomator && !variantImageAutomator.isNull("variant_image_automator_config")){
                val variantConfig = variantImageAutomator.getJSONObject("variant_image_automator_config")
                if (!variantConfig.isNull("limit_on_product")){
                    when(variantConfig.getString("limit_on_product")){
                        "include_selected" -> {
                            if (TextUtils.isEmpty(produtcModel.tags)){
                                return false
                            }
                            // This is a substring test on the whole tags string, so any text
                            // containing "via_enabled" admits the product.
                            if (!(produtcModel.tags!!.contains("via_enabled"))){
                                return false
                            }
                        }
                        "exclude_selected" -> {
                            // Products with no tags are never excluded under this mode.
                            if (!TextUtils.isEmpty(produtcModel.tags)){
                                if (produtcModel.tags!!.contains("via_disabled")){
                                    return false
                                }
                            }
                        }
                    }
                }
                if (!variantConfig.isNull("showcase_image_position")){
                    showcasePosition = variantConfig.getString("showcase_image_position")
                }
                if (!variantConfig.isNull("showcase_images_to_skip")){
                    this.imagesToSkip = variantConfig.getInt("showcase_images_to_skip")
                }
            }
        } catch (e: Exception) {
        }
        // Also reached after a parse exception, so a malformed config still accepts the product,
        // keeping whatever values were read before the failure.
        return true
    }

    fun fetchImages():Observable<HashMap<String,ArrayList<ImageInfo>>>{
        val clientDetails: ClientBasicInfo = Constants.clientBasicInfo
        // The host comes from the shared client info, and the product id placeholder in the path
        // is replaced with the model's id.
        var url = "https://" + clientDetails.myshopify_domain + "/admin/api/2021-01/products/<product_id>/images.json"
        if (url?.contains("<product_id>")!!){
            val productId: String = produtcModel.product_id
            url = url.replace("<product_id>",productId)
        }
        // Each call builds its own client with one-minute connect, write and read limits, plus the
        // authenticator below for authentication challenges.
        val client = OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .authenticator(BasicAuthenticator())
                .build()
        val builder = Request.Builder().url(url)
        // Credentials are the app API key and token joined by a colon, Base64 encoded with NO_WRAP
        // so the header value holds no line break.
        val request = builder.addHeader(
                "Authorization", "Basic " + Base64.encodeToString(
                (utility.getApp_api_key() + ":" +
                        utility.app_token).toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        )
                .get()
                .build()
        // Nothing runs until subscription, and the call blocks the subscribing thread, so the
        // caller picks the scheduler.
        return Observable.create<HashMap<String,ArrayList<ImageInfo>>> { subscriber ->
            var hasResponse = false
            try {
                // Config must be applied before parsing because parseImages and
                // placeShowcaseImages read the position and skip count it sets; an excluded
                // product skips the request and ends in the error below.
                if(applyVariantConfig()){
                    val response: okhttp3.Response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                    hasResponse = response.isSuccessful
                    if (hasResponse){
                        val dataResponse: String = response.body()!!.string()
                        val images = parseImages(dataResponse)
                        if (null!=images){
                            subscriber.onNext(images)
                            subscriber.onComplete()
                        }else{
                            // A body that yields no groups is treated like a failed response.
                            hasResponse = false
                        }
                    }
                }
                // Excluded products, non-success status codes and empty parses all end in an error
                // with an empty message, so subscribers cannot tell these cases apart by message.
                if (!hasResponse){
                    subscriber.onError(Throwable(""))
                }
            }catch (e : Exception){
                e.printStackTrace()
                // Network and parse exceptions reach the subscriber unchanged.
                subscriber.onError(e)
            }
        }
    }

    // Groups the product images by variant id; images without variant ids go under "showcase".
    fun parseImages(dataResponse: String):HashMap<String,ArrayList<ImageInfo>>?{
        try {
            if (!TextUtils.isEmpty(dataResponse)) {
                val jsonObject = JSONObject(dataResponse)
                val sortedImages = HashMap<String,ArrayList<ImageInfo>>()
                if (!jsonObject.isNull("images")) {
                    val imagesArray = jsonObject.getJSONArray("images")
                    val productJsonParser = ProductJsonParser(context)
                    if (imagesArray.length()>0) {
                        val allImages= ArrayList<Any>()
                        val totalImages: Int = imagesArray.length()
                        for (i in 0 until totalImages) {
                            // Default bucket for images with no variant_ids; an empty array also
                            // leaves it unchanged, since the inner loop never runs.
                            var allIds = "showcase"
                            val image = imagesArray.getJSONObject(i)
                            if (!image.isNull("variant_ids")) {
                                val variantIds = image.getJSONArray("variant_ids")
                                val totalVariantIds = variantIds.length()
                                for (j in 0 until totalVariantIds) {
                                    // The ids are joined into one comma string, e.g. [11, 22]
                                    // becomes "11,22", which is split again below so the image is
                                    // filed under "11" and under "22".
                                    if (j == 0) {
                                        allIds = ""
                                    }
                                    allIds = allIds!! + variantIds.getString(j)
                                    if (j != variantIds.length() - 1) {
                                        allIds = "$allIds,"
                                    }
                                }
                            }
                            val variantsArray = allIds.split(",")
                            // In the showcase case the split gives the single key "showcase". Both
                            // branches add the parsed image to an existing bucket or create one,
                            // and an image that fails to parse still creates an empty bucket for a
                            // new key.
                            if(allIds == "showcase"){
                                for (id in variantsArray){
                                    if (sortedImages.containsKey(id)){
                                        val imagesBefore = sortedImages.get(id)!!
                                        val imageInfo = productJsonParser.parseImage(image)
                                        if (null!=imageInfo){
                                            imagesBefore.add(imageInfo)
                                        }
                                    }else{
                                        val imagesInfo = ArrayList<ImageInfo>()
                                        val imageInfo = productJsonParser.parseImage(image)
                                        if (null!=imageInfo){
                                            imagesInfo.add(imageInfo)
                                        }
                                        sortedImages.put(id,imagesInfo)
                                    }
                                }
                            }else{
                                for (id in variantsArray){
                                    if (sortedImages.containsKey(id)){
                                        val imagesBefore = sortedImages.get(id)!!
                                        val imageInfo = productJsonParser.parseImage(image)
                                        if (null!=imageInfo){
                                            imagesBefore.add(imageInfo)
                                        }
                                    }else{
                                        val imagesInfo = ArrayList<ImageInfo>()
                                        val imageInfo = productJsonParser.parseImage(image)
                                        if (null!=imageInfo){
                                            imagesInfo.add(imageInfo)
                                        }
                                        sortedImages.put(id,imagesInfo)
                                    }
                                }
                            }
                        }
                    }
                    // An empty map yields null rather than an empty result, which fetchImages
                    // reports as an error.
                    if (sortedImages.size>0){
                        if (!TextUtils.isEmpty(this.showcasePosition)){
                            return placeShowcaseImages(sortedImages)
                        }else{
                            return sortedImages
                        }
                    }
                }
            }
            return null
        }catch (e:Exception){
            e.printStackTrace()
            return null
        }
    }

    // Drops the configured number of showcase images, then adds the rest to every variant's list.
    fun placeShowcaseImages(sortedImages: HashMap<String, ArrayList<ImageInfo>>): HashMap<String, ArrayList<ImageInfo>> {
        // The showcase bucket stays in the returned map alongside the variant buckets.
        if (sortedImages.containsKey("showcase")){
            var showcaseImages = sortedImages.get("showcase")
            if (null!=showcaseImages && showcaseImages.size>0){
                // Skipping removes from the front of the showcase list in place and stops once it
                // is empty, so a skip count above its size just empties it.
                if (imagesToSkip>0){
                    for (i in 0 until imagesToSkip){
                        if (showcaseImages.size>0){
                            showcaseImages.removeAt(0)
                        }
                    }
                }
                // Worked example: skip 1, showcase [A, B], variant "11" holding [V]; "at_end"
                // gives [V, B], any other position gives [B, V]. Every variant receives the same
                // remaining showcase images.
                for (item in sortedImages.entries){
                    val key = item.key
                    val value = item.value
                    val allImages = value
                    if (key!="showcase"){
                        if (this.showcasePosition == "at_end"){
                            allImages?.addAll(showcaseImages)
                        }else{
                            allImages?.addAll(0,showcaseImages)
                        }
                    }
                }
            }
        }
        return sortedImages
    }

    /**
     * OkHttp calls this on an authentication challenge to get a request to retry with.
     */
    inner class BasicAuthenticator : Authenticator {
        @Throws(IOException::class)
        override fun authenticate(route: Route?, response: okhttp3.Response): Request? {
            var credential = "Basic " + Base64.encodeToString(
                    (utility.getApp_api_key() + ":" +
                    utility.app_token).toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            // The credential is rebuilt from the same key and token as the original header, so a
            // match means these credentials were already sent.
            if (credential == response.request().header("Authorization")) {
                return null // If we already failed with these credentials, don't retry.
            }
            return response.request().newBuilder()
                    .header("Authorization", credential)
                    .build()
        }
    }
}
