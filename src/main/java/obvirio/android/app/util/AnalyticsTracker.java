/*
 * Builds analytics events for screen views, product shares, category views, banner clicks,
 * address, shipping and payment steps, and checkout outcomes, and hands each one to the
 * PlobalFunctions singleton. Most tracking methods follow one pattern: they fill a map of event
 * values and a JSONObject naming the feature and action, read keys from string resources through
 * the passed Context, and then call sendAnalytics or trackAnalytics. sendEvent and
 * trackRepeatOrder build an ordered property map for a named event instead. Every method catches
 * its own exceptions, so a failed event never reaches the caller; trackScreen and trackBannerClick
 * report them through ErrorReportTask, and the rest drop them. identifyUser pushes the customer
 * profile to CleverTap, and trackProductShare can also send an activity log through RxJava.
 */
package obvirio.android.app.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.FacebookSdk;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.personalizer.ActivityLogger;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.plobalapps.shopify.support.response.Customer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.analytics.UserSessionManager;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.PaymentOptionsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

/**
 * The class has no instance fields, so the shared instance carries no state; all context and data
 * arrive as method arguments on each call.
 */
public class AnalyticsTracker {

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static AnalyticsTracker instance;

    /**
     * The context argument is not read, so callers get the same instance whatever context they
     * pass.
     */
    public static AnalyticsTracker getInstance(Context context) {
        if (AnalyticsTracker.instance == null) {
            AnalyticsTracker.instance = new AnalyticsTracker();
        }
        return AnalyticsTracker.instance;
    }

