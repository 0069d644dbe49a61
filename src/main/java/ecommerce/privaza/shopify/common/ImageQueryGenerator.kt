/*
 * Builds Shopify Storefront image query definitions that ask for an image's id, a resized
 * transformed source, the original source and the alt text, sized for either a product detail
 * screen or a product listing. getImageQuery picks the detail builder when the source string
 * equals the PDP analytics tag and the listing builder otherwise. The detail builder tries a JSON
 * image config saved in shared preferences first, then AppConfig.clientInfo.imageConfigModel, then
 * a plain resize with scale 2. The listing builder reads only the client config. Sizes are read
 * from resources, preferences and AppConfig when define runs, not when getImageQuery is called.
 */
package ecommerce.privaza.shopify.common

import android.content.Context
import android.text.TextUtils
import com.shopify.buy3.Storefront
import ecommerce.privaza.shopify.R
import org.json.JSONObject
import privaza.android.baselib.analytics.AppConfig
import privaza.android.baselib.analytics.PlobalFunctions
import privaza.android.baselib.model.ImageConfigModel

object ImageQueryGenerator {

    /**
     * The box is half the screen width by half the pdp_img_height dimension, so a 1080 px wide
     * screen gives a max width of 540.
     */
    private fun getPDPImageQuery(context: Context): Storefront.ImageQueryDefinition {
        return object : Storefront.ImageQueryDefinition {
            override fun define(sc1: Storefront.ImageQuery) {
                // Integer division truncates, so an odd width such as 1081 also yields 540.
                val widthPx = PlobalFunctions.getInstance(context.applicationContext).getScreenWidth()/2
                // getDimension returns pixels as a float; it is truncated to Int before halving,
                // so 801.6 px becomes 800 and then 400.
                val heightPx=context.resources.getDimension(R.dimen.pdp_img_height).toInt()/2
                // Set only once the saved-config branch completes without an exception; while
                // false, the client config or default branch below adds the fields instead.
                var hasSavedConfig = false
                val sharedPref = context.getSharedPreferences(context.packageName,
                        Context.MODE_PRIVATE)
                // The preference key is the PDP tag string with "image_config" appended; the same
                // key is read on the next statement.
                if (sharedPref.contains(
                                "" + context.getString(R.string.tag_analytics_pdp) + "image_config")) {

                    try {
                        // A value that is not valid JSON throws here and is caught below. All
                        // throwing JSON work happens before any field is added to sc1, so the
                        // fallback never adds the fields twice.
                        val jsonObj = JSONObject(
                                sharedPref.getString("" + context.getString(R.string.tag_analytics_pdp) + "image_config", ""))

                        val imageConfigModel = ImageConfigModel()
                        // A missing or JSON-null field becomes an empty string, which matches no
                        // case in the when below and takes the plain resize branch.
                        imageConfigModel.image_alignment_type = if (jsonObj.isNull("image_alignment_type")) "" else jsonObj.getString("image_alignment_type")


                        imageConfigModel.image_view_type = if (jsonObj.isNull("image_view_type")) "" else jsonObj.getString("image_view_type")
                        imageConfigModel.half_width_px=widthPx


                        // Only "square" is handled separately here; "vertical" and every other
                        // value get a plain resize without cropping.
                        when (imageConfigModel.image_view_type) {
                            "square" -> {
                                // With "fill" the image is cropped from the top to the max box;
                                // any other alignment only scales it to fit within the box.
                                if (imageConfigModel.image_alignment_type == "fill") {
                                    sc1.id()
                                    sc1.transformedSrc(object : Storefront.ImageQuery.TransformedSrcArgumentsDefinition {

                                        override fun define(t: Storefront.ImageQuery.TransformedSrcArguments) {
                                            t.maxWidth(
                                                widthPx
                                            )
                                            t.maxHeight(
                                                heightPx
                                            )
                                            t.crop(
                                                Storefront.CropRegion.TOP
                                            )

                                        }
                                    })

                                }else{
                                    sc1.id()
                                    sc1.transformedSrc(object : Storefront.ImageQuery.TransformedSrcArgumentsDefinition {

                                        override fun define(t: Storefront.ImageQuery.TransformedSrcArguments) {
                                            t.maxWidth(
                                                widthPx
                                            )
                                            t.maxHeight(
                                                heightPx
                                            )


                                        }
                                    })
                                }
                                // The original URL and alt text are requested in every branch of
                                // both builders alongside the resized URL.
                                sc1.originalSrc()
                                sc1.altText()
                            }
                            else -> {
                                sc1.id()
                                sc1.transformedSrc(object : Storefront.ImageQuery.TransformedSrcArgumentsDefinition {
                                    override fun define(t: Storefront.ImageQuery.TransformedSrcArguments) {
                                        t.maxWidth(widthPx)
                                        t.maxHeight(heightPx)
                                    }
                                })
                                sc1.originalSrc()
                                sc1.altText()

                            }
                        }



                        // Marks that the saved config supplied the fields, which skips the
                        // client-config branch.
                        hasSavedConfig = true



                    } catch (e: Exception) {
                        // fall back to the client image config below
                    }
                }

                // Reached when no saved config exists or parsing it failed.
                if (!hasSavedConfig) {
                    /*apply client config not having saved*/
                    if (AppConfig.clientInfo.imageConfigModel != null) {

                        // Unlike the saved-config branch, "vertical" and "square" both crop from
                        // the top here regardless of image_alignment_type.
                        when (AppConfig.clientInfo.imageConfigModel.image_view_type) {
                            "vertical" -> {

                                sc1.id()
                                sc1.transformedSrc(object : Storefront.ImageQuery.TransformedSrcArgumentsDefinition {

                                    override fun define(t: Storefront.ImageQuery.TransformedSrcArguments) {
                                        t.maxWidth(
                                            widthPx
                                        )
                                        t.maxHeight(
                                            heightPx
                                        )
                                        t.crop(
                                            Storefront.CropRegion.TOP
                                        )

                                    }
                                })
                                sc1.originalSrc()
                                sc1.altText()
                            }
                            "square" -> {
                                sc1.id()
                                sc1.transformedSrc(object : Storefront.ImageQuery.TransformedSrcArgumentsDefinition {

                                    override fun define(t: Storefront.ImageQuery.TransformedSrcArguments) {
                                        t.maxWidth(
                                            widthPx
                                        )
                                        t.maxHeight(
                                            heightPx
                                        )
                                        t.crop(
                                            Storefront.CropRegion.TOP
                                        )

                                    }
                                })
                                sc1.originalSrc()
                                sc1.altText()
                            }
                            else -> {
                                // Any other view type falls back to a plain fit within the
                                // half-size box.
                                sc1.id()
                                sc1.transformedSrc(object : Storefront.ImageQuery.TransformedSrcArgumentsDefinition {
                                    override fun define(t: Storefront.ImageQuery.TransformedSrcArguments) {
                                        t.maxWidth(widthPx)
                                        t.maxHeight(heightPx)
                                    }
                                })
                                sc1.originalSrc()
                                sc1.altText()
                            }
                        }

                    } else {

                        // With no client config at all, scale(2) is added to the half-size box.
                        sc1.id()
                        sc1.transformedSrc(object : Storefront.ImageQuery.TransformedSrcArgumentsDefinition {
                            override fun define(t: Storefront.ImageQuery.TransformedSrcArguments) {
                                t.maxWidth(widthPx)
                                t.maxHeight(heightPx)
                                t.scale(2)
                            }
                        })
                        sc1.originalSrc()
                        sc1.altText()
                    }
                }
            }
        }
    }

