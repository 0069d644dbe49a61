/*
 * ShopBridge is a shared bridge between the app's screens and its commerce layer. It loads the
 * saved client configuration from SharedPreferences into AppConfig.clientInfo and Utility, and
 * routes incoming Messages either to service requests or to RequestHandler. It also maps a feature
 * id and layout id to a Fragment, opens a tapped category as an activity or a Custom Tab, and
 * builds the JSON payloads for customer, cart, add-to-cart, currency and language. Many methods
 * read the static AppConfig.clientInfo, so loadEcommerceConfig has to set the platform before
 * isEcomDataAvailable or handleMessage's default branch will do anything. Most failures are caught
 * and sent to ErrorReportTask with getAppId and getApiKey, and callers then get an empty or
 * partial JSON object, null or false instead of an exception.
 */
package obvirio.android.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.data.ImageLoader;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.fetch.ProductByIdLoader;
import ecommerce.privaza.shopify.common.DynamicLayoutUtility;
import ecommerce.privaza.shopify.common.RequestHandler;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.activities.ProductActivity;
import obvirio.android.app.activities.ProductDetailsActivity;
import obvirio.android.app.listeners.CartFragment2;
import obvirio.android.app.listeners.HomeFragment;
import obvirio.android.app.listeners.CategoryFragment2;
import obvirio.android.app.listeners.CategoryFragment3;
import obvirio.android.app.listeners.ImageGalleryFragment;
import obvirio.android.app.listeners.CartFragment;
import obvirio.android.app.listeners.WishListFragment;
import obvirio.android.app.listeners.PullNotificationsFragment;
import obvirio.android.app.listeners.GalleryFragment;
import obvirio.android.app.listeners.MorePageFragment;
import obvirio.android.app.listeners.ProfileFragment;
import obvirio.android.app.listeners.ProfileFragment2;
import obvirio.android.app.listeners.CategoryFragment;
import obvirio.android.app.feature.webview.WebViewFragmentFactory;
import obvirio.android.app.services.FreeTrialRequest;
import obvirio.android.app.services.InitRequest;

/**
 * Holds no state of its own apart from the shared instance. Everything it reads or changes lives
 * in AppConfig, Utility, SharedPreferences or the passed Context.
 */
public class ShopBridge {
    private static ShopBridge instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards. Because the
     * bridge has no fields, every caller sees the same behaviour.
     */
    public static ShopBridge getInstance()
    {
        if (instance == null) {
            instance = new ShopBridge();
        }
        return instance;
    }

