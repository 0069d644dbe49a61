package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import ecommerce.privaza.shopify.R;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.analytics.PrefsStore;
import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.integrations.CartLocalDeliveryModel;

public class RequestHandler implements Config {

    private static Context mContext;

    // Builds the config reply for the screen named by the request's TAG and sends it back to the requester.
    private void _handleConfigRequest(Message mail) {

        try {

            Bundle data = mail.getData();
            if (data == null) {
                return;
            } else if (!data.containsKey("TAG")) {
                return;
            }

            String tag = data.getString("TAG");


            if (tag.equals(mContext.getResources().getString(R.string.cart_order_details))) {

                Message msgReply = Message.obtain(null, mail.what);
                Bundle replyData = new Bundle();
                replyData.putString("TAG",mContext.getString(R.string.config));
                replyData.putBoolean("REQUEST_STATUS", true);

                replyData.putBoolean(mContext.getResources().getString(R.string.cart_order_details), false);
                replyData.putBoolean(mContext.getResources().getString(R.string.filter),
                        PrefsStore.getInstance().getBoolean(mContext,mContext.getPackageName(),mContext.getString(R.string.show_filters),false));

                msgReply.setData(replyData);
                mail.replyTo.send(msgReply);

            }

            if (tag.equals(mContext.getResources().getString(R.string.product))) {

                Message msgReply = Message.obtain(null, mail.what);
                Bundle replyData = new Bundle();
                replyData.putString("TAG", mContext.getString(R.string.config));
                replyData.putBoolean("REQUEST_STATUS", true);

                PrefsStore store = PrefsStore.getInstance();
                boolean is_show_filters = store.getBoolean(mContext, mContext
                        .getPackageName(), mContext.getString(R.string.show_filters), false);
                replyData.putBoolean(mContext.getResources().getString(R.string.filter),
                                is_show_filters);

                replyData.putBoolean("show_default_variant_only", store.getBoolean(mContext,
                        mContext.getPackageName(), "show_default_variant_only", true));

                msgReply.setData(replyData);
                mail.replyTo.send(msgReply);
            }
            else if (tag.equals(mContext.getResources().getString(R.string.category_tab))) {
                Message msgReply = Message.obtain(null, mail.what);
                Bundle replyData = new Bundle();

                if (data.getBoolean("send_list")) {
                    PlobalFunctions functions =
                            PlobalFunctions.getInstance(mContext.getApplicationContext());
                    JSONObject features_json = functions.findFeature("25");
                    if (data.containsKey("app_feature_id")) {
                        String id = data.getString("app_feature_id");
                        if (!TextUtils.isEmpty(id)) {
                            String appFeatureTag = "Category25" + id;
                            features_json = new JSONObject(functions.getMenuPositionFor(id));
                        }
                    }
                    if (features_json != null) {
                        // Layout "34" clears the cached category JSON
                        if ((!features_json.isNull("layout_id") ? features_json.getString("layout_id") : "")
                                .equalsIgnoreCase("34")) {
                            PrefsStore.getInstance().putString(mContext, mContext.getPackageName(), "category_json", "");
                        }
                        JSONArray arrangementJsonArr;
                        JSONObject config = null;
                        try {
                            JSONObject elements_json = features_json.getJSONObject("elements_json");
                            config = elements_json.getJSONObject("configuration");
                            arrangementJsonArr = config.getJSONArray("arrangement");
                        } catch (Exception e) {
                            arrangementJsonArr = new JSONArray();
                        }
                        DynamicLayoutUtility dynamicLayoutUtility = DynamicLayoutUtility.getInstance();
                        final ArrayList<LayoutModel> mList =
                                dynamicLayoutUtility.getCategoryElementsList(mContext,
                                        arrangementJsonArr, "-1");
                        replyData.putParcelableArrayList(mContext.getString(R.string.list), mList);
                        CategoryConfigModel categoryConfig =
                                dynamicLayoutUtility.getCategoryThemeConfig(config, null);
                        if (categoryConfig != null) {
                            replyData.putParcelable(mContext.getString(R.string.tag_details), categoryConfig);
                        }
                    }
                }
                replyData.putString("TAG",mContext.getString(R.string.config));
                replyData.putBoolean("REQUEST_STATUS", true);
                msgReply.setData(replyData);
                mail.replyTo.send(msgReply);
            } else if (tag.equals(mContext.getResources().getString(R.string.more_page))) {
                Message msgReply = Message.obtain(null, mail.what);
                Bundle replyData = new Bundle();
                replyData.putString("TAG", mContext.getString(R.string.config));
                SharedPreferences preference = mContext.getSharedPreferences(mContext
                        .getPackageName(), Context.MODE_PRIVATE);
                boolean isShowContactUs = preference.getBoolean(mContext.getString(R.string
                        .tag_showContactUs), true);

                boolean isShowLove = preference.getBoolean(mContext.getString(R.string
                                .tag_show_love),
                        true);
                replyData.putBoolean(mContext.getString(R.string.is_show_your_love), isShowLove);

                replyData.putString(mContext.getString(R.string.tag_more_webview_type), preference.getString(mContext.getString(R.string.tag_more_webview_type),"external"));
                boolean isMultCurrency = preference.getBoolean(mContext.getString(R.string.tag_multi_currency),false);
                replyData.putBoolean(mContext.getString(R.string.tag_multi_currency), isMultCurrency);
                if(isMultCurrency) {
                    String dataArray = preference.getString(mContext.getString(R.string.tag_multi_currency_list), "");
                    replyData.putString(mContext.getString(R.string.tag_multi_currency_list),dataArray);
                }

                replyData.putBoolean(mContext.getString(R.string.tag_multi_lang), AppConfig.FeatureFlags.enabled);

                if (AppConfig.FeatureFlags.enabled)  {
                    String dataArray = "";
                    if (!TextUtils.isEmpty(dataArray)) {
                        try {
                            JSONObject currencyObject = new JSONObject(dataArray);
                            if (!currencyObject.isNull("languages")) {
                                JSONArray currencyObjectArray = currencyObject.getJSONArray("languages");
                                if (currencyObjectArray.length() > 0) {
                                    replyData.putString(mContext.getString(R.string.tag_multi_lang_list),currencyObjectArray.toString());
                                }
                            }
                        }catch (Exception e) {

                        }
                    }
                }

                String moreTitle = preference.getString(mContext.getString(R.string.tag_more_title), "");
                String infoTitle = preference.getString(mContext.getString(R.string.tag_info_title), "");
                String showLoveTitle = preference.getString(mContext.getString(R.string.tag_show_love_title), "");
                String showContactUsTitle = preference.getString(mContext.getString(R.string.tag_showContactUs_title), "");
                if (moreTitle != null && !moreTitle.equalsIgnoreCase("null")) {
                    replyData.putString(mContext.getString(R.string.tag_more_title), moreTitle);
                }
                if (infoTitle != null && !infoTitle.equalsIgnoreCase("null")) {
                    replyData.putString(mContext.getString(R.string.tag_info_title), infoTitle);
                }
                if (showLoveTitle != null && !showLoveTitle.equalsIgnoreCase("null")) {
                    replyData.putString(mContext.getString(R.string.tag_show_love_title), showLoveTitle);
                }
                if (showContactUsTitle != null && !showContactUsTitle.equalsIgnoreCase("null")) {
                    replyData.putString(mContext.getString(R.string.tag_showContactUs_title), showContactUsTitle);
                }
                replyData.putBoolean(mContext.getString(R.string.is_contact_us), isShowContactUs);

                replyData.putBoolean("REQUEST_STATUS", true);
                msgReply.setData(replyData);
                mail.replyTo.send(msgReply);

            } else if (tag.equals(mContext.getResources().getString(R.string.cart))) {
                Message msgReply = Message.obtain(null, mail.what);
                Bundle replyData = new Bundle();
                replyData.putString("TAG",mContext.getString(R.string.config));
                JSONObject features_json = PlobalFunctions.getInstance(mContext
                        .getApplicationContext()).findFeature(mContext.getString(R.string.config_shop_cart));

                if (features_json != null) {
                    try {
                        JSONObject config = features_json.getJSONObject("elements_json").getJSONObject("integrations");
                        ArrayList<IntegrationsModel> array = new ArrayList<>();

                        if(config.has("name"))
                            replyData.putString(mContext.getResources().getString(R.string.title),config.getString("name"));

                        JSONArray arrangement = config.getJSONArray("arrangement");
                        for (int i = 0; i < arrangement.length(); i++) {
                            JSONObject iterItem = arrangement.getJSONObject(i);
                            String integrationType = iterItem.getString("type");
                            switch (integrationType) {
                                case "note_attributes":
                                    JSONArray integrationsArray = iterItem.getJSONArray("integrations");
                                    for (int j = 0; j < integrationsArray.length(); j++) {
                                        IntegrationsModel model = new IntegrationsModel();
                                        JSONObject item = integrationsArray.getJSONObject(j);
                                        if (item.has("required")) {
                                            model.setRequired(item.getBoolean("required"));
                                        }
                                        model.setType(item.getString("type"));
                                        if(item.getString("type").equals("local_delivery")) {
                                            if(item.has("time_slot_api")) {
                                                JSONObject timeSlotObject = item.getJSONObject("time_slot_api");
                                                if(timeSlotObject.has("url")){
                                                    CartLocalDeliveryModel cartLocalDeliveryModel = new CartLocalDeliveryModel();
                                                    cartLocalDeliveryModel.setUrl(timeSlotObject.getString("url"));
                                                    model.setDetailsObject(cartLocalDeliveryModel);
                                                }
                                            }
                                            model.setId(item.getString("name"));
                                        }
                                        array.add(model);

                                    }
                                    break;
                                default:
                                    if (!iterItem.getBoolean("show")) {
                                        continue;
                                    }
                                    IntegrationsModel iterModel = new IntegrationsModel();
                                    if (iterItem.has("required")) {
                                        iterModel.setRequired(iterItem.getBoolean("required"));
                                    }
                                    iterModel.setType(integrationType);
                                    switch (integrationType) {
                                        case "text":
                                            int noOfLines = 3;
                                            if (iterItem.has("no_of_lines")) {
                                                noOfLines = iterItem.getInt("no_of_lines");
                                            }
                                            iterModel.setDetailsObject(noOfLines);
                                            break;
                                        case "checkbox":
                                            if(iterItem.has("attribute_value"))
                                                 iterModel.setDefault_values(iterItem.getString("attribute_value"));
                                            if(iterItem.has("attribute_id"))
                                                iterModel.setId(iterItem.getString("attribute_id"));
                                            if(iterItem.has("error_message"))
                                                iterModel.setError_message(iterItem.getString("error_message"));
                                            break;
                                    }
                                    iterModel.setLabel(iterItem.getString("label"));
                                    array.add(iterModel);
                            }
                        }
                        /*LimeSpot Implementation for Cartoptions */
                        if(AppConfig.PersonalizerConfig.isActive && config.has("limespot")){

                            ArrayList<IntegrationsModel> footerArray = new ArrayList<>();
                            JSONArray lime_spots = config.getJSONObject("limespot").getJSONArray("arrangement");
                            for(int lp=0;lp< lime_spots.length();lp++){
                                JSONObject object = lime_spots.getJSONObject(lp);
                                IntegrationsModel model = new IntegrationsModel();
                                if(object.getBoolean("show") && !object.isNull("type")) {
                                model.setType(object.getString("type"));
                                model.setLabel(object.getString("label"));
                                footerArray.add(model);
                            }
                            }
                            if(footerArray.size() > 0)
                                replyData.putSerializable(mContext.getString(R.string.footer_integrations),footerArray);

                        }

                        if (array.size() > 0) {
                            replyData.putSerializable(mContext.getString(R.string.integrations),
                                    array);
                        }
                    } catch (Exception e) {
                        e.getMessage();

                    }
                }
                replyData.putBoolean("REQUEST_STATUS", true);
                replyData.putBoolean(mContext.getResources().getString(R.string.coupon),false);
                msgReply.setData(replyData);
                mail.replyTo.send(msgReply);
            }
            else if (tag.equals(mContext.getResources().getString(R.string.tag_analytics_pdp))) {
                Message msgReply = Message.obtain(null, mail.what);
                Bundle replyData = new Bundle();
                JSONObject config = new JSONObject();
                replyData.putBoolean("REQUEST_STATUS", true);
                SharedPreferences preference = mContext.getSharedPreferences(mContext
                        .getPackageName(), Context.MODE_PRIVATE);
                boolean isShowShippingText = preference.getBoolean(mContext.getString(R.string
                        .tag_displayShppingCharges), true);
                boolean is_more_section = preference.getBoolean(mContext.getString(R.string
                        .tag_moreInfoFromPDP), true);
                boolean is_show_buy_now = preference.getBoolean(mContext.getString(R.string
                        .show_buy_now), true);
                boolean show_video = preference.getBoolean(mContext.getString(R.string
                        .show_video), false);
                config.put(mContext.getString(R.string.show_video),show_video);
                config.put(mContext.getString(R.string.shipping_charge),isShowShippingText);
                config.put(mContext.getString(R.string.is_more_section),is_more_section);
                config.put(mContext.getString(R.string.show_buy_now),is_show_buy_now);

                ArrayList<IntegrationsModel> array = new ArrayList<>();

                String webviews = preference.getString(mContext.getString(R.string
                        .tag_analytics_pdp) + "scripts", "");
                if (!TextUtils.isEmpty(webviews)) {
                    try{
                        JSONObject webViewObject = new JSONObject(webviews);
                        if(!webViewObject.isNull("webviews")) {
                            JSONArray webviewsArray = webViewObject.getJSONArray("webviews");
                            if(webviewsArray != null && webviewsArray.length() > 0) {
                                for(int j = 0; j<webviewsArray.length();j++) {
                                    JSONObject object = webviewsArray.getJSONObject(j);
                                    if(object.getBoolean("show")) {
                                        IntegrationsModel model = new IntegrationsModel();
                                        model.setType("webview");
                                        model.setValue(object.getString("link"));
                                        model.setPosition(object.getString("position"));
                                        array.add(model);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                String preferencesLimeSpot = null;

                if (AppConfig.PersonalizerConfig.isActive) {
                    preferencesLimeSpot = preference
                            .getString(mContext.getString(R.string.tag_analytics_pdp) +
                            "LIMESPOT", "");

                    if (!TextUtils.isEmpty(preferencesLimeSpot)) {

                        try {
                            JSONObject jsonObject = new JSONObject(preferencesLimeSpot);
                            if (!jsonObject.isNull("arrangement")) {

                                JSONArray array1 = jsonObject.getJSONArray("arrangement");

                                if(array1 != null && array1.length() > 0) {
                                    for(int j = 0;j < array1.length();j++) {
                                        JSONObject obj1 = array1.getJSONObject(j);
                                        if(obj1.getBoolean("show")) {
                                            IntegrationsModel model = new IntegrationsModel();
                                            model.setPosition("below_description");
                                            model.setType(obj1.getString("type"));
                                            model.setLabel(obj1.getString("label"));
                                            array.add(model);
                                        }
                                    }
                                }
                            }
                        }catch (Exception e) {

                        }
                    }
                }

                String yotpo = preference.getString(mContext.getString(R.string
                        .tag_analytics_pdp) + "reviews", "");
                if (!TextUtils.isEmpty(yotpo)) {
                    try{
                        JSONObject yotpoObject = new JSONObject(yotpo);
                        if(!yotpoObject.isNull("show") && yotpoObject.getBoolean("show")) {
                            IntegrationsModel model = new IntegrationsModel();
                            model.setType("reviews");
                            model.setId(yotpoObject.getString("type"));
                            model.setPosition("below_description");
                            array.add(model);
                        }

                    } catch (Exception e) {

                    }
                }

                String quantity_selector = preference.getString(mContext.getString(R.string
                        .tag_analytics_pdp) + "quantity_selector", "");
                if (!TextUtils.isEmpty(quantity_selector)) {
                    try{
                        JSONObject quantitySelectorObject = new JSONObject(quantity_selector);
                        boolean show = quantitySelectorObject.getBoolean("show");
                        if(show) {
                            IntegrationsModel model = new IntegrationsModel();
                            model.setType("quantity_selector");
                            array.add(model);
                        }

                    } catch (Exception e) {

                    }
                }
                if (array.size() > 0) {
                    replyData.putSerializable(mContext.getResources().getString(R.string.integrations),
                            array);
                }
                replyData.putString(mContext.getString(R.string.config),config.toString());
                msgReply.setData(replyData);
                mail.replyTo.send(msgReply);
            } else if(tag.equals(mContext.getResources().getString(R.string.search))) {
                Message msgReply = Message.obtain(null, mail.what);
                Bundle replyData = new Bundle();
                replyData.putString("TAG",mContext.getString(R.string.config));
                SharedPreferences preferences =
                        mContext.getSharedPreferences(mContext.getPackageName(), Context
                                .MODE_PRIVATE);
                String hm = preferences.getString(mContext.getString(R.string.integrations) +
                        mContext.getString(R.string.search), "");
                if (!TextUtils.isEmpty(hm)) {
                    try{
                        JSONObject jsonObject = new JSONObject(hm);

                        if(jsonObject.has("searchanise")){
                            JSONObject object = jsonObject.getJSONObject("searchanise");
                            if(object.getBoolean("enabled") && !object.isNull("url")) {
                                IntegrationsModel model = new IntegrationsModel();
                                model.setType("searchanise");
                                model.setDetailsObject(object.getString("url"));
                                replyData.putSerializable(mContext.getString(R.string.integrations), model);
                            }
                        }
                    }catch (Exception e) {

                    }
                }
                replyData.putString("app_feature_id", preferences.getString(mContext.getString(R
                        .string.search) + "app_feature_id", ""));
                replyData.putBoolean("REQUEST_STATUS", true);
                msgReply.setData(replyData);
                mail.replyTo.send(msgReply);
            } else if (tag.equals(mContext.getResources().getString(R.string.tag_analytics_checkout))) {
                Message msgReply = Message.obtain(null, mail.what);
                Bundle replyData = new Bundle();
                JSONObject config = new JSONObject();
                replyData.putBoolean("REQUEST_STATUS", true);

                SharedPreferences preference = mContext.getSharedPreferences(mContext
                        .getPackageName(), Context.MODE_PRIVATE);
                if (AppConfig.PersonalizerConfig.isActive) {
                    String preferencesLimeSpot = preference.getString(mContext.getString(R.string
                            .tag_analytics_checkout) + "LIMESPOT", "");
                    if (!TextUtils.isEmpty(preferencesLimeSpot)) {
                        try{
                            JSONObject jsonObject = new JSONObject(preferencesLimeSpot);
                            if (!jsonObject.isNull("arrangement")) {
                                JSONArray array = jsonObject.getJSONArray("arrangement");
                                if(array != null && array.length() > 0) {
                                    ArrayList<IntegrationsModel> limespotArray = new ArrayList<>();
                                    for(int i = 0;i < array.length();i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        if(object.getBoolean("show")) {
                                            IntegrationsModel model = new IntegrationsModel();
                                            model.setType(object.getString("type"));
                                            model.setLabel(object.getString("label"));
                                            limespotArray.add(model);
                                        }
                                    }
                                    if(limespotArray.size() > 0) {
                                        replyData.putSerializable(mContext.getResources().getString(R.string.integrations),
                                                limespotArray);
                                    }
                                }
                            }
                        }catch (Exception e) {

                        }
                    }
                }
                replyData.putString(mContext.getString(R.string.config),config.toString());
                msgReply.setData(replyData);
                mail.replyTo.send(msgReply);
            }


            else {
                return;
            }

        }catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "",
                    RequestHandler.class.getSimpleName()).execute();
        }


    }

}
