/*
 * Builds a per-screen configuration bundle from values the app has already stored, chosen by the
 * type string given to the constructor. getConfig compares that type against fixed literals and
 * string resources in a fixed order and runs only the first branch that matches. Each branch reads
 * JSON strings from the package-named SharedPreferences file or from a feature configuration found
 * through PlobalFunctions, then fills some of the generic slots object1 to object4 of a
 * ConfigModel; what each slot holds depends on the branch. Some branches also write to
 * preferences, such as the category and home layout caches, so calling getConfig can change what
 * later calls read. sendRequest wraps getConfig in an Observable that emits the model once or
 * reports an error.
 */
package ecommerce.privaza.shopify.common

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import ecommerce.privaza.shopify.R
import org.json.JSONArray
import org.json.JSONObject
import privaza.android.baselib.analytics.AppConfig
import privaza.android.baselib.analytics.PlobalFunctions
import privaza.android.baselib.analytics.SharedPreferenceUtility
import privaza.android.baselib.model.CategoryConfigModel
import privaza.android.baselib.model.ConfigModel
import privaza.android.baselib.model.IntegrationsModel
import privaza.android.baselib.model.LayoutModel
import privaza.android.baselib.model.ObserverModel
import privaza.android.baselib.model.integrations.CartLocalDeliveryModel
import ecommerce.plobalapps.shopify.common.Utility

/**
 * Helper class that provides the stored configuration for different base screens.
 *
 * [sendRequest] emits a [ConfigModel] holding the values for the requested [type].
 *
 * Types used in [ConfigModel]:
 *
 * 1. [IntegrationsModel] : Contains details that are required for integration of different plugins
 * 2. [CategoryConfigModel] : Contains details about category screen theme
 * 3. [LayoutModel] : list used for arrangement of elements used in certain screens e.g: home_page
 */
class GetConfigHandler(private val mContext: Context, private val type: String, private val details: Any) {