    /**
     * Reads the client-details JSON string stored in the package-named preferences and follows
     * app.dependency_json.ecomm down to the commerce block. It records the block's platform in
     * AppConfig.clientInfo and hands the whole block to storeEcomm2.
     */
    public void loadEcommerceConfig(Context context) {
        SharedPreferences ecommPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String clientDetails = ecommPref.getString(context.getResources().getString(R.string.review_client_details), "");
        JSONObject object, appObject, deObject;
        try {

            // An empty or absent preference leaves AppConfig untouched, so the platform keeps
            // whatever value it had before and later platform checks may still fail.
            if (!TextUtils.isEmpty(clientDetails)) {
                object = new JSONObject(clientDetails);
                appObject = object.getJSONObject("app");
                // Only dependency_json is optional. A missing "app", "ecomm" or "platform" key
                // makes getJSONObject or getString throw, which lands in the catch below with no
                // platform set.
                if (appObject.has("dependency_json")) {
                    deObject = appObject.getJSONObject("dependency_json");
                    deObject = deObject.getJSONObject("ecomm");
                    String platform = deObject.getString("platform");
                    // The platform is set before storing the block, so it stays set even if
                    // storeEcomm2 fails. storeEcomm2 reports its own errors and does not rethrow.
                    AppConfig.clientInfo.setPlatform(platform);
                    storeEcomm2(context, deObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse failures are printed and also sent to the error reporter, tagged with this
            // bridge's app id and api key.
            new ErrorReportTask(context, e, getAppId(), getApiKey(), "").execute();

        }
    }

    /**
     * Delegates persistence of the ecomm JSON block to Utility. Any exception is reported here and
     * not rethrown, so loadEcommerceConfig finishes normally either way.
     */
    public void storeEcomm2(Context mContext, JSONObject data) {
        try {
            Utility.getInstance(mContext).storeEcomm(data);
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, getAppId(), getApiKey(), "").execute();
        }

    }

    /**
     * Returns one of two shapes. With a selected currency it holds code, format, rate and decimal;
     * without one it holds only the store's code and its original format, with no rate or decimal.
     * In org.json, putting a null value removes the key, so a null getter leaves that key out.
     */
    public JSONObject getCurrencyJson() {
        JSONObject currencyJson = new JSONObject();
        try {
            // The selected currency wins over the store default, so a user's currency choice
            // changes every payload built with buildCustomerJson.
            if (AppConfig.clientInfo.getSelectedCurrency() != null) {
                currencyJson.put("code", AppConfig.clientInfo.getSelectedCurrency().getCurrency_code());
                currencyJson.put("format", AppConfig.clientInfo.getSelectedCurrency().getCurrency_format());
                currencyJson.put("rate", AppConfig.clientInfo.getSelectedCurrency().getRate());
                currencyJson.put("decimal", AppConfig.clientInfo.getSelectedCurrency().getDecimal());
            } else {
                currencyJson.put("code", AppConfig.clientInfo.getCurrency());
                currencyJson.put("format", AppConfig.clientInfo.getStore_currency_original_format());
            }
        } catch (Exception e) {
        }


        // Exceptions are swallowed above, so the object may be partly filled, but it is never
        // null.
        return currencyJson;
    }

    /**
     * Returns null when no language is selected, so callers must check for null; buildCustomerJson
     * does. Otherwise the object holds the selected language's country code and name.
     */
    public JSONObject getLanguageJson() {
        JSONObject langObj = null;
        try {
            if (AppConfig.clientInfo.getSelectedLanguage() != null) {
                langObj = new JSONObject();
                langObj.put("code", AppConfig.clientInfo.getSelectedLanguage().getCountry_code());
                langObj.put("name", AppConfig.clientInfo.getSelectedLanguage().getName());
            }
        } catch (Exception e) {
            // Resets to null on failure so a half-filled language object is never returned.
            langObj = null;
        }
        return langObj;
    }

    /**
     * Forwards the message's what code, replyTo messenger and data bundle to a FreeTrialRequest
     * and sends it at once. Message.getData lazily creates an empty Bundle, so the request is sent
     * even when the message carried no data.
     */
    private void dispatchServiceMessage(Context context, Message msg) {
        Bundle saleorBundle = msg.getData();
        if (saleorBundle != null) {
            FreeTrialRequest service = new FreeTrialRequest(msg.what, msg.replyTo, context, saleorBundle);
            service.sendRequest();
        }
    }

    /**
     * Returns false until loadEcommerceConfig has stored a platform. After that the answer comes
     * from Utility, and any exception there is reported and treated as false.
     */
    public boolean isEcomDataAvailable(Context mContext) {
        boolean isDataAvail = false;
        try {
            if (!TextUtils.isEmpty(AppConfig.clientInfo.getPlatform())) {
                isDataAvail = Utility.getInstance(mContext).isEcomDataAvial();
            }
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, getAppId(), getApiKey(), "").execute();
        }
        return isDataAvail;
    }

    /**
     * Builds a small identity object with the fixed app id and api key plus the app name string
     * resource. A failure is reported and the partly filled object is still returned.
     */
    public JSONObject getAppInfoJson(Context context) {

        JSONObject object = new JSONObject();
        try {
            object.put("app_id", getAppId());
            object.put("api_key", getApiKey());
            object.put("app_name", context.getResources().getString(com.codeforvictory.android.superimageview.R.string.app_name));
        } catch (Exception e) {
            new ErrorReportTask(context, e, getAppId(), getApiKey(), "").execute();
        }
        return object;
    }

    /**
     * Expects the bundle's "app_details" entry to be a JSON string. If the bundle also has an "ID"
     * key, its value goes to the InitRequest constructor that takes an id; otherwise the shorter
     * constructor is used.
     */
    private void handleAppDetailsMessage(Context context, Message msg) {
        Bundle initBundle = msg.getData();
        if (initBundle != null) {
            String mInitJsonString = initBundle.getString("app_details");
            try {
                // Malformed JSON throws here, the error is reported and no InitRequest is sent.
                JSONObject mActionObject = new JSONObject(mInitJsonString);
                InitRequest initRequestService;
                if (initBundle.containsKey("ID")) {
                    initRequestService = new InitRequest(msg.replyTo, context, mActionObject, initBundle.getString("ID"));
                } else {
                    initRequestService = new InitRequest(msg.replyTo, context, mActionObject);
                }
                initRequestService.sendRequest();
            } catch (Exception e) {
                new ErrorReportTask(context, e, getAppId(), getApiKey(), "").execute();
            }
        }
    }

    /**
     * Routes by msg.what: 54 goes to dispatchServiceMessage, 1 goes to the app-details init
     * request, and every other code goes to RequestHandler. The method returns true for code 1,
     * passes on RequestHandler's own result, and otherwise returns false, including after the 54
     * branch and after any exception.
     */
    public boolean handleMessage(Context context, Message msg) {
        try {
            if (msg.what == 54) {
                dispatchServiceMessage(context, msg);
            } else if (msg.what == 1) {
                handleAppDetailsMessage(context, msg);
                return true;
            } else {
                // Other codes are dropped with false until a platform has been loaded, because
                // RequestHandler works from the stored ecomm data.
                if (!TextUtils.isEmpty(AppConfig.clientInfo.getPlatform())) {
                    return RequestHandler.getInstance(context).sendRequest(msg);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, getAppId(), getApiKey(), "").execute();
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Chooses a Fragment by comparing feature_id with configured string resources, then uses
     * layout_id to pick a variant within that feature. Both keys must be present; a missing one
     * throws, is reported, and null is returned. An unmatched feature id also returns null, so
     * callers must handle null.
     */
    public Fragment createFragment(Context context, JSONObject feature_details) {

        try {
            String feature_id = feature_details.getString("feature_id");
            String layout_id = feature_details.getString("layout_id");
            // Each comparison is exact against a resource string, while layout ids further down
            // are compared ignoring case.
            if (feature_id.equals(context.getString(R.string.config_shop_fav))) {
                return new WishListFragment();
            } else if (feature_id.equals(context.getResources().getString(R.string.config_shop_image_gallery))) {
                return new ImageGalleryFragment();
            } else if (feature_id.equals(context.getResources().getString(R.string.config_webview))) {
                return new WebViewFragmentFactory().createFragment(layout_id);
            } else if (feature_id.equals(context.getResources().getString(R.string.config_shop_home))) {
                // Only the home_2 layout gets HomeFragment; every other home layout, including an
                // empty one, falls back to GalleryFragment.
                if (layout_id.equalsIgnoreCase(context.getString(R.string.layout_id_home_2))) {
                    return new HomeFragment();
                } else {
                    return new GalleryFragment();
                }

            } else if (feature_id.equals(context.getResources().getString(R.string.config_shop_cart))) {
                if (layout_id.equalsIgnoreCase(context.getString(R.string.layout_id_cart_2))) {
                    return new CartFragment2();
                } else {
                    return new CartFragment();
                }
            } else if (feature_id.equals(context.getResources().getString(R.string.config_shop_categories))) {
                // The order matters: category_4 is tested first, category_2 and category_3 share
                // CategoryFragment3, and any other layout gets CategoryFragment2. For example,
                // layout "category_3" yields CategoryFragment3, while an unknown layout yields
                // CategoryFragment2.
                if (layout_id.equalsIgnoreCase(context.getString(R.string.layout_id_category_4))) {
                    return new CategoryFragment();
                } else if (layout_id.equalsIgnoreCase(context.getString(R.string.layout_id_category_2)) ||
                        layout_id.equalsIgnoreCase(context.getString(R.string.layout_id_category_3))) {
                    return new CategoryFragment3();
                } else {
                    return new CategoryFragment2();
                }

            } else if (feature_id.equals(context.getResources().getString(R.string.config_shop_profile)) ||
                    feature_id.equals(context.getResources().getString(R.string.layout_id_profile_2))) {
                SharedPreferences myAccountPreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                // A native profile screen needs all of the following: the native-profile flag is
                // true, the customer account setting is non-empty and not equal to the "disabled"
                // resource, and the my-account-show flag (default true) is true. Any failed check
                // returns WishListFragment instead of null.
                if (myAccountPreference.getBoolean(context.getString(R.string.tag_isNativeMyProfile), false)) {
                    String platformEcommId = Utility.getInstance(context).getCustomerAccountSettings();

                    if (TextUtils.isEmpty(platformEcommId)) {
                        return new WishListFragment();
                    }
                    if (platformEcommId.equalsIgnoreCase(context.getString(R.string.disabled))) {
                        return new WishListFragment();
                    }
                    if (myAccountPreference.getBoolean(context.getString(R.string.tag_my_account_show), true)) {
                        if (layout_id.equalsIgnoreCase(context.getString(R.string.layout_id_profile_2))) {
                            return new ProfileFragment2();
                        } else {
                            return new ProfileFragment();
                        }
                    } else {
                        return new WishListFragment();
                    }
                } else {
                    return new WishListFragment();
                }
            } else if (feature_id.equals(context.getResources().getString(R.string.config_shop_more))) {
                return new MorePageFragment();
            } else if (feature_id.equals("31")) {
                return new PullNotificationsFragment();
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, getAppId(), getApiKey(), "").execute();
        }
        return null;
    }

    /**
     * Builds a stub product carrying only the banner's id and name, enough to open a product
     * screen that loads the rest by id.
     */
    public ProductModel productFromBanner(BannerModel banner) {
        ProductModel mNavigationProduct = new ProductModel();
        mNavigationProduct.setProduct_id(banner.getBanner_id());
        mNavigationProduct.setTitle(banner.getBanner_name());
        return mNavigationProduct;
    }




    /**
     * Like productFromBanner, but it also marks the stub as lacking full details, so a screen
     * receiving it knows to fetch the complete product.
     */
    public ProductModel productFromCategory(CategoryModel category) {
        ProductModel mNavigationProduct = new ProductModel();
        mNavigationProduct.setProduct_id(category.getCategory_id());
        mNavigationProduct.setIsAllDetailsAvailable(false);
        mNavigationProduct.setTitle(category.getCategory_name());
        return mNavigationProduct;
    }

    /**
     * Opens a tapped category. A non-empty subcategory list always wins and opens
     * MainActivityContainer, whatever the category type. Otherwise the type picks the target:
     * "category" opens ProductActivity, "product" opens ProductDetailsActivity, "webview" opens a
     * Custom Tab, and "sub_category" opens the container like the first branch. Any other type
     * opens nothing. mContext must be an Activity, because the slide transition at the end casts
     * it.
     */
    public void openCategory(Context mContext, final CategoryModel category, CategoryConfigModel categoryThemeConfigObject, String layoutId, String path, String app_feature_id) {
        AnalyticsTracker plobalAnalytics = AnalyticsTracker.getInstance(mContext);
        String categoryType = category.getCategoryType();
        JSONObject extraJson;
        Intent intent;
        Bundle extras;

        try {
            // The subcategory check runs before categoryType is read. A category with children
            // never reaches the type branches, and a null type only matters when there are no
            // children.
            if (category.getSubCategorieLayoutModels() != null && category.getSubCategorieLayoutModels().size() > 0) {
                extraJson = new JSONObject();
                extraJson.put("feature_name", category.getCategory_name());
                extraJson.put("container_id", "CONTAINER_CATEGORY");
                if (!TextUtils.isEmpty(layoutId)) {
                    extraJson.put("layout_id", layoutId);
                }
                // A non-empty path marks the container as not a subcategory and passes the path
                // on. With no path, isSubcategory is true. For example, path "a/b" gives
                // {"isSubcategory":false,"path":"a/b"}.
                if (!TextUtils.isEmpty(path)) {
                    extraJson.put("isSubcategory", false);
                    extraJson.put("path", path);

                } else {
                    extraJson.put("isSubcategory", true);

                }
                if(!TextUtils.isEmpty(app_feature_id)) {
                    extraJson.put("app_feature_id",app_feature_id);
                }
                intent = new Intent(mContext.getApplicationContext(), MainActivityContainer.class);
                intent.putExtra("feature_details", extraJson.toString());
                extras = new Bundle();
                extras.putParcelableArrayList(mContext.getString(R.string.list), category.getSubCategorieLayoutModels());
                // A category's own configuration JSON is merged with the passed theme config by
                // DynamicLayoutUtility. Without one, the theme config is passed unchanged under
                // the same extras key.
                if (!TextUtils.isEmpty(category.getConfigurationJsonObject())) {
                    CategoryConfigModel categoryThemeConfig = DynamicLayoutUtility.getInstance().getCategoryThemeConfig(new JSONObject(category.getConfigurationJsonObject()), categoryThemeConfigObject);
                    extras.putParcelable(mContext.getString(R.string.config), categoryThemeConfig);
                } else {
                    extras.putParcelable(mContext.getString(R.string.config), categoryThemeConfigObject);
                }
                intent.putExtra("TAG", extras);
                mContext.startActivity(intent);
                // Analytics are recorded only after startActivity returns, so a launch that throws
                // is reported and never tracked.
                plobalAnalytics.trackCategoryView(mContext, category, null);
            } else if (categoryType.equalsIgnoreCase(mContext.getString(R.string.category))) {
                intent = new Intent(mContext, ProductActivity.class);
                intent.putExtra("ID", (category.getCategory_id()));
                intent.putExtra(mContext.getString(R.string.title), category.getCategory_name());
                intent.putExtra(mContext.getString(R.string.categorymodel), category);
                mContext.startActivity(intent);
                plobalAnalytics.trackCategoryView(mContext, category, null);
            } else if (categoryType.equalsIgnoreCase(mContext.getString(R.string.product))) {
                try {
                    intent = new Intent(mContext, ProductDetailsActivity.class);
                    intent.putExtra("TAG", productFromCategory(category));
                    // An ID extra of 0 is sent together with the stub product from
                    // productFromCategory.
                    intent.putExtra("ID", 0);
                    mContext.startActivity(intent);
                    plobalAnalytics.trackCategoryView(mContext, category, null);
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e,
                            "YOUR_APP_ID",
                            "YOUR_API_KEY",
                            getClass().getSimpleName()).execute();
                }

            } else if (categoryType.equalsIgnoreCase(mContext.getString(R.string.webview))) {
                try {
                    // The category's tags field is used as the URL. When it is empty nothing
                    // opens, but the screen and category views have already been tracked.
                    String url = category.getTags();
                    plobalAnalytics.trackScreen(mContext, mContext.getString(R.string.tag_analytics_webview));
                    plobalAnalytics.trackCategoryView(mContext, category, null);
                    if (!TextUtils.isEmpty(url)) {
                        PlobalFunctions plobalFunctions = PlobalFunctions.getInstance(mContext.getApplicationContext());
                        // The helper may rewrite the URL before parsing, and the toolbar takes the
                        // app's header background colour.
                        url = plobalFunctions.appendBrowsingOnApp(url);
                        Uri uri = Uri.parse(url);
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        builder.setToolbarColor(plobalFunctions.getHeaderBgColor());
                        builder.setShowTitle(true);
                        builder.setCloseButtonIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_ab_back));
                        builder.enableUrlBarHiding();
                        CustomTabsIntent customTabsIntent = builder.build();
                        // Launching a Custom Tab needs an Activity, so a non-Activity context
                        // throws here and is reported by the catch below.
                        customTabsIntent.launchUrl((Activity) mContext, uri);
                    }
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e,
                            "YOUR_APP_ID",
                            "YOUR_API_KEY",
                            getClass().getSimpleName()).execute();
                }
            } else if (categoryType.equalsIgnoreCase("sub_category")) {
                extraJson = new JSONObject();
                extraJson.put("feature_name", category.getCategory_name());
                extraJson.put("container_id", "CONTAINER_CATEGORY");
                if (!TextUtils.isEmpty(layoutId)) {
                    extraJson.put("layout_id", layoutId);
                }
                if (!TextUtils.isEmpty(path)) {
                    extraJson.put("isSubcategory", false);
                    extraJson.put("path", path);

                } else {
                    extraJson.put("isSubcategory", true);

                }
                if(!TextUtils.isEmpty(app_feature_id)) {
                    extraJson.put("app_feature_id",app_feature_id);
                }
                intent = new Intent(mContext.getApplicationContext(), MainActivityContainer.class);
                intent.putExtra("feature_details", extraJson.toString());
                extras = new Bundle();
                extras.putParcelableArrayList(mContext.getString(R.string.list), category.getSubCategorieLayoutModels());
                if (!TextUtils.isEmpty(category.getConfigurationJsonObject())) {
                    CategoryConfigModel categoryThemeConfig = DynamicLayoutUtility.getInstance().getCategoryThemeConfig(new JSONObject(category.getConfigurationJsonObject()), categoryThemeConfigObject);
                    extras.putParcelable(mContext.getString(R.string.config), categoryThemeConfig);
                } else {
                    extras.putParcelable(mContext.getString(R.string.config), categoryThemeConfigObject);
                }
                intent.putExtra("TAG", extras);
                mContext.startActivity(intent);
                plobalAnalytics.trackCategoryView(mContext, category, null);
            }
        } catch (Exception e) {

            new ErrorReportTask(mContext, e,
                    "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    ShopBridge.class.getSimpleName()).execute();
        }
        ((Activity)mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


    }

    /**
     * Same as the three-argument form with no fallback email.
     */
    public JSONObject buildCustomerJson(Context context, AddressModel addressModel) {
        return buildCustomerJson(context, addressModel, null);
    }

    /**
     * Builds the customer payload: the shop domain, fixed code-version "70", platform "ANDROID"
     * and version "21" as strings; customer_details; the currency object; optional saved shop
     * details; and an optional language. The outer catch swallows errors, so a failure part way
     * through returns only the fields added so far.
     */
    public JSONObject buildCustomerJson(Context context, AddressModel addressModel, String emailAddress) {
        JSONObject rootObject = new JSONObject();
        try {
            rootObject.put("x-plobal-shop-url", AppConfig.clientInfo.getMyshopify_domain());
            rootObject.put("Code-Version", "70");
            rootObject.put("Platform", "ANDROID");
            rootObject.put("Version-No", String.valueOf(21));
            Utility utility = Utility.getInstance(context);
            JSONObject customerObject = new JSONObject();
            // Full customer data is sent only when Utility reports a login and the SDK holds a
            // customer object. Otherwise customer_details carries just the given email, or stays
            // an empty object when the email is empty.
            if (utility.IsUserLoggedIn() && SDKUtility.getCustomer() != null) {
                customerObject.put("id", SDKUtility.getCustomer().id);
                customerObject.put("first_name", SDKUtility.getCustomer().firstName);
                customerObject.put("last_name", SDKUtility.getCustomer().lastName);
                customerObject.put("email", SDKUtility.getCustomer().email);
                // Tags are copied in list order into a JSON array. A null tag list would throw,
                // and the swallowed exception would return the root without customer_details.
                List<String> tags = SDKUtility.getCustomer().tags;
                JSONArray tagsArray = new JSONArray();
                for(int i =0;i<tags.size();i++){
                    tagsArray.put(tags.get(i));
                }
                customerObject.put("tags",tagsArray);
            } else {
                if (!TextUtils.isEmpty(emailAddress)) {
                    customerObject.put("email", emailAddress);
                }
            }
            // A null address leaves shipping_address out. Model fields are renamed on the way:
            // mobile becomes phone, state becomes province, and pincode becomes zip.
            if (addressModel != null) {
                JSONObject address = new JSONObject();
                address.put("first_name", addressModel.getFirst_name());
                address.put("last_name", addressModel.getLast_name());
                address.put("email", addressModel.getEmail());
                address.put("company", addressModel.getCompany());
                address.put("phone", addressModel.getMobile());
                address.put("address1", addressModel.getAddress1());
                address.put("address2", addressModel.getAddress2());
                address.put("province", addressModel.getState());
                address.put("city", addressModel.getCity());
                address.put("zip", addressModel.getPincode());
                address.put("country", addressModel.getCountry());
                customerObject.put("shipping_address", address);
            }
            rootObject.put("customer_details", customerObject);
            rootObject.put("currency", getCurrencyJson());
            SharedPreferences myAccountPreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            // The saved shop response is optional. When present, only its nested "shop" object is
            // copied as additional_details.
            String shop = myAccountPreference.getString("SHOP_RESPONSE", "");
            if (!TextUtils.isEmpty(shop)) {
                try {
                    JSONObject shopJson = new JSONObject(shop).getJSONObject("shop");
                    rootObject.put("additional_details", (JSONObject) shopJson);
                } catch (Exception e) {

                    // A bad saved shop response is reported with the client's app id but does not
                    // abort the payload; the language object is still added below.
                    new ErrorReportTask(context, e,
                            AppConfig.clientInfo.getApp_id(),
                            "",
                            getClass().getSimpleName()).execute();
                }

            }
            JSONObject languageObject = getLanguageJson();
            if (languageObject != null) {
                rootObject.put("languages", languageObject);
            }
        } catch (Exception e) {
        }
        return rootObject;
    }

    /**
     * Same as the four-argument form with no cart-level properties.
     */
    public JSONObject buildCartJson(Context context, ArrayList<ShoppingCartItem> items, ArrayList<IntegrationsModel> integrationsList) {
        return buildCartJson(context, items, integrationsList, null);
    }

    /**
     * Builds the checkout payload from the cart lines, an optional discount code, item_count, note
     * and note_attributes. The outer catch discards the exception, so a failure returns whatever
     * had been put so far. A failure inside the item loop means "items" is never added.
     */
    public JSONObject buildCartJson(Context context, ArrayList<ShoppingCartItem> items, ArrayList<IntegrationsModel> integrationsList, HashMap<String, String> properties) {
        JSONObject rootJson = new JSONObject();
        JSONArray itemsArray = new JSONArray();
        JSONObject jsonItem;
        ShoppingCartItem item;
        ImageLoader loader;
        try {
            loader = ImageLoader.getInstance(context.getApplicationContext());
            // Each line starts from ImageLoader's JSON for its product and then adds the selected
            // variant id, the line item id and the quantity.
            for (int i = 0; i < items.size(); i++) {
                item = items.get(i);
                jsonItem = loader.productToJson(item.getProduct());
                jsonItem.put("selected_variant_id", item.getVariant_id());
                jsonItem.put("line_item_id", item.getLine_item_unique_id());
                jsonItem.put("quantity", item.getQuantity());
                // Custom attributes become a per-line "properties" object. An empty or null map
                // adds no key.
                if (item.getCustomAttributes() != null && item.getCustomAttributes().size() > 0) {
                    JSONObject itemProperties = new JSONObject();
                    for (Map.Entry<String, String> entry : item.getCustomAttributes().entrySet()) {
                        itemProperties.put(entry.getKey(), entry.getValue());
                    }
                    jsonItem.put("properties", itemProperties);
                }
                itemsArray.put(jsonItem);
            }

            rootJson.put("items", itemsArray);
            // AppConfig.appName is sent as discount_code, and only when it is non-empty.
            if (!TextUtils.isEmpty(AppConfig.appName)) {
                rootJson.put("discount_code", AppConfig.appName);
            }
            // Counts cart lines, not units. Two lines with quantities 3 and 1 give item_count 2.
            rootJson.put("item_count", items.size());
            JSONArray noteAttr = new JSONArray();
            if (integrationsList != null && integrationsList.size() > 0) {
                for (int i = 0; i < integrationsList.size(); i++) {
                    IntegrationsModel integrationsModel = integrationsList.get(i);
                    // Only three integration types are used. "note" sets the top-level note, so a
                    // later note overwrites an earlier one. "local_delivery" and "checkbox" each
                    // add a {name: id, value} entry. Any other type is ignored.
                    switch (integrationsModel.getType()) {
                        case "note":
                            rootJson.put("note", integrationsModel.getValue());
                            break;
                        case "local_delivery":
                            if (!TextUtils.isEmpty(integrationsModel.getValue())) {
                                JSONObject valueJson = new JSONObject();
                                valueJson.put("name", integrationsModel.getId());
                                valueJson.put("value", integrationsModel.getValue());
                                noteAttr.put(valueJson);
                            }
                            break;
                        case "checkbox":
                            // Checkbox values equal to "DO_NOT_TRACK" are dropped. For example, a
                            // note "Leave at door" plus checkboxes gift="yes" and x="DO_NOT_TRACK"
                            // give note "Leave at door" and note_attributes
                            // [{"name":"gift","value":"yes"}].
                            if (!TextUtils.isEmpty(integrationsModel.getValue()) && !integrationsModel.getValue().equals("DO_NOT_TRACK")) {
                                JSONObject valueJson = new JSONObject();
                                valueJson.put("name", integrationsModel.getId());
                                valueJson.put("value", integrationsModel.getValue());
                                noteAttr.put(valueJson);
                            }
                            break;
                    }
                }
            }
            // All extra properties go into one object appended to note_attributes, unlike the
            // name/value entries added per integration above.
            if (properties != null && properties.size() > 0) {
                JSONObject valueJson = new JSONObject();
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    valueJson.put(entry.getKey(), entry.getValue());
                }
                noteAttr.put(valueJson);
            }
            // note_attributes is left out completely when nothing was collected.
            if (noteAttr.length() > 0) {
                rootJson.put("note_attributes", noteAttr);
            }
        } catch (Exception ex) {
            ex.getMessage();
        }

        return rootJson;
    }

    /**
     * Builds a one-line payload for adding a single product. item_count is always 1 whatever the
     * quantity, and there is no line item id, discount code or notes. A null variant or product
     * throws, and the empty root object is returned.
     */
    public JSONObject buildAddToCartJson(Context context, ProductModel item, Variant variant, int quantity, LinkedHashMap<String, String> properties){
        JSONObject rootJson = new JSONObject();
        JSONArray itemsArray = new JSONArray();
        JSONObject jsonItem;
        ImageLoader loader;
        try {
            loader = ImageLoader.getInstance(context.getApplicationContext());
            jsonItem = loader.productToJson(item);
            jsonItem.put("selected_variant_id", variant.getVariants_Id());
            jsonItem.put("quantity",quantity);
            // Only a non-empty properties map adds the per-item "properties" object; entries keep
            // the map's insertion order.
            if (properties != null && properties.size() > 0) {
                JSONObject itemProperties = new JSONObject();
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    itemProperties.put(entry.getKey(), entry.getValue());
                }
                jsonItem.put("properties", itemProperties);
            }
            itemsArray.put(jsonItem);
            rootJson.put("items", itemsArray);
            rootJson.put("item_count", 1);
        } catch (Exception ex) {
            ex.getMessage();
        }
        return rootJson;
    }