    /**
     * Records a screen view. The screen name fills the feature-name slot under the shared screens
     * action, and the data map holds only the platform value. Unlike the other trackers, it goes
     * through trackAnalytics rather than sendAnalytics.
     */
    public void trackScreen(Context context, String screen_name) {
        try {
            privaza.android.baselib.analytics.PlobalFunctions pFunctions = PlobalFunctions.getInstance(context.getApplicationContext());
            JSONObject identifierObject = new JSONObject();
            identifierObject.put(context.getString(R.string.tag_analytics_feature_name), screen_name);
            identifierObject.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.tag_analytics_screens));
            HashMap<String, Object> data = new HashMap<>();
            data.put(context.getString(R.string.tag_analytics_macro_platform), context.getString(R.string.tag_analytics_macro_value_platform));
            pFunctions.trackAnalytics(data, identifierObject);
        } catch (Exception ex) {
            // Failures are reported with the app id from AppConfig, an empty token and this
            // class's simple name as the source tag.
            new ErrorReportTask(context, ex, AppConfig.clientInfo.getApp_id(), "", AnalyticsTracker.class.getSimpleName()).execute();
        }
    }

    /**
     * Sends a share event for the screen it came from, carrying the product id, title, default
     * variant price, a deep link and the image URL. When the personalizer is active, it then sends
     * an activity log.
     */
    public void trackProductShare(Context context, ProductModel product, String screen_name) {
        try {
            // The first variant supplies the price. If the variant list is empty, get(0) throws,
            // and the catch below drops the whole event, including the activity log.
            Variant defaultVariant = product.getVariantList().get(0);
            PlobalFunctions pFunctions = PlobalFunctions.getInstance(context.getApplicationContext());
            JSONObject identifierObject = new JSONObject();
            identifierObject.put(context.getString(R.string.tag_analytics_feature_name), screen_name);
            identifierObject.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.tag_analytics_product_share));
            HashMap<String, Object> data = new HashMap<>();
            data.put(context.getString(R.string.tag_analytics_macro_product_id), product.getProduct_id());
            data.put(context.getString(R.string.tag_analytics_macro_product_title), product.getTitle());
            data.put(context.getString(R.string.tag_analytics_macro_product_price), String.valueOf(defaultVariant.getPrice()));
            String deep_link_product_url = context.getString(R.string.deep_link_host) + context.getString(R.string.deep_link_product_suburl) + product.getProduct_id();
            data.put(context.getString(R.string.tag_analytics_macro_product_url), deep_link_product_url);
            String product_image_url = "";
            // The image URL falls back to an empty string when the image info is missing or its
            // src is empty, so the image key is always present in the map.
            if (product.getImageInfo() != null && !TextUtils.isEmpty(product.getImageInfo().getSrc()))
                product_image_url = product.getImageInfo().getSrc();
            data.put(context.getString(R.string.tag_analytics_macro_product_image_url), product_image_url);
            pFunctions.sendAnalytics(data, identifierObject);
            // The activity log is sent only after the analytics call has returned without
            // throwing, and only while the personalizer flag is set. It is keyed by product id and
            // source page.
            if (AppConfig.PersonalizerConfig.isActive) {
                Bundle bd = new Bundle();
                bd.putString("TAG", "LIMESPOT");
                bd.putString(context.getString(R.string.type), "ACTIVTY_LOG");
                bd.putString("ID", product.getProduct_id());
                bd.putString("SOURCE PAGE", screen_name);
                bd.putString("ACTIVTY_LOG", "ItemShare");
                // The log request subscribes on a new thread, and its result is observed on the
                // Android main thread. TrackingObserver's callbacks are empty, so the outcome is
                // not acted on.
                new ActivityLogger(context, bd).sendActivityLog()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                        .subscribe(new TrackingObserver(this));
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Sends a category view for subCategory. When mainCategory is non-null, the event also carries
     * the id and name of the first entry in mainCategory's sub-category list.
     */
    public void trackCategoryView(Context context, CategoryModel subCategory, CategoryModel mainCategory) {
        try {
            privaza.android.baselib.analytics.PlobalFunctions pFunctions = PlobalFunctions.getInstance(context.getApplicationContext());
            HashMap<String, Object> data = new HashMap<>();
            data.put(context.getString(R.string.tag_analytics_macro_category_id), subCategory.getCategory_id());
            data.put(context.getString(R.string.tag_analytics_macro_category_name), subCategory.getCategory_name());
            if (mainCategory != null) {
                // Only index 0 of the sub-category list is reported, which is not necessarily the
                // same object as subCategory. An empty list throws, and the event is dropped.
                CategoryModel subCatgoryModel=mainCategory.getSubCategories().get(0);
                data.put(context.getString(R.string.tag_analytics_macro_sub_category_id), subCatgoryModel.getCategory_id());
                data.put(context.getString(R.string.tag_analytics_macro_sub_category_name), subCatgoryModel.getCategory_name());
            }
            JSONObject identifierObject = new JSONObject();
            identifierObject.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_category));
            // Both branches share the category feature name. Only the action changes, to a
            // sub-category view when mainCategory is given and to a plain category view otherwise.
            if (mainCategory != null)
                identifierObject.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.tag_analytics_sub_category_view));
            else
                identifierObject.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.tag_analytics_category_view));
            pFunctions.sendAnalytics(data, identifierObject);
            FacebookSdk.getApplicationContext();
        } catch (Exception ex) {

        }
    }

    /**
     * Sends a home-screen click event for a banner, announcement or popup. It carries the entity
     * type, derived link type, banner id and name, 1-based position, and platform values.
     */
    public void trackBannerClick(Context context, String bannerType, BannerModel bannerModel, int position) {
        try {
            PlobalFunctions pfunc = PlobalFunctions.getInstance(context.getApplicationContext());
            JSONObject activityIdentifierData = new JSONObject();
            activityIdentifierData.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_home));
            String action = "";
            // Any bannerType that matches neither the banner tag nor the announcement tag is
            // counted as a popup click. A null bannerType throws on equals and goes to the error
            // report.
            if (bannerType.equals(context.getString(R.string.tag_type_banner)))
                action = context.getString(R.string.tag_analytics_click_banner);
            else if (bannerType.equals(context.getString(R.string.tag_type_announcement)))
                action = context.getString(R.string.tag_analytics_click_announcement);
            else
                action = context.getString(R.string.tag_analytics_click_popup);
            activityIdentifierData.put(context.getString(R.string.tag_analytics_action), action);
            HashMap<String, Object> data = new HashMap<>();
            data.put(context.getString(R.string.tag_analytics_macro_entity_type), bannerType);
            String linkType = "";
            // Maps the banner's target type to a coarse link type, ignoring case. Category or
            // sub-categories give "Collection", webview or external webview give "Page", and
            // product gives "Product". Anything else leaves an empty string.
            if (bannerModel.getType_of_banner().equalsIgnoreCase(context.getString(R.string.category)) || bannerModel.getType_of_banner().equalsIgnoreCase(context.getString(R.string.sub_categories)))
                linkType = "Collection";
            else if (bannerModel.getType_of_banner().equalsIgnoreCase(context.getString(R.string.webview)) || bannerModel.getType_of_banner().equalsIgnoreCase(context.getString(R.string.external_webview)))
                linkType = "Page";
            else if (bannerModel.getType_of_banner().equalsIgnoreCase(context.getString(R.string.product)))
                linkType = "Product";
            data.put(context.getString(R.string.tag_analytics_macro_link_type), linkType);
            // The raw target type is also sent as the entity name, so both the coarse link type
            // and the original value are reported.
            data.put(context.getString(R.string.tag_analytics_macro_entity_name), bannerModel.getType_of_banner());
            data.put(context.getString(R.string.tag_analytics_macro_banner_id), bannerModel.getBanner_id());
            data.put(context.getString(R.string.tag_analytics_macro_banner_name), bannerModel.getBanner_name());
            // The zero-based list position is reported 1-based, so index 0 is sent as "1" and
            // index 4 as "5".
            data.put(context.getString(R.string.tag_analytics_macro_banner_position), String.valueOf(position + 1));
            data.put(context.getString(R.string.tag_analytics_macro_platform), context.getString(R.string.tag_analytics_macro_value_platform));
            data.put(context.getString(R.string.tag_analytics_macro_ecom_platform), context.getString(R.string.tag_analytics_macro_value_ecom_platform));
            data.put(context.getString(R.string.tag_analytics_macro_send_nothing), String.valueOf(1));
            pfunc.sendAnalytics(data, activityIdentifierData);
        } catch (Exception ex) {
            String appname = "YOUR_APP_ID";
            String token = "YOUR_API_TOKEN";
            new ErrorReportTask(context, ex, appname, token, AnalyticsTracker.class.getSimpleName()).execute();
        }
    }

    /**
     * Sends an address-added event with the full address and the cart total. Name and address
     * lines are joined with one space, so a null part appears as the text "null" in the joined
     * string.
     */
    public void trackAddress(Context c, AddressModel address, float cartValue) {
        try {
            // Here the passed context goes to the singleton unchanged, whereas screen, share,
            // category and banner tracking pass its application context.
            PlobalFunctions pFunctions = PlobalFunctions.getInstance(c);
            HashMap<String, Object> data = new HashMap<>();
            data.put(c.getString(R.string.tag_analytics_macro_name), address.getFirst_name() + " " + address.getLast_name());
            data.put(c.getString(R.string.tag_analytics_macro_company), address.getCompany());
            data.put(c.getString(R.string.tag_analytics_macro_address), address.getAddress1() + " " + address.getAddress2());
            data.put(c.getString(R.string.tag_analytics_macro_city), address.getCity());
            data.put(c.getString(R.string.tag_analytics_macro_province), address.getState());
            data.put(c.getString(R.string.tag_analytics_macro_country), address.getCountry());
            data.put(c.getString(R.string.tag_analytics_macro_zipcode), address.getPincode());
            data.put(c.getString(R.string.tag_analytics_macro_mobile_no), address.getMobile());
            // The float cart value is stringified, so 49.5f is sent as "49.5" and 100f as "100.0".
            data.put(c.getString(R.string.tag_analytics_macro_cart_amount), String.valueOf(cartValue));
            data.put(c.getString(R.string.tag_analytics_macro_platform), c.getString(R.string.tag_analytics_macro_value_platform));
            data.put(c.getString(R.string.tag_analytics_macro_ecom_platform), c.getString(R.string.tag_analytics_macro_value_ecom_platform));
            JSONObject identifierObject = new JSONObject();
            identifierObject.put(c.getString(R.string.tag_analytics_feature_name), c.getString(R.string.tag_analytics_address));
            identifierObject.put(c.getString(R.string.tag_analytics_action), c.getString(R.string.tag_analytics_address_add));
            pFunctions.sendAnalytics(data, identifierObject);
        } catch (Exception ex) {

        }
    }

    /**
     * Sends the chosen shipping rate's title and price along with the cart total, under the
     * shipping feature with the shipping-add action.
     */
    public void trackShipping(Context app_context, Checkout.ShippingRate shippingRate, float cartValue) {
        try {
            PlobalFunctions pFunctions = PlobalFunctions.getInstance(app_context);
            HashMap<String, Object> data = new HashMap<>();
            data.put(app_context.getString(R.string.tag_analytics_macro_title), shippingRate.title);
            data.put(app_context.getString(R.string.tag_analytics_macro_price), String.valueOf(shippingRate.price));
            data.put(app_context.getString(R.string.tag_analytics_macro_cart_amount), String.valueOf(cartValue));
            data.put(app_context.getString(R.string.tag_analytics_macro_platform), app_context.getString(R.string.tag_analytics_macro_value_platform));
            data.put(app_context.getString(R.string.tag_analytics_macro_ecom_platform), app_context.getString(R.string.tag_analytics_macro_value_ecom_platform));
            JSONObject identifierObject = new JSONObject();
            identifierObject.put(app_context.getString(R.string.tag_analytics_feature_name), app_context.getString(R.string.tag_analytics_shipping));
            identifierObject.put(app_context.getString(R.string.tag_analytics_action), app_context.getString(R.string.tag_analytics_shipping_add));
            pFunctions.sendAnalytics(data, identifierObject);
        } catch (Exception ex) {

        }
    }

    /**
     * Sends the chosen payment option's name with the cart total. A null paymentOptionsModel
     * throws on getName, and the event is dropped.
     */
    public void trackPayment(Context app_context, PaymentOptionsModel paymentOptionsModel, float cartValue) {
        try {
            PlobalFunctions pFunctions = PlobalFunctions.getInstance(app_context);
            HashMap<String, Object> data = new HashMap<>();
            data.put(app_context.getString(R.string.tag_analytics_macro_payment_mode), paymentOptionsModel.getName());
            data.put(app_context.getString(R.string.tag_analytics_macro_cart_amount), String.valueOf(cartValue));
            data.put(app_context.getString(R.string.tag_analytics_macro_ecom_platform), app_context.getString(R.string.tag_analytics_macro_value_ecom_platform));
            data.put(app_context.getString(R.string.tag_analytics_macro_platform), app_context.getString(R.string.tag_analytics_macro_value_platform));
            JSONObject identifierObject = new JSONObject();
            identifierObject.put(app_context.getString(R.string.tag_analytics_feature_name), app_context.getString(R.string.tag_analytics_payment));
            identifierObject.put(app_context.getString(R.string.tag_analytics_action), app_context.getString(R.string.tag_analytics_payment_choose));
            pFunctions.sendAnalytics(data, identifierObject);
        } catch (Exception ex) {

        }
    }

    /*Track checkout failure*/
    public void trackCheckoutFailure(Context app_context, String totalamount, PaymentOptionsModel paymentOptionsModel) {
        // Payment mode is optional here: a null option just leaves the key out instead of dropping
        // the event. totalamount is forwarded as the caller's string without formatting.
        try {
            PlobalFunctions pFunctions = PlobalFunctions.getInstance(app_context);
            HashMap<String, Object> data = new HashMap<>();
            if (paymentOptionsModel != null) {
                data.put(app_context.getString(R.string.tag_analytics_macro_payment_mode), paymentOptionsModel.getName());
            }
            data.put(app_context.getString(R.string.tag_analytics_macro_cart_amount), totalamount);
            data.put(app_context.getString(R.string.tag_analytics_macro_platform), app_context.getString(R.string.tag_analytics_macro_value_platform));
            data.put(app_context.getString(R.string.tag_analytics_macro_ecom_platform), app_context.getString(R.string.tag_analytics_macro_value_ecom_platform));
            JSONObject identifierObject = new JSONObject();
            identifierObject.put(app_context.getString(R.string.tag_analytics_feature_name), app_context.getString(R.string.tag_analytics_checkout_fail));
            identifierObject.put(app_context.getString(R.string.tag_analytics_action), app_context.getString(R.string.tag_analytics_checkout_order_fail));
            pFunctions.sendAnalytics(data, identifierObject);
            FacebookSdk.getApplicationContext();
        } catch (Exception ex) {

        }
    }

    /*Checkout completed*/
    public void trackPurchase(Context app_context, JSONObject checkoutdata, PaymentOptionsModel paymentmode, String action, LinkedHashMap<Integer, Bundle> cart_map) {
        // The order id is required, because JSONObject.getString throws when the key is absent,
        // and that drops the whole event. The discount, coupon, gift card and cart amount values
        // are copied only when present, under the same resource keys used in checkoutdata.
        try {
            PlobalFunctions pFunctions = PlobalFunctions.getInstance(app_context);
            HashMap<String, Object> data = new HashMap<>();
            data.put(app_context.getString(R.string.tag_analytics_macro_charged_id), checkoutdata.getString(app_context.getString(R.string.order_id)));
            if (paymentmode != null) {
                data.put(app_context.getString(R.string.tag_analytics_macro_payment_mode), paymentmode.getName());
            }
            if (checkoutdata.has(app_context.getString(R.string.tag_analytics_macro_coupon_discount_price)))
                data.put(app_context.getString(R.string.tag_analytics_macro_coupon_discount_price), checkoutdata.getString(app_context.getString(R.string.tag_analytics_macro_coupon_discount_price)));
            if (checkoutdata.has(app_context.getString(R.string.tag_analytics_macro_coupon_code_price)))
                data.put(app_context.getString(R.string.tag_analytics_macro_coupon_code_price), checkoutdata.getString(app_context.getString(R.string.tag_analytics_macro_coupon_code_price)));
            if (checkoutdata.has(app_context.getString(R.string.tag_analytics_macro_gift_card_price)))
                data.put(app_context.getString(R.string.tag_analytics_macro_gift_card_price), checkoutdata.getString(app_context.getString(R.string.tag_analytics_macro_gift_card_price)));
            if (checkoutdata.has(app_context.getString(R.string.tag_analytics_macro_cart_amount)))
                data.put(app_context.getString(R.string.tag_analytics_macro_cart_amount), checkoutdata.getString(app_context.getString(R.string.tag_analytics_macro_cart_amount)));
            data.put(app_context.getString(R.string.tag_analytics_macro_platform), app_context.getString(R.string.tag_analytics_macro_value_platform));
            data.put(app_context.getString(R.string.tag_analytics_macro_ecom_platform), app_context.getString(R.string.tag_analytics_macro_value_ecom_platform));
            JSONObject identifierObject = new JSONObject();
            identifierObject.put(app_context.getString(R.string.tag_analytics_feature_name), app_context.getString(R.string.tag_analytics_checkout));
            // The action is taken from the caller rather than a string resource, so the caller
            // decides which checkout action this purchase event records.
            identifierObject.put(app_context.getString(R.string.tag_analytics_action), action);
            // Uses the three-argument sendAnalytics overload so the cart map, keyed by integer,
            // travels with the event.
            pFunctions.sendAnalytics(data, identifierObject, cart_map);
            FacebookSdk.getApplicationContext();
        } catch (Exception ex) {

        }
    }

    /**
     * Logs the current customer into CleverTap with name, email and id. Email and SMS messaging
     * are always enabled, and push is enabled only when receiveNotifications is true.
     */
    public void identifyUser(Context appContext, boolean receiveNotifications) {
        try {
            CleverTapAPI clevertapDefaultInstance = SessionCache.getCleverTapInstance(appContext);
            SDKUtility.getInstance(appContext);
            Customer customer = SDKUtility.getCustomer();
            HashMap<String, Object> profileUpdate = new HashMap<String, Object>();

            // A null customer throws here, and the profile update is skipped silently. A null
            // first or last name appears as "null" in the combined name.
            String username = customer.firstName + " " + customer.lastName;
            profileUpdate.put("Name", username);    //String or Number
            profileUpdate.put("Email", customer.email); // Email address of the user
            profileUpdate.put("Identity", customer.id);      //String or number
            profileUpdate.put("MSG-email", true);   // Enable email notifications
            profileUpdate.put("MSG-push", receiveNotifications);   // Enable push notifications
            profileUpdate.put("MSG-sms", true);     // Enable sms notifications
            // The whole profile map goes to onUserLogin, where the Identity value ties the
            // CleverTap profile to this customer id.
            clevertapDefaultInstance.onUserLogin(profileUpdate);
            for (Map.Entry<String, Object> entry : profileUpdate.entrySet()) {
                String key = entry.getKey().toString();
                String value = entry.getValue().toString();
            }
        } catch (Exception ignored) {
        }
    }

    /*Event with action, category, label and value*/
    public void sendEvent(String action, String category, String label, long value, String eventName) {
        // Builds a named event whose properties keep the insertion order Action, Category, Label,
        // Value through the LinkedHashMap. Its context comes from the static
        // UserSessionManager.context rather than an argument.
        try {
            PlobalFunctions func = PlobalFunctions.getInstance(UserSessionManager.context);
            LinkedHashMap<String, Object> props = new LinkedHashMap<>();
            props.put("Action", action);
            props.put("Category", category);
            props.put("Label", label);
            // Value is stored as a boxed long, not converted to a string as the amounts are in the
            // other trackers.
            props.put("Value", value);

            func.sendEvent(eventName, props);
        } catch (Exception ignored) {
        }
    }

    /**
     * Passes a caller-built data map and identifier object straight to sendAnalytics, using
     * UserSessionManager.context the same way sendEvent does.
     */
    public void sendFeatureEvent(HashMap<String, Object> data, JSONObject identifierObject) {
        try {
            PlobalFunctions pFunctions = PlobalFunctions.getInstance(UserSessionManager.context);
            pFunctions.sendAnalytics(data, identifierObject);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends a named "Repeat Order" event whose only property is the order id, using the passed
     * context rather than the static one.
     */
    public void trackRepeatOrder(Context context, String orderID) {
        try {
            PlobalFunctions func = PlobalFunctions.getInstance(context);
            LinkedHashMap<String, Object> props = new LinkedHashMap<>();
            props.put("Order ID", orderID);

            func.sendEvent("Repeat Order", props);
        } catch (Exception ignored) {
        }
    }
}