    /**
     * Checks type against each screen key from top to bottom and returns the model built by the
     * first branch that matches. Resource keys are resolved with getString on every call, so if a
     * resource held the same text as an earlier literal, the earlier branch would win. The result
     * is null when no branch matches, when the image grid feature is missing, and on some
     * category-tab paths. Most parsing errors are caught inside a branch and leave slots unset,
     * but a few parse calls sit outside any try and throw out of getConfig to sendRequest.
     */
    fun getConfig(): ConfigModel? {
        // Used only by the checkout-complete branch, which reads through it from the store named
        // after the package.
        val prefsStore = SharedPreferenceUtility.getInstance()
        val utility = Utility.getInstance(mContext)
        // Private preferences file named after the package; most branches read their stored JSON
        // strings from it, and a few branches open the same file again under a local name.
        val settings: SharedPreferences = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
        // The shipping page gets an empty model, so none of the four slots is filled.
        if (type == "checkout_shipping_page") {
            return ConfigModel()
        } else if (type == "checkout_complete_page") {
            // Checkout complete fills object2 with the personalizer entries and object1 with the
            // track-order flag.
            val configModel = ConfigModel()
            if (AppConfig.PersonalizerConfig.isActive) {
                // check and set personalizer data
                val storedLimeSpot = prefsStore.getString(mContext, mContext.packageName, mContext.getString(R.string.tag_analytics_checkout) + "LIMESPOT", "")
                if (!TextUtils.isEmpty(storedLimeSpot)) {
                    try {
                        // Any parse error, including a missing "show", "type" or "label" on one
                        // entry, jumps to the empty catch and drops the entire list, because
                        // object2 is only assigned after the loop finishes.
                        val jsonObj = JSONObject(storedLimeSpot)
                        if (!jsonObj.isNull("arrangement")) {
                            val arrArrangement: JSONArray = jsonObj.getJSONArray("arrangement")
                            if (arrArrangement != null && arrArrangement.length() > 0) {
                                val size = arrArrangement.length()
                                val arrLimeSpot = ArrayList<IntegrationsModel>()
                                for (i in 0 until size) {
                                    val obj = arrArrangement.getJSONObject(i)
                                    // getBoolean throws when "show" is absent, so each entry must
                                    // carry it; entries with show false are skipped.
                                    if (obj.getBoolean("show")) {
                                        val model = IntegrationsModel()
                                        model.setType(obj.getString("type"))
                                        model.setLabel(obj.getString("label"))
                                        arrLimeSpot.add(model)
                                    }
                                }
                                // When no entry is shown, object2 is left untouched rather than
                                // set to an empty list.
                                if (arrLimeSpot.size > 0) {
                                    configModel.object2 = arrLimeSpot
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            // object1 is true only when the user is logged in and the stored track-order flag is
            // true; in every other case it is false.
            if (utility.IsUserLoggedIn()) {
                configModel.object1 = settings.getBoolean(mContext.getString(R.string.tag_showTrackOrder), false)
            } else {
                configModel.object1 = false
            }

            return configModel
        } else if (type == "checkout_summary_page") {
            // Checkout summary fills object2 with the gift-card flag and object1 with the discount
            // flag, both taken from the cached shop response.
            val configModel = ConfigModel()
            val settings: SharedPreferences = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
            // A missing response reads as the default, and parsing it throws into the empty catch,
            // so the model comes back with both slots unset.
            val response = settings.getString("SHOP_RESPONSE", "")
            try {
                val obj = JSONObject(response)
                val objShop = obj.getJSONObject("shop")
                // Store has_gift_cards if it is present in the shop response
                if (!objShop.isNull("has_gift_cards")) {
                    // Set only when the key exists with a non-null value; otherwise object2 stays
                    // unset.
                    configModel.object2 = objShop.getBoolean("has_gift_cards")
                }
                // A has_discounts value saved in preferences wins over the one in the shop response
                if (settings.contains("plobal_has_discounts")) {
                    configModel.object1 = settings.getBoolean("plobal_has_discounts", false)
                } else if (!objShop.isNull("has_discounts")) {
                    configModel.object1 = objShop.getBoolean("has_discounts")
                }
            } catch (e: Exception) {
            }
            return configModel
        } else if (type == mContext.getString(R.string.tag_analytics_pdp)) {
            // The product detail page fills object1 with a JSON object of flags and raw settings,
            // object2 with the combined scripts list, object3 with the stored webviews and object4
            // with the size chart model.
            val configModel = ConfigModel()
            val jsonObjPDP = JSONObject()
            // Shipping charges, the more-info section and buy-now default to true when never
            // stored; video alone defaults to false.
            val showShipping = settings.getBoolean(mContext.getString(R.string.tag_displayShppingCharges), true)
            val displayMoreInfo = settings.getBoolean(mContext.getString(R.string.tag_moreInfoFromPDP), true)
            val showBuynow = settings.getBoolean(mContext.getString(R.string.show_buy_now), true)
            // Whether to show video or not
            val showVideo = settings.getBoolean(mContext.getString(R.string.show_video), false)
            // The resource strings serve as both the preference keys and the keys in the output
            // JSON, so readers must use the same resources.
            jsonObjPDP.put(mContext.getString(R.string.show_video), showVideo)
            jsonObjPDP.put(mContext.getString(R.string.shipping_charge), showShipping)
            jsonObjPDP.put(mContext.getString(R.string.is_more_section), displayMoreInfo)
            jsonObjPDP.put(mContext.getString(R.string.show_buy_now), showBuynow)
            // The restricted ids are passed on as the raw stored string, without parsing, and only
            // when non-empty.
            var restrictedActionIds = settings.getString(mContext.getString(R.string.tag_analytics_pdp) + "restricted_action_ids", "")
            if (!TextUtils.isEmpty(restrictedActionIds)) {
                jsonObjPDP.put("restricted_action_ids", restrictedActionIds)
            }
            var theme = settings.getString(mContext.getString(R.string.tag_analytics_pdp) + "theme", "")
            if (!TextUtils.isEmpty(theme)) {
                // The theme is parsed and serialized again, but this parse is not inside a try.
                // Malformed theme JSON therefore throws out of getConfig, and sendRequest reports
                // it through onError.
                jsonObjPDP.put("theme", JSONObject(theme).toString())
            }
            // arrScripts collects entries in a fixed order: script webviews, hooks,
            // below-description, below-images and below-options arrangements, personalizer
            // entries, reviews, then the quantity selector. Consumers see that same order.
            val arrScripts = ArrayList<IntegrationsModel>()
            val arrStoredWebViews = ArrayList<IntegrationsModel>()
            val sizeChart = settings.getString(mContext.getString(R.string.tag_analytics_pdp) + "size_chart", "")
            if (!TextUtils.isEmpty(sizeChart)) {
                try {
                    val objSizeChart = JSONObject(sizeChart)
                    // GetConfigHandlerNew builds the model from the parsed object; a null result
                    // or any parse error leaves object4 unset.
                    val model = GetConfigHandlerNew.getIntegrationModel(mContext, objSizeChart)
                    if (model != null) {
                        configModel.object4 = model
                    }
                } catch (e: Exception) {
                }
            }
            val webViewsString = settings.getString(mContext.getString(R.string.tag_analytics_pdp) + "stored_webiew", "")
            if (!TextUtils.isEmpty(webViewsString)) {
                try {
                    val arrStoredWebs = JSONArray(webViewsString)
                    if (arrStoredWebs.length() > 0) {
                        for (i in 0 until arrStoredWebs.length()) {
                            // Each item has its own try, and a failure breaks out of the loop.
                            // Items already added are kept. Example: items 0 and 1 are valid and
                            // item 2 lacks "link", so the list holds items 0 and 1 and nothing
                            // after them.
                            try {
                                val objWeb = arrStoredWebs.getJSONObject(i)
                                if (objWeb.getBoolean("show")) {
                                    val model = IntegrationsModel()
                                    if (objWeb.has("id")) {
                                        model.setIntegration_id(objWeb.getString("id"))
                                    }
                                    // A missing or null version becomes an empty string, so the
                                    // version is always set on these models.
                                    model.setVersion(if (objWeb.isNull("version")) "" else objWeb.getString("version"))

                                    model.setType("webview")
                                    model.setValue(objWeb.getString("link"))
                                    model.setPosition(objWeb.getString("position"))
                                    // extra_details is always set to a JSON string, and it holds
                                    // the link macro only when the source provides a non-null one.
                                    val json: JSONObject = JSONObject()
                                    if (!objWeb.isNull("replace_link_macro")) {
                                        json.put("replace_link_macro", objWeb.getString("replace_link_macro"))
                                    }
                                    model.setExtra_details(json.toString())
                                    if (!objWeb.isNull("observer")) {
                                        val arrObservers: JSONArray = objWeb.getJSONArray("observer")
                                        // Observers are attached only when the helper returns a
                                        // non-empty list; otherwise the model keeps no observer
                                        // list.
                                        val arrObserverModels: java.util.ArrayList<ObserverModel>? = GetConfigHandlerNew.getObservers(arrObservers)
                                        if (arrObserverModels != null && arrObserverModels.size > 0) {
                                            model.setObserverModelArrayList(arrObserverModels)
                                        }

                                    }
                                    arrStoredWebViews.add(model)
                                }
                            } catch (e: Exception) {
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // read stored scripts
            val scripts = settings.getString(mContext.getString(R.string.tag_analytics_pdp) + "scripts", "")
            // This block has no per-item try. One bad webview or hook throws to the outer catch,
            // which also skips every item after it, including all hooks when the error is in the
            // webviews. Models already added stay in arrScripts, because the list lives outside
            // the try.
            if (!TextUtils.isEmpty(scripts)) {
                try {
                    val objScripts = JSONObject(scripts)
                    if (!objScripts.isNull("webviews")) {
                        val arrWebViews: JSONArray = objScripts.getJSONArray("webviews")
                        if (arrWebViews != null && arrWebViews.length() > 0) {
                            val size = arrWebViews.length()
                            for (i in 0 until size) {
                                val objWebViews: JSONObject = arrWebViews.getJSONObject(i)
                                if (objWebViews.getBoolean("show")) {
                                    val model = IntegrationsModel()
                                    if (objWebViews.has("id")) {
                                        model.setIntegration_id(objWebViews.getString("id"))
                                    }
                                    model.setType("webview")
                                    model.setValue(objWebViews.getString("link"))
                                    model.setPosition(objWebViews.getString("position"))
                                    // The id field carries the HTTP method here and defaults to
                                    // POST when request_method is missing or null.
                                    model.setId(if (objWebViews.isNull("request_method")) "POST" else objWebViews.getString("request_method"))
                                    val json: JSONObject = JSONObject()
                                    if (!objWebViews.isNull("replace_link_macro")) {
                                        json.put("replace_link_macro", objWebViews.getString("replace_link_macro"))
                                    }
                                    model.setExtra_details(json.toString())
                                    if (!objWebViews.isNull("observer")) {
                                        val arrObservers: JSONArray = objWebViews.getJSONArray("observer")
                                        val arrObserverModels: java.util.ArrayList<ObserverModel>? = GetConfigHandlerNew.getObservers(arrObservers)
                                        if (arrObserverModels != null && arrObserverModels.size > 0) {
                                            model.setObserverModelArrayList(arrObserverModels)
                                        }
                                    }
                                    arrScripts.add(model)
                                }
                            }
                        }
                    }
                    // Hooks are read only after the webviews loop finishes cleanly and are gated
                    // by "call" instead of "show".
                    if (!objScripts.isNull("hooks")) {
                        val arrHooks: JSONArray = objScripts.getJSONArray("hooks")
                        if (arrHooks != null && arrHooks.length() > 0) {
                            val size = arrHooks.length()
                            for (i in 0 until size) {
                                val objHooks: JSONObject = arrHooks.getJSONObject(i)
                                // event, link and request_method are all required; a hook missing
                                // any of them throws and ends the scripts block.
                                if (objHooks.getBoolean("call")) {
                                    val model = IntegrationsModel()
                                    model.setEvent(objHooks.getString("event"))
                                    model.setType("hooks")
                                    model.setValue(objHooks.getString("link"))
                                    model.setId(objHooks.getString("request_method"))
                                    if (objHooks.has("id")) {
                                        model.setIntegration_id(objHooks.getString("id"))
                                    }
                                    if (objHooks.has("required")) {
                                        model.setRequired(objHooks.getBoolean("required"))
                                    }
                                    if (!objHooks.isNull("observer")) {
                                        val arrObservers: JSONArray = objHooks.getJSONArray("observer")
                                        val arrObserverModels: java.util.ArrayList<ObserverModel>? = GetConfigHandlerNew.getObservers(arrObservers)
                                        if (arrObserverModels != null && arrObserverModels.size > 0) {
                                            model.setObserverModelArrayList(arrObserverModels)
                                        }
                                    }
                                    arrScripts.add(model)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // Each shown arrangement entry becomes a model whose type joins source and type with
            // an underscore. Example: source "a" and type "b" give the type "a_b". The position is
            // fixed by the key the entry was read from.
            val belowDescriptionString = settings.getString(mContext.getString(R.string.tag_analytics_pdp) + "below_description", "")
            if (!TextUtils.isEmpty(belowDescriptionString)) {
                try {
                    val belowDescription = JSONObject(belowDescriptionString)
                    if (!belowDescription.isNull("arrangement")) {
                        val arrArrangement: JSONArray = belowDescription.getJSONArray("arrangement")
                        if (arrArrangement != null && arrArrangement.length() > 0) {
                            val size = arrArrangement.length()
                            for (i in 0 until size) {
                                val objSinglePartner = arrArrangement.getJSONObject(i)
                                if (objSinglePartner.getBoolean("show")) {
                                    val model = IntegrationsModel()
                                    model.setPosition("below_description")
                                    model.setType(objSinglePartner.getString("source") + "_" + objSinglePartner.getString("type"))
                                    model.setLabel(objSinglePartner.getString("label"))
                                    arrScripts.add(model)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // Same handling as the below-description block, with the position fixed to
            // below_images.
            val belowImageString = settings.getString(mContext.getString(R.string.tag_analytics_pdp) + "below_images", "")
            if (!TextUtils.isEmpty(belowImageString)) {
                try {
                    val belowImage = JSONObject(belowImageString)
                    if (!belowImage.isNull("arrangement")) {
                        val arrArrangement: JSONArray = belowImage.getJSONArray("arrangement")
                        if (arrArrangement != null && arrArrangement.length() > 0) {
                            val size = arrArrangement.length()
                            for (i in 0 until size) {
                                val objSinglePartner = arrArrangement.getJSONObject(i)
                                if (objSinglePartner.getBoolean("show")) {
                                    val model = IntegrationsModel()
                                    model.setPosition("below_images")
                                    model.setType(objSinglePartner.getString("source") + "_" + objSinglePartner.getString("type"))
                                    model.setLabel(objSinglePartner.getString("label"))
                                    arrScripts.add(model)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // Same handling again, with the position fixed to below_options.
            val belowOptionsString = settings.getString(mContext.getString(R.string.tag_analytics_pdp) + "below_options", "")
            if (!TextUtils.isEmpty(belowOptionsString)) {
                try {
                    val belowImage = JSONObject(belowOptionsString)
                    if (!belowImage.isNull("arrangement")) {
                        val arrArrangement: JSONArray = belowImage.getJSONArray("arrangement")
                        if (arrArrangement != null && arrArrangement.length() > 0) {
                            val size = arrArrangement.length()
                            for (i in 0 until size) {
                                val objSinglePartner = arrArrangement.getJSONObject(i)
                                if (objSinglePartner.getBoolean("show")) {
                                    val model = IntegrationsModel()
                                    model.setPosition("below_options")
                                    model.setType(objSinglePartner.getString("source") + "_" + objSinglePartner.getString("type"))
                                    model.setLabel(objSinglePartner.getString("label"))
                                    arrScripts.add(model)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // Check if we need to get limespot response
            if (AppConfig.PersonalizerConfig.isActive) {
                // check and set personalizer data
                val storedLimeSpot = settings.getString(mContext.getString(R.string.tag_analytics_pdp) + "LIMESPOT", "")
                // Personalizer entries are always placed below the description, and their type is
                // taken as stored, without a source prefix.
                if (!TextUtils.isEmpty(storedLimeSpot)) {
                    try {
                        val jsonObj = JSONObject(storedLimeSpot)
                        if (!jsonObj.isNull("arrangement")) {
                            val arrArrangement: JSONArray = jsonObj.getJSONArray("arrangement")
                            if (arrArrangement != null && arrArrangement.length() > 0) {
                                val size = arrArrangement.length()
                                for (i in 0 until size) {
                                    val obj = arrArrangement.getJSONObject(i)
                                    if (obj.getBoolean("show")) {
                                        val model = IntegrationsModel()
                                        model.setPosition("below_description")
                                        model.setType(obj.getString("type"))
                                        model.setLabel(obj.getString("label"))
                                        arrScripts.add(model)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            // A shown review entry keeps its review type in the id field and is placed below the
            // description; "show" must be present and true.
            val reviewsString = settings.getString(mContext.getString(R.string.tag_analytics_pdp) + "reviews", "")
            if (!TextUtils.isEmpty(reviewsString)) {
                try {
                    val review = JSONObject(reviewsString)
                    // isNull guards the key first, so a missing "show" skips the entry instead of
                    // throwing.
                    if (!review.isNull("show")) {
                        if (review.getBoolean("show")) {
                            val model = IntegrationsModel()
                            model.setType("reviews")
                            model.setId(review.getString("type"))
                            model.setPosition("below_description")// by Default we are adding in below description
                            arrScripts.add(model)
                        }
                    }
                } catch (e: Exception) {

                }
            }

            // Only the type is set for the quantity selector. A missing "show" throws into the
            // empty catch, and the selector is then left out.
            val quantitySelector = settings.getString(mContext.getString(R.string.tag_analytics_pdp) + "quantity_selector", "")
            if (!TextUtils.isEmpty(quantitySelector)) {
                try {
                    val review = JSONObject(quantitySelector)
                    if (review.getBoolean("show")) {
                        val model = IntegrationsModel()
                        model.setType("quantity_selector")
                        arrScripts.add(model)
                    }
                } catch (e: Exception) {

                }
            }

            // This key and the two variant swatch keys are read without the product detail tag
            // prefix.
            val variantImageAutomatorString = settings.getString("variant_image_automator", "")
            if (!TextUtils.isEmpty(variantImageAutomatorString)) {
                try {
                    val variantImageAutomator = JSONObject(variantImageAutomatorString)
                    if (!variantImageAutomator.isNull("enabled")) {
                        // The automator config is attached only when "enabled" is present and
                        // true; otherwise nothing is added to jsonObjPDP.
                        if (variantImageAutomator.getBoolean("enabled")) {
                            val variantImageAutomatorConfigString = settings.getString("variant_image_automator_config", "")
                            if (!TextUtils.isEmpty(variantImageAutomatorConfigString)) {
                                // Malformed config JSON throws to the outer catch, and the whole
                                // automator entry is then left out of jsonObjPDP.
                                variantImageAutomator.put("variant_image_automator_config", JSONObject(variantImageAutomatorConfigString))
                            }
                            try {
                                jsonObjPDP.put("variant_image_automator", variantImageAutomator)
                            } catch (e: Exception) {
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            val variantSwatchKingConfigString = settings.getString("variant_swatch_king_config", "")
            if (!TextUtils.isEmpty(variantSwatchKingConfigString)) {
                try {
                    // The swatch config and swatch data are added as parsed objects; if either
                    // holds malformed JSON, only that entry is skipped.
                    jsonObjPDP.put("variant_swatch_king_config", JSONObject(variantSwatchKingConfigString))
                } catch (e: Exception) {
                }
            }
            val variantSwatchKingString = settings.getString("variant_swatch_king", "")
            if (!TextUtils.isEmpty(variantSwatchKingString)) {
                try {
                    jsonObjPDP.put("variant_swatch_king", JSONObject(variantSwatchKingString))
                } catch (e: Exception) {
                }
            }

            val confirmationPopup = settings.getString(mContext.getString(R.string.tag_analytics_pdp) + "confirmation_popup", "")
            if (!TextUtils.isEmpty(confirmationPopup)) {
                try {
                    // The confirmation popup is added as a parsed object under its own key, or
                    // skipped when the stored JSON is malformed.
                    jsonObjPDP.put("confirmation_popup", JSONObject(confirmationPopup))
                } catch (e: Exception) {
                }
            }
            //Description
            val descPDP = settings.getString(mContext.getString(R.string.tag_description), "")
            // The description setting is stored under a key with no prefix and is added under that
            // same resource key when it parses.
            if (!TextUtils.isEmpty(descPDP)) {
                try {
                    val jsonObj = JSONObject(descPDP)
                    jsonObjPDP.put(mContext.getString(R.string.tag_description), jsonObj)
                } catch (e: Exception) {
                }
            }
            // The lists are assigned only when non-empty, so callers see object2 and object3 unset
            // rather than empty.
            if (arrScripts.size > 0) {
                configModel.object2 = arrScripts
            }
            if (arrStoredWebViews.size > 0) {
                configModel.object3 = arrStoredWebViews
            }
            // object1 is always set for this page, even when every stored value was missing and
            // only the four flags are present.
            configModel.object1 = jsonObjPDP
            return configModel
        } else if (type == mContext.getString(R.string.cart)) {
            // For the cart, object1 is the bottom list (hooks, below-order-summary webviews,
            // personalizer entries), object2 holds the form fields, object3 the flag JSON and
            // object4 the top list (above-order-summary and above-total-view webviews).
            val configModel = ConfigModel()
            val jsonObjCart = JSONObject()
            // get cart configuration from cart feature
            val featureConfiguration = PlobalFunctions.getInstance(mContext.applicationContext).findFeature(mContext.getString(R.string.config_shop_cart))
            if (featureConfiguration != null) {
                try {
                    val arrLimespotPartners = ArrayList<IntegrationsModel>()
                    val arrConfigurations = ArrayList<IntegrationsModel>()
                    val arrScripts = ArrayList<IntegrationsModel>()
                    // Collects each restricted id that matches the integration id of a hook or
                    // webview built below.
                    val arrEachRestrictedActionIds = ArrayList<String>()
                    // The stored restricted ids must form a JSON array string; it is parsed again
                    // for every model that is checked against it.
                    val cartWebViewIds = settings.getString(mContext.getString(R.string.tag_analytics_cart) + "restricted_action_ids", "")
                    // A missing elements_json throws to the catch near the end of this block. The
                    // catch skips the assignments of all three lists, while object3 is still
                    // filled afterwards.
                    val elements = featureConfiguration.getJSONObject("elements_json")
                    if (!elements.isNull("integrations")) {
                        val objIntegrations = elements.getJSONObject("integrations")
                        if (objIntegrations.has("name")) {
                            jsonObjCart.put(mContext.getResources().getString(R.string.title), objIntegrations.getString("name"))
                        }
                        if (!objIntegrations.isNull("arrangement")) {
                            val arrArrangement = objIntegrations.getJSONArray("arrangement")
                            val totalArrangement = arrArrangement.length()
                            for (z in 0 until totalArrangement) {
                                val objArrangement = arrArrangement.getJSONObject(z);
                                // Entries of type note_attributes hold a nested integrations
                                // array, and each item in it becomes a model whether or not it has
                                // a show flag. All other types are gated by "show".
                                when (objArrangement.getString("type")) {
                                    "note_attributes" -> {
                                        val arrConfigurationHavingIntegrations = objArrangement.getJSONArray("integrations");
                                        val arrConfigurationHavingIntegrationsSize = arrConfigurationHavingIntegrations.length()
                                        for (i in 0 until arrConfigurationHavingIntegrationsSize) {
                                            val model: IntegrationsModel = IntegrationsModel();
                                            val arrConfigurationHavingIntegrationsObj = arrConfigurationHavingIntegrations.getJSONObject(i)
                                            if (arrConfigurationHavingIntegrationsObj.has("required")) {
                                                model.setRequired(arrConfigurationHavingIntegrationsObj.getBoolean("required"))
                                            }
                                            model.setType(arrConfigurationHavingIntegrationsObj.getString("type"))
                                            when (model.getType()) {
                                                "local_delivery" -> {
                                                    // A local delivery item takes its time-slot URL from
                                                    // time_slot_api into a CartLocalDeliveryModel, and
                                                    // its name goes into the id. A missing name throws
                                                    // and loses the whole cart list set.
                                                    if (arrConfigurationHavingIntegrationsObj.has("time_slot_api")) {
                                                        val objTimeSlot = arrConfigurationHavingIntegrationsObj.getJSONObject("time_slot_api")
                                                        if (objTimeSlot.has("url")) {
                                                            val cartLocalDeliveryModel = CartLocalDeliveryModel()
                                                            cartLocalDeliveryModel.setUrl(objTimeSlot.getString("url"))
                                                            model.setDetailsObject(cartLocalDeliveryModel)
                                                        }
                                                    }
                                                    model.setId(arrConfigurationHavingIntegrationsObj.getString("name"))
                                                }
                                            }
                                            // Items of any other type are still added, carrying
                                            // only their type and, when present, the required
                                            // flag.
                                            arrConfigurations.add(model)
                                        }
                                    }
                                    else -> {
                                        // A missing "show" or "label" on any entry throws to the
                                        // outer catch. That drops every cart list, not only this
                                        // entry.
                                        if (objArrangement.getBoolean("show")) {
                                            val model = IntegrationsModel()
                                            if (objArrangement.has("required")) {
                                                model.setRequired(objArrangement.getBoolean("required"))
                                            }
                                            model.setType(objArrangement.getString("type"))
                                            when (model.getType()) {
                                                "checkbox" -> {
                                                    if (objArrangement.has("attribute_value")) {
                                                        model.setDefault_values(objArrangement.getString("attribute_value"))
                                                    }
                                                    if (objArrangement.has("attribute_id")) {
                                                        model.setId(objArrangement.getString("attribute_id"))
                                                    }
                                                    if (objArrangement.has("error_message")) {
                                                        model.setError_message(objArrangement.getString("error_message"))
                                                    }
                                                }
                                                "text" -> {
                                                    // A text field defaults to 3 lines; no_of_lines
                                                    // overrides it, so a value of 5 stores 5 as the
                                                    // details object.
                                                    var numberTimes = 3
                                                    if (objArrangement.has("no_of_lines")) {
                                                        numberTimes = objArrangement.getInt("no_of_lines")
                                                    }
                                                    model.setDetailsObject(numberTimes)
                                                }
                                            }
                                            model.setLabel(objArrangement.getString("label"))
                                            arrConfigurations.add(model)
                                        }
                                    }
                                }
                            }
                        }
                        // Scripts: hooks and below_order_summary webviews go to the bottom list,
                        // above_order_summary and above_total_view webviews to the top list.
                        // Ids listed in the cart's restricted_action_ids are collected as well.
                        if (!objIntegrations.isNull("scripts")) {
                            // The labelled run block lets return@scripts leave only the scripts
                            // section. A scripts parsing failure then skips the remaining scripts,
                            // but the arrangement results and the personalizer step that follows
                            // are kept.
                            run scripts@{
                                val objScripts = try {
                                    objIntegrations.getJSONObject("scripts")
                                } catch (e: Exception) {
                                    return@scripts
                                }
                                // Check Hooks first
                                val integrationHooks = try {
                                    // A null hooks value is allowed and goes on to the webviews;
                                    // only a failed read ends the block.
                                    if (objScripts.isNull("hooks"))
                                        null
                                    else
                                        objScripts.getJSONArray("hooks")
                                } catch (e: Exception) {
                                    return@scripts
                                }
                                if (integrationHooks != null && integrationHooks.length() > 0) {
                                    val size = integrationHooks.length()
                                    for (i in 0 until size) {
                                        // Each hook has its own try, and a bad hook breaks the
                                        // loop while keeping the hooks already added.
                                        try {
                                            val objHooks = integrationHooks.getJSONObject(i)
                                            if (objHooks.getBoolean("call")) {
                                                val model = IntegrationsModel()
                                                model.setEvent(objHooks.getString("event"))
                                                model.setType("hooks")
                                                model.setValue(objHooks.getString("link"))
                                                model.setId(objHooks.getString("request_method"))
                                                if (objHooks.has("id")) {
                                                    model.setIntegration_id(objHooks.getString("id"))
                                                }
                                                if (objHooks.has("required")) {
                                                    model.setRequired(objHooks.getBoolean("required"))
                                                }
                                                if (!objHooks.isNull("observer")) {
                                                    val arrObservers: JSONArray = objHooks.getJSONArray("observer")
                                                    val arrObserverModels: java.util.ArrayList<ObserverModel>? = GetConfigHandlerNew.getObservers(arrObservers)
                                                    if (arrObserverModels != null && arrObserverModels.size > 0) {
                                                        model.setObserverModelArrayList(arrObserverModels)
                                                    }
                                                }
                                                // save each restricted ids
                                                if (!TextUtils.isEmpty(cartWebViewIds)) {
                                                    // Matching example: the stored ids are ["a","b"] and
                                                    // the model's integration id is "b", so "b" is added
                                                    // once to the collected ids.
                                                    val webViewRestrictedActionIds = JSONArray(cartWebViewIds)
                                                    if (webViewRestrictedActionIds.length() > 0) {
                                                        for (z in 0 until webViewRestrictedActionIds.length()) {
                                                            if (model.getIntegration_id().equals(webViewRestrictedActionIds.getString(z))) {
                                                                arrEachRestrictedActionIds.add(webViewRestrictedActionIds.getString(z))
                                                            }
                                                        }
                                                    }
                                                }
                                                // Hooks always go to the bottom list, next to the
                                                // below-order-summary webviews.
                                                arrLimespotPartners.add(model)
                                            }
                                        } catch (e: Exception) {
                                            break
                                        }
                                    }
                                }

                                val arrWebViews = try {
                                    if (objScripts.isNull("webviews")) {
                                        // With no webviews the whole scripts block ends here, and
                                        // the personalizer step runs next.
                                        return@scripts
                                    }
                                    objScripts.getJSONArray("webviews")
                                } catch (e: Exception) {
                                    return@scripts
                                }
                                if (arrWebViews != null && arrWebViews.length() > 0) {
                                    val size = arrWebViews.length()
                                    for (i in 0 until size) {
                                        try {
                                            val objWebViews = arrWebViews.getJSONObject(i)
                                            if (objWebViews.getBoolean("show")) {
                                                val model = IntegrationsModel()
                                                model.setType("webview")
                                                model.setValue(objWebViews.getString("link"))
                                                if (objWebViews.has("id")) {
                                                    model.setIntegration_id(objWebViews.getString("id"))
                                                }
                                                if (objWebViews.has("required")) {
                                                    model.setRequired(objWebViews.getBoolean("required"))
                                                }
                                                if (!objWebViews.isNull("observer")) {
                                                    val arrObservers: JSONArray = objWebViews.getJSONArray("observer")
                                                    val arrObserverModels: java.util.ArrayList<ObserverModel>? = GetConfigHandlerNew.getObservers(arrObservers)
                                                    if (arrObserverModels != null && arrObserverModels.size > 0) {
                                                        model.setObserverModelArrayList(arrObserverModels)
                                                    }
                                                }
                                                val position = objWebViews.getString("position")
                                                model.setPosition(position)
                                                // A position other than these three leaves the model
                                                // out of both lists, but its restricted id is still
                                                // collected below.
                                                when (position) {
                                                    "above_order_summary" -> {
                                                        arrScripts.add(model)
                                                    }
                                                    "above_total_view" -> {
                                                        arrScripts.add(model)
                                                    }
                                                    "below_order_summary" -> {
                                                        arrLimespotPartners.add(model)
                                                    }
                                                }
                                                // save each restricted ids
                                                if (!TextUtils.isEmpty(cartWebViewIds)) {
                                                    val webViewRestrictedActionIds = JSONArray(cartWebViewIds)
                                                    if (webViewRestrictedActionIds.length() > 0) {
                                                        for (z in 0 until webViewRestrictedActionIds.length()) {
                                                            if (model.getIntegration_id().equals(webViewRestrictedActionIds.getString(z))) {
                                                                arrEachRestrictedActionIds.add(webViewRestrictedActionIds.getString(z))
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        } catch (e: java.lang.Exception) {
                                            // A malformed webview breaks the loop, and the
                                            // webviews added before it stay in their lists.
                                            break
                                        }
                                    }

                                }
                            }
                        }
                        if (arrEachRestrictedActionIds.size > 0) {
                            // ArrayList.toString gives a bracketed, comma-separated text without
                            // quotes. Example: ids a and b give "[a, b]", not a JSON array.
                            jsonObjCart.put("restricted_action_ids", arrEachRestrictedActionIds.toString())
                        }
                        if (AppConfig.PersonalizerConfig.isActive) {
                            // check and set personalizer data
                            if (objIntegrations.has("limespot")) {
                                // Personalizer entries here come from the feature itself, not from
                                // preferences. A personalizer object without "arrangement" throws
                                // to the outer catch and loses every cart list.
                                val LIMESPOT = objIntegrations.getJSONObject("limespot")
                                val LIMESPOTARRANGEMENT: JSONArray = LIMESPOT.getJSONArray("arrangement")
                                val totalSize = LIMESPOTARRANGEMENT.length()
                                for (k in 0 until totalSize) {
                                    val LIMESPOTOBJECT = LIMESPOTARRANGEMENT.getJSONObject(k)
                                    // An entry needs show true and a non-null type; a missing
                                    // "label" on such an entry still throws.
                                    if (LIMESPOTOBJECT.getBoolean("show") && !LIMESPOTOBJECT.isNull("type")) {
                                        val model = IntegrationsModel()
                                        model.setType(LIMESPOTOBJECT.getString("type"))
                                        model.setLabel(LIMESPOTOBJECT.getString("label"))
                                        arrLimespotPartners.add(model)
                                    }
                                }
                            }
                        }
                    }
                    // Stored cart webviews are added after the feature scripts with the same
                    // position routing. They have their own catch, so a failure here keeps
                    // everything built before it.
                    val webViewString = settings.getString(mContext.getString(R.string.tag_analytics_cart) + "cart_webviews", "")
                    if (!TextUtils.isEmpty(webViewString)) {
                        try {
                            val arrWebViews: JSONArray = JSONArray(webViewString)
                            if (arrWebViews.length() > 0) {
                                val size = arrWebViews.length()
                                for (i in 0 until size) {
                                    val objSinglePartner = arrWebViews.getJSONObject(i)
                                    if (objSinglePartner.getBoolean("show")) {
                                        val model = IntegrationsModel()
                                        if (objSinglePartner.has("id")) {
                                            model.setIntegration_id(objSinglePartner.getString("id"))
                                        }
                                        // A missing or null version becomes an empty string, as in
                                        // the product detail webviews.
                                        model.setVersion(if (objSinglePartner.isNull("version")) "" else objSinglePartner.getString("version"))
                                        model.setType("webview")
                                        model.setValue(objSinglePartner.getString("link"))
                                        model.setPosition(objSinglePartner.getString("position"))
                                        if (!objSinglePartner.isNull("observer")) {
                                            val arrObservers: JSONArray = objSinglePartner.getJSONArray("observer")
                                            val arrObserverModels: java.util.ArrayList<ObserverModel>? = GetConfigHandlerNew.getObservers(arrObservers)
                                            if (arrObserverModels != null && arrObserverModels.size > 0) {
                                                model.setObserverModelArrayList(arrObserverModels)
                                            }
                                        }
                                        when (objSinglePartner.getString("position")) {
                                            "above_order_summary" -> {
                                                arrScripts.add(model)
                                            }
                                            "above_total_view" -> {
                                                arrScripts.add(model)
                                            }
                                            "below_order_summary" -> {
                                                arrLimespotPartners.add(model)
                                            }
                                        }
                                        // save each restricted ids
                                        if (!TextUtils.isEmpty(cartWebViewIds)) {
                                            val webViewRestrictedActionIds = JSONArray(cartWebViewIds)
                                            if (webViewRestrictedActionIds.length() > 0) {
                                                for (z in 0 until webViewRestrictedActionIds.length()) {
                                                    if (model.getIntegration_id().equals(webViewRestrictedActionIds.getString(z))) {
                                                        arrEachRestrictedActionIds.add(webViewRestrictedActionIds.getString(z))
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                    if (arrEachRestrictedActionIds.size > 0) {
                        // JSONObject.put replaces the earlier value, so the final
                        // restricted_action_ids covers matches from both the feature scripts and
                        // the stored webviews.
                        jsonObjCart.put("restricted_action_ids", arrEachRestrictedActionIds.toString())
                    }
                    // The lists are assigned only when non-empty and only when no earlier step in
                    // this try threw.
                    if (arrScripts.size > 0) {
                        configModel.object4 = arrScripts
                    }
                    if (arrConfigurations.size > 0) {
                        configModel.object2 = arrConfigurations
                    }
                    if (arrLimespotPartners.size > 0) {
                        configModel.object1 = arrLimespotPartners
                    }

                } catch (e: Exception) {
                    e.message
                }
            }
            // REQUEST_STATUS is always true, even when the cart feature was missing or its parsing
            // failed.
            jsonObjCart.put("REQUEST_STATUS", true)


            // Read the stored cart has_discounts value; false if it is missing or can't be read
            var has_discount_coupon = false
            try {
                if (settings.contains("cart_pa_has_discounts")) {
                    // The stored value is used only when the key exists; otherwise
                    // has_discount_coupon stays false.
                    has_discount_coupon = settings.getBoolean("cart_pa_has_discounts", false)
                }
            } catch (e: java.lang.Exception) {
            }
            // has_gift_cards is always false for the cart
            val has_gift_cards = false
            jsonObjCart.put(mContext.getString(R.string.has_gift_card), has_gift_cards)
            jsonObjCart.put(mContext.getString(R.string.has_discount_coupon), has_discount_coupon)

            // object3 is always set for the cart, so the title, restricted ids and flags reach the
            // caller whenever this branch runs.
            configModel.object3 = jsonObjCart

            return configModel
        } else if (type == mContext.getString(R.string.category_tab)) {
            if (details != null) {
                // details must be JSON text when converted to a string; malformed text throws out
                // of getConfig to sendRequest.
                val detailsFromRouter = JSONObject(details.toString());
                val configModel = ConfigModel()
                val dynamicUtility: DynamicLayoutUtility = DynamicLayoutUtility.getInstance()
                // Unlike the home page, send_list is required here, and a missing key throws. When
                // it is false, the empty model at the end of this block is returned.
                if (detailsFromRouter.getBoolean("send_list")) {
                    val utility = PlobalFunctions.getInstance(mContext.applicationContext)
                    // The feature is looked up by the fixed id "25" unless a non-empty
                    // app_feature_id is given; the menu-position string for that id then replaces
                    // it.
                    var featureConfiguration = utility.findFeature("25")
                    if (detailsFromRouter.has("app_feature_id")) {
                        val featureId = detailsFromRouter.getString("app_feature_id")
                        if (!TextUtils.isEmpty(featureId)) {
                            val key = "Category25$featureId"
                            featureConfiguration = JSONObject(utility.getMenuPositionFor(featureId))
                        }
                    }
                    if (featureConfiguration != null) {
                        val prefsStore: SharedPreferenceUtility = SharedPreferenceUtility.getInstance()
                        // layout_id defaults to an empty string, which is also what ends up in
                        // object3 when the feature has none.
                        val introductingLayoutId = if (!featureConfiguration.isNull("layout_id")) {
                            featureConfiguration.getString("layout_id")
                        } else {
                            ""
                        }
                        // The comparison ignores case, so "34" matches only itself, and only that
                        // layout clears the saved category JSON.
                        if (introductingLayoutId.equals("34", true)) {
                            // Layout 34 clears the saved category json
                            prefsStore.putString(mContext, mContext.packageName, "category_json", "");
                        }
                        var arrEachCategory: JSONArray = JSONArray()
                        // Get Json of categories
                        var configObj: JSONObject? = null
                        try {
                            // If this path is missing, configObj can stay null and the arrangement
                            // stays empty; the theme step below still runs.
                            configObj = featureConfiguration.getJSONObject("elements_json").getJSONObject("configuration")
                            if (configObj.has("arrangement")) {
                                arrEachCategory = configObj.getJSONArray("arrangement")
                            }
                            val categoryRequestType: String
                            // The request type defaults to "local". Example: type "api" with url u
                            // puts {"url": u} in object4 and leaves object2 unset, while any other
                            // type builds the layout list into object2.
                            categoryRequestType = if (configObj.has("type")) {
                                configObj.getString("type")
                            } else {
                                "local"
                            }
                            if (categoryRequestType == "api") {
                                if (configObj.has("api")) {
                                    val objApi = configObj.getJSONObject("api")
                                    if (!objApi.isNull("url")) {
                                        val url = objApi.getString("url")
                                        val obj = JSONObject()
                                        obj.put("url", url)
                                        configModel.object4 = obj
                                    }
                                }
                            } else {
                                // The category elements are built from the arrangement array, with
                                // "-1" passed as given; a null result leaves object2 unset.
                                val arrayList: ArrayList<LayoutModel>? = dynamicUtility.getCategoryElementsList(mContext, arrEachCategory, "-1")
                                if (arrayList != null) {
                                    configModel.object2 = arrayList
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // get theme configuration
                        val configuration: CategoryConfigModel? = dynamicUtility.getCategoryThemeConfig(configObj, null)
                        if (configuration != null) {
                            configModel.object1 = configuration
                        }
                        // The layout id string is always returned in object3 once a feature was
                        // found.
                        configModel.object3 = introductingLayoutId
                        return configModel
                    }
                }
                // Reached when send_list is false or no feature was found; the model is then
                // empty.
                return configModel
            }
            return null

        } else if (type == mContext.getString(R.string.search)) {
            val configModel = ConfigModel()
            val settings: SharedPreferences = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
            // The search settings are stored under the integrations resource followed by the
            // search resource.
            val searchMeta = settings.getString(mContext.getString(R.string.integrations) + mContext.getString(R.string.search), "")
            if (!TextUtils.isEmpty(searchMeta)) {
                try {
                    val obj = JSONObject(searchMeta)
                    // Three search integration keys are checked in turn, and each one that is
                    // enabled with a non-null url overwrites object1, so the last qualifying key
                    // wins. Example: if the second and third are both enabled, object1 holds the
                    // third.
                    if (obj.has("searchanise")) {
                        val obj_SEARCHANISE = obj.getJSONObject("searchanise")
                        // A present integration without "enabled" throws, which ends the remaining
                        // checks and keeps whatever object1 already holds.
                        if (obj_SEARCHANISE.getBoolean("enabled") && !obj_SEARCHANISE.isNull("url")) {
                            val integrationsModel = IntegrationsModel()
                            integrationsModel.setType("searchanise")
                            integrationsModel.setUrl(obj_SEARCHANISE.getString("url"))
                            if (obj_SEARCHANISE.has("suggestion_section")) {
                                integrationsModel.setDetailsObject(obj_SEARCHANISE.getJSONObject("suggestion_section"))
                            }
                            configModel.object1 = integrationsModel
                        }
                    }

                    // Klevu
                    val obj_klevu = JSONObject(searchMeta)
                    // The second check uses a fresh parse of the same stored string, so it sees
                    // the same data as the first.
                    if (obj_klevu.has("klevu")) {
                        val obj2 = obj_klevu.getJSONObject("klevu")
                        if (obj2.getBoolean("enabled") && !obj2.isNull("url")) {
                            val integrationsModel = IntegrationsModel()
                            integrationsModel.setType("klevu")
                            integrationsModel.setUrl(obj2.getString("url"))
                            if (obj2.has("suggestion_section")) {
                                integrationsModel.setDetailsObject(obj2.getJSONObject("suggestion_section"))
                            }
                            configModel.object1 = integrationsModel
                        }
                    }
                    // Instant Search Plus
                    if (obj.has("instantsearchplus")) {
                        val obi_InstantSearch = obj.getJSONObject("instantsearchplus")
                        if (obi_InstantSearch.getBoolean("enabled") && !obi_InstantSearch.isNull("url")) {
                            val integrationsModel = IntegrationsModel()
                            integrationsModel.setType("instantsearchplus")
                            integrationsModel.setUrl(obi_InstantSearch.getString("url"))
                            if (obi_InstantSearch.has("suggestion_section")) {
                                integrationsModel.setDetailsObject(obi_InstantSearch.getJSONObject("suggestion_section"))
                            }
                            configModel.object1 = integrationsModel
                        }
                    }

                } catch (e: java.lang.Exception) {
                }
            }
            val featureId = settings.getString(mContext.getString(R.string.search) + "app_feature_id", "")
            if (!TextUtils.isEmpty(featureId)) {
                // The search feature id goes to object2 only when stored and non-empty.
                configModel.object2 = featureId
            }
            // object3 defaults to true, so only the default variant is shown unless a stored false
            // says otherwise.
            configModel.object3 = settings.getBoolean("show_default_variant_only", true)
            return configModel

        } else if (type == "home_page") {
            // The home page fills object1 with the current layout list, object3 with the new
            // layout list when an update is pending, and object4 with a flag JSON.
            val configModel = ConfigModel()
            try {
                if (details == null)
                    return configModel
                val json = JSONObject(details.toString());

                // send_list is optional here and defaults to false; when it is false the model
                // returns with no slots set.
                if (if (json.has("send_list")) json.getBoolean("send_list") else false) {
                    var configuration: JSONObject? = null
                    val functionalUtility = PlobalFunctions.getInstance(mContext.applicationContext)
                    var featureId: String = ""
                    // The fixed id "24" is used unless a non-empty app_feature_id is given; in
                    // that case its menu-position string is parsed instead, and a parse error
                    // reaches the outer catch.
                    configuration = functionalUtility.findFeature("24")
                    if (json.has("app_feature_id")) {
                        featureId = json.getString("app_feature_id")
                        if (!TextUtils.isEmpty(featureId)) {
                            configuration = JSONObject(functionalUtility.getMenuPositionFor(featureId))
                        }
                    }
                    if (configuration == null)
                        return configModel
                    val prefsStore = SharedPreferenceUtility.getInstance()

                    val feature = JSONObject()
                    val introductingLayoutId = if (!configuration.isNull("layout_id")) {
                        configuration.getString("layout_id")
                    } else {
                        ""
                    }
                    // Layout "33", ignoring case, clears the cached banner and product responses
                    // and marks a first launch. Any other layout blanks this feature's cached home
                    // arrangement.
                    if (introductingLayoutId.equals("33", true)) {
                        // clear the cached custom banner, smart banner and home product responses
                        prefsStore.putString(mContext, mContext.packageName, mContext.getString(R.string.custom_banner_response), "")
                        prefsStore.putString(mContext, mContext.packageName, mContext.getString(R.string.smart_banner_response), "")
                        prefsStore.putString(mContext, mContext.packageName, mContext.getString(R.string.home_product_cached_list_json), "")
                        // mark this as a first launch on home
                        prefsStore.putString(mContext, mContext.packageName, "is_first_launch", "is_first_launch")
                        prefsStore.putBoolean(mContext, mContext.packageName, mContext.getString(R.string.home_product_cached_list_is_featured), false)
                    } else {
                        // The cache key is home_arrangement followed by the feature id, in the
                        // "caching" store; with no app_feature_id it is just home_arrangement.
                        prefsStore.putString(mContext, "caching", "home_arrangement$featureId", "")
                    }
                    var arrEachUI = JSONArray()
                    var tapToRefresh = false
                    // A missing arrangement leaves an empty array, and a missing or null
                    // tap_to_refresh leaves it false.
                    try {
                        val config = configuration.getJSONObject("elements_json").getJSONObject("configuration")
                        arrEachUI = config.getJSONArray("arrangement")
                        try {
                            tapToRefresh = if (config.isNull("tap_to_refresh")) false else config.getBoolean("tap_to_refresh");
                        } catch (e1: java.lang.Exception) {

                        }
                    } catch (e: Exception) {
                    }

                    val dynamicLayoutUtility = DynamicLayoutUtility.getInstance()

                    if (tapToRefresh) {

                        val currentHomeArrangement = arrEachUI.toString()
                        // For any layout other than 33, this key was blanked a few steps earlier,
                        // so the value read here is empty and the current arrangement is used.
                        val oldHomeArrangement = prefsStore.getString(mContext, "caching", "home_arrangement$featureId", "")
                        // An update counts as pending only when a cached arrangement exists and
                        // differs from the current one. Example: cached [A] and current [A,B] give
                        // true, so object1 is built from [A] and object3 from [A,B].
                        val isNewUpdateAvailable = !TextUtils.isEmpty(oldHomeArrangement) && !oldHomeArrangement.equals(currentHomeArrangement);

                        // With no cached arrangement, object1 is built from the current
                        // arrangement and no update is flagged.
                        if (TextUtils.isEmpty(oldHomeArrangement)) {
                            val model = dynamicLayoutUtility.getArrangementList(mContext, arrEachUI)
                            if (model != null) {
                                configModel.object1 = model
                            }
                        } else {
                            // old
                            val oldArrEachUI = JSONArray(oldHomeArrangement);
                            val model = dynamicLayoutUtility.getArrangementList(mContext, oldArrEachUI)
                            if (model != null) {
                                configModel.object1 = model
                            }
                            if (isNewUpdateAvailable) {
                                val newArrayList = dynamicLayoutUtility.getArrangementList(mContext, arrEachUI);
                                if (newArrayList != null) {
                                    configModel.object3 = newArrayList
                                }
                            }
                        }

                        feature.put("is_new_updates_available", isNewUpdateAvailable)

                        if (arrEachUI.length() > 0) {
                            // The current arrangement replaces the cache whenever it is non-empty,
                            // so the next call compares against it.
                            prefsStore.putString(mContext, "caching", "home_arrangement$featureId", currentHomeArrangement);
                        }
                        // If an update is pending but the new arrangement is empty, the cache is
                        // cleared instead of kept.
                        if (isNewUpdateAvailable && arrEachUI.length() == 0) {
                            prefsStore.putString(mContext, "caching", "home_arrangement$featureId", "")
                        }
                    } else {
                        // clear the cached arrangement
                        prefsStore.putString(mContext, "caching", "home_arrangement$featureId", "")
                        // Without tap-to-refresh the cache is always cleared and object1 is built
                        // from the current arrangement.
                        val model = dynamicLayoutUtility.getArrangementList(mContext, arrEachUI)
                        if (model != null) {
                            configModel.object1 = model
                        }
                    }

                    feature.put("tap_to_refresh", tapToRefresh)
                    // object4 always carries tap_to_refresh; is_new_updates_available is present
                    // only on the tap-to-refresh path.
                    configModel.object4 = feature
                }
            } catch (e: Exception) {

            }
            // Errors caught above still return the model with whatever slots were filled before
            // the failure.
            return configModel
        } else if (type == "CONTAINER_IMAGES_GRID") {
            val configModel = ConfigModel()
            // get image gallery configuration from image gallery feature
            val featureConfiguration = PlobalFunctions.getInstance(mContext.applicationContext).findFeature(mContext.getString(R.string.config_shop_image_gallery))
            // A missing image gallery feature gives null, which sendRequest turns into an error.
            if (featureConfiguration != null) {
                var configObj: JSONObject? = null
                try {
                    configObj = featureConfiguration.getJSONObject("elements_json").getJSONObject("configuration")
                } catch (e: Exception) {
                }
                if (configObj != null) {
                    // object1 holds the raw configuration object, or stays unset when the path
                    // elements_json then configuration is missing.
                    configModel.object1 = configObj
                }
                return configModel
            }
            return null
        } else if (type == "account") {
            val configModel = ConfigModel()
            val settingsObj = JSONObject()
            // if present in shared preference show according to that
            val showAddToCart = if (settings.contains("account" + mContext.getString(R.string.product_action_addtocart)))
                settings.getBoolean("account" + mContext.getString(R.string.product_action_addtocart), true) else true
            settingsObj.put(mContext.getString(R.string.product_action_addtocart), showAddToCart)
            val arrScripts = ArrayList<IntegrationsModel>()
            val utility = PlobalFunctions.getInstance(mContext.applicationContext)
            val featureConfiguration = utility.findFeature(mContext.getString(R.string.config_shop_profile))
            if (featureConfiguration != null) {
                try {
                    val elements = featureConfiguration.getJSONObject("elements_json")
                    var configuration: JSONObject? = null
                    if (!elements.isNull("configuration")) {
                        configuration = elements.getJSONObject("configuration");
                        if (!configuration.isNull("arrangement")) {
                            val arrArrangement = configuration.getJSONArray("arrangement")
                            if (arrArrangement != null && arrArrangement.length() > 0) {
                                // The raw arrangement array goes to object3 only when it is
                                // non-empty.
                                configModel.object3 = arrArrangement
                            }
                        }
                    }
                    if (elements.has("integrations")) {
                        val objIntegrations = elements.getJSONObject("integrations");
                        if (!objIntegrations.isNull("scripts")) {
                            try {
                                val objScripts = objIntegrations.getJSONObject("scripts")
                                if (!objScripts.isNull("webviews")) {
                                    val arrWebViews: JSONArray = objScripts.getJSONArray("webviews")
                                    if (arrWebViews != null && arrWebViews.length() > 0) {
                                        val size = arrWebViews.length()
                                        for (i in 0 until size) {
                                            val objWebViews: JSONObject = arrWebViews.getJSONObject(i)
                                            if (objWebViews.getBoolean("show")) {
                                                val model = IntegrationsModel()
                                                model.setType("webview")
                                                model.setValue(objWebViews.getString("link"))
                                                model.setPosition(objWebViews.getString("position"))
                                                // The info text goes into the id and the integration
                                                // name into the label. A missing link, position,
                                                // info or integration throws to the inner catch,
                                                // which keeps the earlier webviews and drops the
                                                // rest.
                                                model.setId(objWebViews.getString("info"))
                                                model.setLabel(objWebViews.getString("integration"))
                                                arrScripts.add(model)
                                            }
                                        }
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                                e.message
                            }
                        }
                    }
                    if (arrScripts.size > 0) {
                        // object1 is set only when at least one webview is shown and the profile
                        // feature was found.
                        configModel.object1 = arrScripts
                    }
                } catch (e: Exception) {
                    e.message
                }
            }
            // object2 is always set, so the add-to-cart flag reaches the caller even without the
            // profile feature.
            configModel.object2 = settingsObj
            return configModel
        } else if (type == "livestreaming") {
            val configModel = ConfigModel()
            val settings: SharedPreferences = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
            // Livestreaming settings are returned as the raw stored string in object1, without
            // parsing.
            val searchMeta = settings.getString("livestreaming" + mContext.getString(R.string.integrations), "")
            if (!TextUtils.isEmpty(searchMeta)) {
                configModel.object1 = searchMeta
            }
            return configModel
        } else if (type == "contactUs") {
            val configModel = ConfigModel()
            val settings: SharedPreferences = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
            // The contact-us configuration is returned as the raw stored string in object1 when it
            // is non-empty.
            val featureConfiguration = settings.getString("contactUs", "")
            if (!TextUtils.isEmpty(featureConfiguration)) {
                configModel.object1 = featureConfiguration
            }
            return configModel
        } else if (type == "more_page_configuration") {
            val configModel = ConfigModel()
            val settings: SharedPreferences = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
            // The more-page configuration is returned as a raw string in object1 when it is
            // non-empty.
            val featureConfiguration = settings.getString("more_page_configuration", "")
            if (!TextUtils.isEmpty(featureConfiguration)) {
                configModel.object1 = featureConfiguration
            }
            return configModel
        } else {
            // Any type not matched above gives null, which sendRequest reports as an error.
            return null
        }
    }

    /**
     * Runs getConfig each time the Observable is subscribed, on the subscriber's thread, so
     * preferences are read again on every subscription. A non-null model is emitted once and then
     * completes; otherwise exactly one onError is sent.
     */
    fun sendRequest(): io.reactivex.Observable<ConfigModel> {
        return io.reactivex.Observable.create(io.reactivex.ObservableOnSubscribe<ConfigModel> { subscriber ->
            try {
                val configModel = getConfig()
                if (configModel != null) {
                    subscriber.onNext(configModel)
                    subscriber.onComplete()
                } else {
                    // A null result is reported as a Throwable with an empty message, so
                    // subscribers cannot tell an unknown type from a missing feature.
                    subscriber.onError(Throwable(""))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Exceptions thrown out of getConfig, such as a malformed theme or details JSON,
                // reach the subscriber here after their stack trace is printed.
                subscriber.onError(e)
            }
        })
    }
}