    /**
     * The listing builder ignores saved preferences; the base box is the home_page_item_height
     * dimension, truncated to Int.
     */
    private fun getPLPImageQuery(context: Context): Storefront.ImageQueryDefinition {
        return object : Storefront.ImageQueryDefinition {
            override fun define(sc1: Storefront.ImageQuery) {
                val height = context.resources.getDimension(R.dimen.home_page_item_height).toInt()
                // Without a client config the else branch at the end requests a height-by-height
                // box at scale 2.
                if (AppConfig.clientInfo.imageConfigModel != null) {

                    val imageConfigModel = AppConfig.clientInfo.imageConfigModel
                    when (imageConfigModel.image_view_type) {
                        "square" -> {
                            // Starts from the dimension height and is replaced only when
                            // half_width_px is positive, so a zero or negative value keeps the
                            // resource height.
                            var newheight=height

                            if(imageConfigModel.half_width_px>0){
                                 // A half_width_px of 540 gives a 270 by 270 square box.
                                 newheight = imageConfigModel.half_width_px / 2
                            }

                            // Same "fill" rule as on the detail screen: crop from the top instead
                            // of only fitting.
                            if (imageConfigModel.image_alignment_type == "fill") {
                                sc1.id()
                                sc1.transformedSrc(object : Storefront.ImageQuery.TransformedSrcArgumentsDefinition {

                                    override fun define(t: Storefront.ImageQuery.TransformedSrcArguments) {
                                        t.maxWidth(
                                            newheight
                                        )
                                        t.maxHeight(
                                            newheight
                                        )

                                        t.crop(
                                            Storefront.CropRegion.TOP
                                        )

                                    }
                                })
                            }else {
                                sc1.id()
                                sc1.transformedSrc(object : Storefront.ImageQuery.TransformedSrcArgumentsDefinition {

                                    override fun define(t: Storefront.ImageQuery.TransformedSrcArguments) {
                                        t.maxWidth(
                                            newheight
                                        )
                                        t.maxHeight(
                                            newheight
                                        )

                                    }
                                })
                            }


                            sc1.originalSrc()
                            sc1.altText()
                        }
                        "vertical" -> {

                            var newheight=height

                            if(imageConfigModel.half_width_px>0){
                                // Same derivation as the square case; the height below is then 1.5
                                // times this width.
                                newheight = (imageConfigModel.half_width_px) / 2
                            }

                            if(imageConfigModel.image_alignment_type == "fill"){

                                sc1.id()
                                sc1.transformedSrc(object : Storefront.ImageQuery.TransformedSrcArgumentsDefinition {

                                    override fun define(t: Storefront.ImageQuery.TransformedSrcArguments) {
                                        t.maxWidth(
                                            newheight
                                        )
                                        // A 2:3 portrait box: width 270 gives height 405, and an
                                        // odd width such as 271 gives 406.5, truncated to 406.
                                        t.maxHeight(
                                                (newheight * 1.5).toInt()
                                        )

                                        t.crop(
                                                Storefront.CropRegion.TOP
                                        )

                                    }
                                })
                            }else{

                                sc1.id()
                                sc1.transformedSrc(object : Storefront.ImageQuery.TransformedSrcArgumentsDefinition {

                                    override fun define(t: Storefront.ImageQuery.TransformedSrcArguments) {
                                        t.maxWidth(
                                            newheight
                                        )
                                        t.maxHeight(
                                                (newheight * 1.5).toInt()
                                        )

                                    }
                                })
                            }
                            sc1.originalSrc()
                            sc1.altText()
                        }
                        else -> {

                            // Any other view type ignores half_width_px and asks for a square box
                            // of the resource height at scale 2.
                            sc1.id()
                            sc1.transformedSrc(object : Storefront.ImageQuery.TransformedSrcArgumentsDefinition {

                                override fun define(t: Storefront.ImageQuery.TransformedSrcArguments) {
                                    t.maxWidth(
                                        height
                                    )

                                    t.maxHeight(
                                        height
                                    )
                                    t.scale(
                                        2
                                    )

                                }
                            })
                            sc1.originalSrc()
                            sc1.altText()
                        }
                    }
                } else {

                    // Same request as the unknown-view-type branch above.
                    sc1.id()
                    sc1.transformedSrc(object : Storefront.ImageQuery.TransformedSrcArgumentsDefinition {

                        override fun define(t: Storefront.ImageQuery.TransformedSrcArguments) {
                            t.maxWidth(
                                    height
                            )
                            t.maxHeight(
                                    height
                            )
                            t.scale(
                                    2
                            )

                        }
                    })
                    sc1.originalSrc()
                    sc1.altText()
                }
            }
        }
    }

    /**
     * Entry point. An empty or null source, or any string other than the PDP tag, gets the listing
     * query.
     */
    fun getImageQuery(context: Context, source: String): Storefront.ImageQueryDefinition {

        return if(!TextUtils.isEmpty(source) && source == context.getString(R.string.tag_analytics_pdp)){
            this.getPDPImageQuery(context)
        }else{
            this.getPLPImageQuery(context)
        }

    }
}