    /**
     * Recomputes the values offered for each option after the first, using only variants that
     * match the current selections. It also fills blank entries in the caller's selectedValues
     * array with the first value available. If selectedValues is empty or its first entry is
     * blank, productOptions is returned unchanged. productOptions needs at least as many entries
     * as selectedValues; otherwise the index error is caught and the original list is returned,
     * though selectedValues may already be partly filled.
     */
    public ArrayList<ProductOptions> resolveProductOptions(final ProductModel productModel, ArrayList<ProductOptions> productOptions, String[] selectedValues, boolean isShowOutOfStock) {
        try {
            ArrayList<ProductOptions> optionsList = new ArrayList<>();
            if (selectedValues != null && selectedValues.length > 0 && !TextUtils.isEmpty(selectedValues[0])) {
                // A product with no variants yields an empty list rather than the original
                // options.
                if (productModel.getVariantList() != null && productModel.getVariantList().size() > 0) {
                    String previousValue = selectedValues[0], currentValue, value;
                    ProductOptions option;
                    // The first option is passed through unchanged, because the user's first
                    // selection drives the filtering of all later options.
                    optionsList.add(productOptions.get(0));
                    ArrayList<Variant> variantList = productModel.getVariantList();
                    ArrayList<ProductOptions> lookUpOptions;
                    ArrayList<Variant> tmpList = new ArrayList<>();
                    // Keeps variants whose first option matches the first selected value, ignoring
                    // case. The translated name is compared instead when translation is active.
                    for (int i = 0; i < variantList.size(); i++) {
                        lookUpOptions = variantList.get(i).getOptionList();
                        if (lookUpOptions.size() > 0) {
                            currentValue = lookUpOptions.get(0).getName();
                            // Translation is active only when the feature flag is on, the selected
                            // language has a namespace, and the option has a translated name. The
                            // same test repeats below.
                            if (AppConfig.Features.FEATURE_ON &&
                                    AppConfig.clientInfo.getSelectedLanguage() != null &&
                                    !TextUtils.isEmpty(AppConfig.clientInfo.getSelectedLanguage().getLanguage_namespace()) &&
                                    !TextUtils.isEmpty(lookUpOptions.get(0).getTranslated_name())) {
                                currentValue = lookUpOptions.get(0).getTranslated_name();
                            }
                            if (previousValue.equalsIgnoreCase(currentValue)) {
                                tmpList.add(variantList.get(i));
                            }
                        }
                    }

                    // Cleared so that the first later option (index 1) accepts every value from
                    // the matching variants.
                    previousValue = "";
                    ArrayList<String> optionsArray, translatedValues;
                    // Index i builds option i with the metadata of productOptions[i] and a freshly
                    // collected value list.
                    for (int i = 1; i < selectedValues.length; i++) {
                        option = new ProductOptions();
                        optionsArray = new ArrayList<>();
                        translatedValues = new ArrayList<>();
                        option.setName(productOptions.get(i).getName());
                        option.setProduct_id(productOptions.get(i).getProduct_id());
                        option.setPosition(productOptions.get(i).getPosition());
                        option.setOptions_id(productOptions.get(i).getOptions_id());
                        option.setVariant_id(productOptions.get(i).getVariant_id());
                        option.setTranslated_name(productOptions.get(i).getTranslated_name());

                        for (int j = 0; j < tmpList.size(); j++) {
                            Variant variant = tmpList.get(j);
                            lookUpOptions = variant.getOptionList();
                            // Variants with fewer than i+1 options add nothing for this index.
                            if (lookUpOptions.size() > i) {
                                value = lookUpOptions.get(i).getName();
                                currentValue = lookUpOptions.get(i - 1).getName();
                                if (AppConfig.Features.FEATURE_ON &&
                                        AppConfig.clientInfo.getSelectedLanguage() != null &&
                                        !TextUtils.isEmpty(AppConfig.clientInfo.getSelectedLanguage().getLanguage_namespace()) &&
                                        !TextUtils.isEmpty(lookUpOptions.get(i).getTranslated_name())) {
                                    value = lookUpOptions.get(i).getTranslated_name();
                                    currentValue = lookUpOptions.get(i - 1).getTranslated_name();
                                }
                                // Only the immediately preceding selection (option i-1) is
                                // checked, not every earlier one. Values are deduplicated on their
                                // untranslated name.
                                if ((TextUtils.isEmpty(previousValue) || previousValue.equalsIgnoreCase(currentValue)) && !optionsArray.contains(lookUpOptions.get(i).getName())) {
                                    // Skip out-of-stock variants unless out-of-stock items are shown
                                    if (!variant.isQuantityCheck() || isShowOutOfStock || variant.getQuantity() >= 1) {
                                        // A value is dropped when its variant tracks quantity, its
                                        // quantity is below 1, and out-of-stock items are hidden.
                                        // For example, with selection "Red", variants Red/S (qty
                                        // 5) and Red/M (qty 0, tracked), and hiding on, index 1
                                        // offers only S.
                                        optionsArray.add(lookUpOptions.get(i).getName());
                                        if (AppConfig.Features.FEATURE_ON &&
                                                AppConfig.clientInfo.getSelectedLanguage() != null &&
                                                !TextUtils.isEmpty(AppConfig.clientInfo.getSelectedLanguage().getLanguage_namespace()) &&
                                                !TextUtils.isEmpty(lookUpOptions.get(i).getTranslated_name())) {
                                            translatedValues.add(lookUpOptions.get(i).getTranslated_name());
                                        }
                                    }
                                }
                            }
                        }
                        option.setValues(optionsArray);
                        // Translated values are attached only when at least one was collected;
                        // otherwise the option keeps untranslated values only.
                        if (AppConfig.Features.FEATURE_ON &&
                                AppConfig.clientInfo.getSelectedLanguage() != null &&
                                !TextUtils.isEmpty(AppConfig.clientInfo.getSelectedLanguage().getLanguage_namespace()) &&
                                translatedValues.size() > 0) {
                            option.setTranslated_values(translatedValues);
                        }
                        // A blank selection is filled with the first allowed value, changing the
                        // caller's array. Continuing the example, selectedValues[1] becomes "S".
                        if (TextUtils.isEmpty(selectedValues[i]) && optionsArray.size() > 0) {
                            selectedValues[i] = optionsArray.get(0);
                        }
                        // This selection becomes the filter for the next option index.
                        previousValue = selectedValues[i];
                        optionsList.add(option);
                    }
                }
                return optionsList;
            } else {
                return productOptions;
            }
        } catch (Exception e) {
            return productOptions;
        }
    }

    /**
     * Fetches the full product by id on the main-thread handler through the SDK graph client, for
     * the given country. The result goes to the listener through ProductFetchCallback, which also
     * receives this bridge.
     */
    public void loadProduct(Context context, ProductModel product, String country, final ResponseListener listener) {

        if (product != null) {

            // A null product or a blank id fails at once and on the same thread, calling
            // listener.onFailure with an empty message.
            if (!TextUtils.isEmpty(product.getProduct_id())) {
                ProductByIdLoader loader = new ProductByIdLoader(MainHandlerProvider.create(), SDKUtility.graphClient(), context, country);
                loader.loadProductById(product.getProduct_id(), new ProductFetchCallback(ShopBridge.this,listener));
            } else {
                listener.onFailure("");
            }

        } else {
            listener.onFailure("");
        }
    }

    /**
     * Returns a fixed string used as the api key in error reports and in getAppInfoJson.
     */
    public String getApiKey() {
        return "YOUR_API_KEY";
    }

    /**
     * Returns a fixed string used as the app id in error reports and in getAppInfoJson.
     */
    public String getAppId() {
        return "YOUR_APP_ID";
    }
}
