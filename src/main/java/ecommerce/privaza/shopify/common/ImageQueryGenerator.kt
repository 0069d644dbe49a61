package ecommerce.privaza.shopify.common

import android.content.Context
import android.text.TextUtils
import com.shopify.buy3.z
import ecommerce.privaza.shopify.R
import org.json.JSONObject
import privaza.android.baselib.analytics.AppConfig
import privaza.android.baselib.analytics.PlobalFunctions
import privaza.android.baselib.model.ImageConfigModel

object ImageQueryGenerator {

    private fun getPDPImageQuery(context: Context): z.tc {
        return object : z.tc {
            override fun define(sc1: z.sc) {
                val widthPx = PlobalFunctions.getInstance(context.applicationContext).getScreenWidth()/2
                val heightPx=context.resources.getDimension(R.dimen.pdp_img_height).toInt()/2
                var hasSavedConfig = false
                val sharedPref = context.getSharedPreferences(context.packageName,
                        Context.MODE_PRIVATE)
                if (sharedPref.contains(
                                "" + context.getString(R.string.tag_analytics_pdp) + "image_config")) {

                    try {
                        val jsonObj = JSONObject(
                                sharedPref.getString("" + context.getString(R.string.tag_analytics_pdp) + "image_config", ""))

                        val imageConfigModel = ImageConfigModel()
                        imageConfigModel.image_alignment_type = if (jsonObj.isNull("image_alignment_type")) "" else jsonObj.getString("image_alignment_type")


                        imageConfigModel.image_view_type = if (jsonObj.isNull("image_view_type")) "" else jsonObj.getString("image_view_type")
                        imageConfigModel.half_width_px=widthPx


                        when (imageConfigModel.image_view_type) {
                            "square" -> {
                                if (imageConfigModel.image_alignment_type == "fill") {
                                    sc1.b()
                                    sc1.a(object : z.sc.b_2 {

                                        override fun define(t: z.sc.a_2) {
                                            t.b(
                                                widthPx
                                            )
                                            t.a(
                                                heightPx
                                            )
                                            t.a(
                                                z.Xa.TOP
                                            )

                                        }
                                    })

                                }else{
                                    sc1.b()
                                    sc1.a(object : z.sc.b_2 {

                                        override fun define(t: z.sc.a_2) {
                                            t.b(
                                                widthPx
                                            )
                                            t.a(
                                                heightPx
                                            )


                                        }
                                    })
                                }
                                sc1.a()
                                sc1.c()
                            }
                            else -> {
                                sc1.b()
                                sc1.a(object : z.sc.b_2 {
                                    override fun define(t: z.sc.a_2) {
                                        t.b(widthPx)
                                        t.a(heightPx)
                                    }
                                })
                                sc1.a()
                                sc1.c()

                            }
                        }



                        hasSavedConfig = true



                    } catch (e: Exception) {
                        // fall back to the client image config below
                    }
                }

                if (!hasSavedConfig) {
                    /*apply client config not having saved*/
                    if (AppConfig.clientInfo.imageConfigModel != null) {

                        when (AppConfig.clientInfo.imageConfigModel.image_view_type) {
                            "vertical" -> {

                                sc1.b()
                                sc1.a(object : z.sc.b_2 {

                                    override fun define(t: z.sc.a_2) {
                                        t.b(
                                            widthPx
                                        )
                                        t.a(
                                            heightPx
                                        )
                                        t.a(
                                            z.Xa.TOP
                                        )

                                    }
                                })
                                sc1.a()
                                sc1.c()
                            }
                            "square" -> {
                                sc1.b()
                                sc1.a(object : z.sc.b_2 {

                                    override fun define(t: z.sc.a_2) {
                                        t.b(
                                            widthPx
                                        )
                                        t.a(
                                            heightPx
                                        )
                                        t.a(
                                            z.Xa.TOP
                                        )

                                    }
                                })
                                sc1.a()
                                sc1.c()
                            }
                            else -> {
                                sc1.b()
                                sc1.a(object : z.sc.b_2 {
                                    override fun define(t: z.sc.a_2) {
                                        t.b(widthPx)
                                        t.a(heightPx)
                                    }
                                })
                                sc1.a()
                                sc1.c()
                            }
                        }

                    } else {

                        sc1.b()
                        sc1.a(object : z.sc.b_2 {
                            override fun define(t: z.sc.a_2) {
                                t.b(widthPx)
                                t.a(heightPx)
                                t.c(2)
                            }
                        })
                        sc1.a()
                        sc1.c()
                    }
                }
            }
        }
    }

    private fun getPLPImageQuery(context: Context): z.tc {
        return object : z.tc {
            override fun define(sc1: z.sc) {
                val height = context.resources.getDimension(R.dimen.home_page_item_height).toInt()
                if (AppConfig.clientInfo.imageConfigModel != null) {

                    val imageConfigModel = AppConfig.clientInfo.imageConfigModel
                    when (imageConfigModel.image_view_type) {
                        "square" -> {
                            var newheight=height

                            if(imageConfigModel.half_width_px>0){
                                 newheight = imageConfigModel.half_width_px / 2
                            }

                            if (imageConfigModel.image_alignment_type == "fill") {
                                sc1.b()
                                sc1.a(object : z.sc.b_2 {

                                    override fun define(t: z.sc.a_2) {
                                        t.b(
                                            newheight
                                        )
                                        t.a(
                                            newheight
                                        )

                                        t.a(
                                            z.Xa.TOP
                                        )

                                    }
                                })
                            }else {
                                sc1.b()
                                sc1.a(object : z.sc.b_2 {

                                    override fun define(t: z.sc.a_2) {
                                        t.b(
                                            newheight
                                        )
                                        t.a(
                                            newheight
                                        )

                                    }
                                })
                            }


                            sc1.a()
                            sc1.c()
                        }
                        "vertical" -> {

                            var newheight=height

                            if(imageConfigModel.half_width_px>0){
                                newheight = (imageConfigModel.half_width_px) / 2
                            }

                            if(imageConfigModel.image_alignment_type == "fill"){

                                sc1.b()
                                sc1.a(object : z.sc.b_2 {

                                    override fun define(t: z.sc.a_2) {
                                        t.b(
                                            newheight
                                        )
                                        t.a(
                                                (newheight * 1.5).toInt()
                                        )

                                        t.a(
                                                z.Xa.TOP
                                        )

                                    }
                                })
                            }else{

                                sc1.b()
                                sc1.a(object : z.sc.b_2 {

                                    override fun define(t: z.sc.a_2) {
                                        t.b(
                                            newheight
                                        )
                                        t.a(
                                                (newheight * 1.5).toInt()
                                        )

                                    }
                                })
                            }
                            sc1.a()
                            sc1.c()
                        }
                        else -> {

                            sc1.b()
                            sc1.a(object : z.sc.b_2 {

                                override fun define(t: z.sc.a_2) {
                                    t.b(
                                        height
                                    )

                                    t.a(
                                        height
                                    )
                                    t.c(
                                        2
                                    )

                                }
                            })
                            sc1.a()
                            sc1.c()
                        }
                    }
                } else {

                    sc1.b()
                    sc1.a(object : z.sc.b_2 {

                        override fun define(t: z.sc.a_2) {
                            t.b(
                                    height
                            )
                            t.a(
                                    height
                            )
                            t.c(
                                    2
                            )

                        }
                    })
                    sc1.a()
                    sc1.c()
                }
            }
        }
    }

    fun getImageQuery(context: Context, source: String): z.tc {

        return if(!TextUtils.isEmpty(source) && source == context.getString(R.string.tag_analytics_pdp)){
            this.getPDPImageQuery(context)
        }else{
            this.getPLPImageQuery(context)
        }

    }
}
