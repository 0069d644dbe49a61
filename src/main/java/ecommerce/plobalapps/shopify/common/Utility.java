/*
 * Keeps shop credentials, remote app settings and the signed-in user's details in Android
 * SharedPreferences behind a lazily created singleton, and adds small helpers over products,
 * variants, banners and request URLs. getInstance must run before any other method, because it
 * sets the static context and opens the package-named preference file that every instance method
 * shares. storeEcomm is the main writer: it copies credentials and a large nested settings object
 * into that file through one editor, starts several background fetches, commits, and then asks
 * SDKUtility to initialize its buy client. User data lives in a second file named by
 * USER_BASIC_DETAILS, which logoutLocally wipes while the app file stays. The preference getters
 * fall back to an empty string, false or true, as each one states, when a key is absent.
 */
package ecommerce.plobalapps.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.fetch2.GetApiHandler;
import ecommerce.privaza.shopify.api.ImageAutomatorConfigLoader;
import ecommerce.privaza.shopify.api.SwatchKingConfigLoader;
import ecommerce.privaza.shopify.json.ProductJsonParser;
import ecommerce.plobalapps.shopify.support.response.Customer;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

/**
 * Every instance method reads the static context and preferences that getInstance fills in, and
 * the private constructor means getInstance is the only way to get an object.
 */
public class Utility {

    /**
     * Used as the log tag for the renewal-day messages written by storeRenewDays.
     */
    private static final String TAG = Utility.class.getSimpleName();
    /**
     * Null until the first getInstance call, then the same object is returned for the rest of the
     * process.
     */
    private static Utility utility = null;
    /**
     * Holds the application context rather than the caller's context, so keeping it in a static
     * field does not hold on to an activity. It is used for string resources and for opening the
     * second, user preference file.
     */
    private static Context myContext = null;
    /**
     * Sharedpreferences object for storing/retrieving the data from sharedpreference file
     */
    private static SharedPreferences sharedPreferences = null;

    /**
     * Constants for sharedpreference(handled at this class)
     */
    public static final String USER_BASIC_DETAILS = "user_new_basic_details";
    /**
     * Keys inside the user file. IsUserLoggedIn treats a present, non-empty ID as the sign of a
     * signed-in user.
     */
    public static final String ID = "ID";
    public static final String FIRSTNAME = "FIRSTNAME";
    public static final String LASTNAME = "LASTNAME";
    public static final String EMAIL = "EMAIL";

    /**
     * Keys for the Gson JSON of the whole Customer and of its access token. Both are written by
     * storeUserDetails into the user file.
     */
    public static final String CUSTOMERTOKEN = "CUSTOMERNEWTOKEN";
    public static final String CUSTOMEROBJECT = "CUSTOMERNEWOBJECT";

    /**
     * Key in the user file that holds half of the token's remaining days as a decimal string,
     * written by storeRenewDays.
     */
    public static final String RENEW_DAYS = "renew_days";

    private Utility() {

    }

    /**
     * To get the instance of Utility Class
     *
     * @param appContext
     */
    public static Utility getInstance(Context appContext) {
        // Only the first call sets the context and preferences. Later calls ignore their argument
        // and return the existing object.
        if (utility == null) {
            myContext = appContext.getApplicationContext();
            utility = new Utility();
            // Because the file name is the package name, every caller reads and writes the same
            // app file, whichever component passed the context.
            sharedPreferences = myContext.getSharedPreferences(myContext.getPackageName(), Context.MODE_PRIVATE);
        }
        return utility;
    }

    /**
     * A user counts as logged in only when the user file has an ID key with a non-empty value. A
     * stored empty string counts as logged out. Right after logoutLocally clears the file,
     * contains(ID) is false and this returns false.
     */
    public boolean IsUserLoggedIn() {
        SharedPreferences userSharedPreferences = myContext.getSharedPreferences(USER_BASIC_DETAILS, Context.MODE_PRIVATE);
        return (userSharedPreferences.contains(ID)
                && !TextUtils.isEmpty(userSharedPreferences.getString(ID, "")));
    }

    /**
     * Method to validate all ecom data(i.e api key,app token,shop url)
     *
     * @return
     */
    public boolean isEcomDataAvial() {
        // All three of api key, token and shop url must be non-empty. clearEcomData blanks exactly
        // these three keys, so right after it this returns false.
        return !TextUtils.isEmpty(getApp_api_key()) && !TextUtils.isEmpty(getApp_token()) && !TextUtils.isEmpty(getShop_url());
    }

    /**
     * To get api key from sharedpreference
     *
     * @return
     */

    public String getApp_api_key() {
        // Written by storeEcomm from a field that payload must carry. Otherwise this returns an
        // empty string.
        return sharedPreferences.getString("app_api_key", "");
    }

    /**
     * storeEcomm writes an empty string here when its payload has no sdk_api_key. The native
     * login, profile, buy-now, checkout and track-order flags need this value and the sdk app id
     * to be non-empty.
     */
    public String get_Sdk_api_key() {
        return sharedPreferences.getString("sdk_api_key", "");
    }

    /**
     * To get app_token value from sharedpreference
     *
     * @return
     */
    public String getApp_token() {
        // Written by storeEcomm from a field that payload must carry, and blanked by
        // clearEcomData.
        return sharedPreferences.getString("app_token", "");
    }


    /**
     * Like the sdk api key, this is stored as an empty string when the payload omits sdk_app_id.
     */
    public String get_Sdk_App_ID() {
        return sharedPreferences.getString("sdk_app_id", "");
    }

    /**
     * To get mobile_api_key value from sharedpreference
     *
     * @return
     */
    public String getMobile_api_key() {
        // storeEcomm does not write this key. The value is whatever else has been put in the app
        // file, or empty.
        return sharedPreferences.getString("mobile_api_key", "");
    }

    /**
     * To get mobile_channel_id value from sharedpreference
     *
     * @return
     */
    public String getMobile_channel_id() {
        // Not written by storeEcomm. It reads the app file and falls back to an empty string.
        return sharedPreferences.getString("mobile_channel_id", "");
    }

    /**
     * To get Shop Domain from sharedpreference
     *
     * @return
     */
    public String getShopDomain() {
        // Not written by storeEcomm, so it is empty unless something else has put it in the app
        // file.
        return sharedPreferences.getString("shop_domain", "");
    }

    /**
     * To get shop_url value from sharedpreference
     *
     * @return
     */
    public String getShop_url() {
        // Host part used by getURL for every case, and one of the three values isEcomDataAvial
        // requires.
        return sharedPreferences.getString("shop_url", "");
    }
    /**
     * storeEcomm writes proxy_url only when its payload has one and does not remove it otherwise.
     * A value from an earlier call therefore stays when a later payload omits it.
     */
    public String getProxy_url() {
        return sharedPreferences.getString("proxy_url", "");
    }

    /**
     * To get shop  name from sharedpreference
     *
     * @return
     */
    public String getShop_name() {
        // Written by storeEcomm from a field its payload must carry.
        return sharedPreferences.getString("shop_name", "");
    }

    /**
     * To get the customer account settings, falling back to the stored client details
     *
     * @return
     */
    public String getCustomerAccountSettings() {
        // The in-memory client info wins when it is non-empty. Otherwise the value cached in the
        // client_basic_details file, under a key taken from a string resource, is used.
        if (TextUtils.isEmpty(AppConfig.clientInfo.getCustomer_account())) {
            SharedPreferences clientSharedPreferences = myContext.getSharedPreferences("client_basic_details", Context.MODE_PRIVATE);
            if (clientSharedPreferences.contains(myContext.getString(R.string.customer_account))) {
                return clientSharedPreferences.getString(myContext.getString(R.string.customer_account), "");
            }
            // Returned when neither the client info nor the cached file has a value.
            return "";
        }
        return AppConfig.clientInfo.getCustomer_account();
    }

    /**
     * To build the request URL on the shop for the given screen/API id
     *
     * @param screen
     * @return
     */

    public String getURL(int screen) {
        String url_part;
        switch (screen) {
            case 1:
                url_part = "/admin/api/2021-01/smart_collections.json";
                break;
            case 3:
                // Ends with collection_id= so the caller can append the collection id straight
                // onto the returned URL.
                url_part = "/admin/api/2021-01/products.json?collection_id=";
                break;
            case 6:
                url_part = "/admin/api/2021-01/custom_collections.json";
                break;
            case 9:
                url_part = "/admin/api/2021-01/shop.json";
                break;
            case 10:
                url_part = "/admin/api/2021-01/pages.json";
                break;
            case 11:
                url_part = "/admin/api/2021-01/products.json";
                break;
            case 12:
                url_part = "/admin/api/2021-01/policies.json";
                break;
            case 15:
                url_part = getProxy_url() + "?func=getNavigationLinks";
                break;
            case 16:
                // Ends with categories_url= so the caller appends the category value.
                url_part = getProxy_url() + "?func=getProductsListing&categories_url=";
                break;
            case 18:
                // Gives the same products path as case 11.
                url_part = "/admin/api/2021-01/products.json";
                break;
            case 19:
                url_part = getProxy_url() + "?func=getHomePageResources";
                break;
            case 20:
                // Ends with auth= so the caller appends the auth value.
                url_part = getProxy_url() + "?func=getPages&auth=";
                break;
            case 21:
                url_part = getProxy_url() + "?func=getPaginatedProductsByCollection&collection=featured_mobile_products";
                break;
            case 22:
                url_part = getProxy_url() + "?func=getCustomerAccountSetting";
                break;
            case 23:
                url_part = getProxy_url() + "?func=getNavigationLinks&app=preview";
                break;
            case 24:
                url_part = "/admin/api/2021-01/countries.json";
                break;
            case 26:
                // The trailing slash lets a caller append a following path segment.
                url_part = "/admin/api/2021-01/checkouts/";
                break;
            default:
                url_part = null;
                break;
        }
        // Every case, proxy ones included, is joined onto the https scheme and the stored
        // shop_url.
        return "https://" + getShop_url() + url_part;
    }

    /**
     * Reads a string from the user file and returns an empty string for absent keys. A key stored
     * there with a non-string type would make getString throw ClassCastException.
     */
    public String getUserDetailsByKey(String key) {
        SharedPreferences userSharedPreferences = myContext.getSharedPreferences(USER_BASIC_DETAILS, Context.MODE_PRIVATE);
        if (userSharedPreferences.contains(key)) {
            return userSharedPreferences.getString(key, "");
        }
        return "";
    }

    /**
     * Method to get variant for particular variant Id from Particular List
     *
     * @param variants_Id
     * @param variantList
     * @return
     */
    public Variant getVariantByVariantId(String variants_Id, ArrayList<Variant> variantList) {
        // Linear scan that returns the first variant whose id equals variants_Id, ignoring case.
        // It returns null when the list is null or nothing matches. variants_Id must not be null,
        // because equalsIgnoreCase is called on it.
        Variant variant = null;
        if (variantList != null) {
            for (int i = 0; i < variantList.size(); i++) {
                if (variants_Id.equalsIgnoreCase(variantList.get(i).getVariants_Id())) {
                    variant = variantList.get(i);
                    break;
                }
            }
        }
        return variant;
    }

    /**
     * Method to parse result for particular products & sort them w.r.t to id
     *
     * @param resultData
     * @param products
     * @return
     */
    public ArrayList<ProductModel> sortProductsByIds(String resultData, ArrayList<ProductModel> products) {
        // Splits the comma-separated id list and, in that order, appends the first product whose
        // id equals each id exactly. Ids with no matching product are skipped. For example,
        // "7,3,9" with products [3,7] gives [7,3]. Parts are not trimmed, so "7, 3" matches only
        // 7.
        String[] productsids = resultData.split(",");
        ArrayList<ProductModel> searchResultProducts = new ArrayList<ProductModel>();
        for (int index = 0; index < productsids.length; index++) {
            String k1 = productsids[index];
            // Nested scan costs ids times products. A repeated id, as in "7,7", adds the same
            // product twice.
            for (int k2 = 0; k2 < products.size(); k2++) {
                ProductModel product = products.get(k2);
                if (product.getProduct_id().equals(k1)) {
                    searchResultProducts.add(product);
                    break;
                }
            }
        }
        return searchResultProducts;
    }

    /**
     * Method to remove user details(i.e id,firstname,lastname) from the SharedPreferences.
     */
    public void logoutLocally() {

        // Clears every key in the user file, not just id and names. Email, customer JSON, token
        // JSON, renew days and any storeKeyValuePair values go too. commit is synchronous, so
        // IsUserLoggedIn returns false straight after this call. The static image paging state is
        // then reset as well.
        SharedPreferences userSharedPreferences = myContext.getSharedPreferences(USER_BASIC_DETAILS, Context.MODE_PRIVATE);
        SharedPreferences.Editor storeValues = userSharedPreferences.edit();
        storeValues.clear();
        storeValues.commit();
        //clear global images
        clearLocalImageData();
    }

    /**
     * To clear App data(i.e api_key,token)
     */
    public void clearEcomData() {
        // Writes empty strings instead of removing the keys. The getters treat both the same,
        // since they default to empty. The sdk ids, shop_name, proxy_url and all settings keys
        // stay.
        SharedPreferences.Editor appSharedPreferences = sharedPreferences.edit();
        appSharedPreferences.putString("app_api_key", "");
        appSharedPreferences.putString("app_token", "");
        appSharedPreferences.putString("shop_url", "");
        appSharedPreferences.commit();
    }

    /**
     * Parses the shop payload into the app file through one editor. That editor is committed at
     * the end, and also earlier by the plp sorting step. app_api_key, app_token, shop_name and
     * shop_url are required: a missing one throws JSONException into the outer catch, so nothing
     * queued is committed and the buy client is not initialized.
     */
    public void storeEcomm(JSONObject ecommObject) {

        try {

            // These default to empty so that a payload without sdk fields stores blanks, and every
            // native-feature flag gated on them below is stored as false.
            String sdkAppId = "";
            String sdkApiKey = "";
            SharedPreferences.Editor appSharedPreference = sharedPreferences.edit();

            appSharedPreference.putString("app_api_key", ecommObject.getString("app_api_key"));
            appSharedPreference.putString("app_token", ecommObject.getString("app_token"));

            if (ecommObject.has("sdk_app_id"))
                sdkAppId = ecommObject.getString("sdk_app_id");

            if (ecommObject.has("sdk_api_key"))
                sdkApiKey = ecommObject.getString("sdk_api_key");

            appSharedPreference.putString("sdk_app_id", sdkAppId);
            appSharedPreference.putString("sdk_api_key", sdkApiKey);

            appSharedPreference.putString("shop_name", ecommObject.getString("shop_name"));
            appSharedPreference.putString("shop_url", ecommObject.getString("shop_url"));
            if (ecommObject.has("proxy_url")) {
                appSharedPreference.putString("proxy_url", ecommObject.getString("proxy_url"));
            }
            // Both limits are reset to -1 on each call. A home banner or promo block that carries
            // limit overrides the reset; otherwise -1 is what gets committed.
            appSharedPreference.putInt(myContext.getString(R.string.tag_banner_limit), -1);
            appSharedPreference.putInt(myContext.getString(R.string.tag_promo_limit), -1);
            // Called before settings are parsed and before commit. Edits queued on this editor are
            // invisible to other readers until commit, so anything the call reads from preferences
            // still sees the earlier values.
            pullNotificationsRequest();

            // Settings are optional. Without them only credentials, limits and sdk ids are stored
            // before the commit.
            if (ecommObject.has("settings")) {
                JSONObject settingsObject = ecommObject.getJSONObject("settings");

                // This inner catch reports a settings error but lets the outer code carry on to
                // commit. Keys queued before the failing key are therefore saved, and later keys
                // keep their earlier stored values.
                try {
                    // The key is removed when absent, so isSDKCacheEnable then falls back to
                    // false.
                    if (settingsObject.has("sdk_cache")) {
                        JSONObject sdkCacheJSON = settingsObject.getJSONObject("sdk_cache");
                        if (sdkCacheJSON.has("enabled")) {
                            appSharedPreference.putBoolean("sdk_cache", sdkCacheJSON.getBoolean("enabled"));
                        } else {
                            appSharedPreference.remove("sdk_cache");
                        }
                    } else {
                        appSharedPreference.remove("sdk_cache");
                    }
                    // drawer_v2 takes priority over drawer. The chosen object is stored whole only
                    // when the menu theme exists with drawer turned on and the object has
                    // arrangement. In every other case drawer_arrangement is removed.
                    if (settingsObject.has("drawer_v2") || settingsObject.has("drawer")) {
                        if (settingsObject.has("drawer_v2")) {
                            JSONObject drawer_v2 = settingsObject.getJSONObject("drawer_v2");
                            if (AppConfig.clientInfo.getMenuThemeModel() != null && AppConfig.clientInfo.getMenuThemeModel().getDrawer()) {
                                if (drawer_v2.has("arrangement")) {
                                    appSharedPreference.putString("drawer_arrangement", drawer_v2.toString());
                                } else {
                                    appSharedPreference.remove("drawer_arrangement");
                                }
                            } else {
                                appSharedPreference.remove("drawer_arrangement");
                            }
                        } else if (settingsObject.has("drawer")) {
                            JSONObject drawer_v2 = settingsObject.getJSONObject("drawer");
                            if (AppConfig.clientInfo.getMenuThemeModel() != null && AppConfig.clientInfo.getMenuThemeModel().getDrawer()) {
                                if (drawer_v2.has("arrangement")) {
                                    appSharedPreference.putString("drawer_arrangement", drawer_v2.toString());
                                } else {
                                    appSharedPreference.remove("drawer_arrangement");
                                }
                            } else {
                                appSharedPreference.remove("drawer_arrangement");
                            }

                        }
                    } else {
                        appSharedPreference.remove("drawer_arrangement");
                    }
                    // The whole object is stored as its JSON text only when it lists
                    // app_feature_ids. Otherwise the key is removed.
                    if (settingsObject.has("hide_in_mainmenu_v2")) {
                        JSONObject hideInMainmenuV2 = settingsObject.getJSONObject("hide_in_mainmenu_v2");
                        if (hideInMainmenuV2.has("app_feature_ids"))
                            appSharedPreference.putString("hide_in_mainmenu_v2", hideInMainmenuV2.toString());
                        else
                            appSharedPreference.remove("hide_in_mainmenu_v2");
                    } else {
                        appSharedPreference.remove("hide_in_mainmenu_v2");
                    }

                    // In the home section, only blocks that are present are written, so a missing
                    // block keeps its earlier stored flag. banner and promo need a boolean show,
                    // and featured_products and all_products also need label. If one is missing,
                    // JSONException ends settings parsing at that point.
                    if (settingsObject.has("home")) {
                        JSONObject home = settingsObject.getJSONObject("home");
                        if (home.has("banner")) {
                            JSONObject banner = home.getJSONObject("banner");
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_show_banner_images_on_home), banner.getBoolean("show"));
                            // Overrides the -1 reset above only when the banner block carries
                            // limit. The same holds for promo below.
                            if (banner.has("limit"))
                                appSharedPreference.putInt(myContext.getString(R.string.tag_banner_limit), banner.getInt("limit"));
                        }
                        if (home.has("promo")) {
                            JSONObject promo = home.getJSONObject("promo");
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_show_promo_images_on_home), promo.getBoolean("show"));
                            if (promo.has("limit"))
                                appSharedPreference.putInt(myContext.getString(R.string.tag_promo_limit), promo.getInt("limit"));
                        }
                        if (home.has("featured_products")) {
                            JSONObject featured_products = home.getJSONObject("featured_products");
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_featured_products), featured_products.getBoolean("show"));
                            appSharedPreference.putString(myContext.getString(R.string.tag_feature_product_label), featured_products.getString("label"));
                            // The collection id and sort type are removed when absent, unlike the
                            // show and label flags of this block.
                            if (featured_products.has("collection_id"))
                                appSharedPreference.putString(myContext.getString(R.string.tag_feature_collection_id), featured_products.getString("collection_id"));
                            else
                                appSharedPreference.remove(myContext.getString(R.string.tag_feature_collection_id));
                            if (featured_products.has("sort_type"))
                                appSharedPreference.putString(myContext.getString(R.string.tag_feature_collection_sort_type), featured_products.getString("sort_type"));
                            else
                                appSharedPreference.remove(myContext.getString(R.string.tag_feature_collection_sort_type));

                        }
                        if (home.has("all_products")) {
                            JSONObject all_products = home.getJSONObject("all_products");
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_all_products), all_products.getBoolean("show"));
                            appSharedPreference.putString(myContext.getString(R.string.tag_all_product_label), all_products.getString("label"));
                        }
                        // Both the JSON key and the stored key come from string resources.
                        // showOutOfStockProducts later reads these per-screen keys with a default
                        // of true.
                        if (home.has(myContext.getString(R.string.json_key_show_out_of_stock_products))) {
                            appSharedPreference.putBoolean(myContext.getString(R.string.show_out_of_stock_products_home), home.getBoolean(myContext.getString(R.string.json_key_show_out_of_stock_products)));
                        }
                        if (home.has(myContext.getString(R.string.product_actions))) {
                            appSharedPreference.putString(myContext.getString(R.string.product_actions_home), home.getString(myContext.getString(R.string.product_actions)));
                        }
                    }

                    // The category banner and collections flags are written only when their blocks
                    // exist, and each block needs a boolean show.
                    if (settingsObject.has("category")) {
                        JSONObject category = settingsObject.getJSONObject("category");
                        if (category.has("banner")) {
                            JSONObject banner = category.getJSONObject("banner");
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_is_category_banner), banner.getBoolean("show"));
                        }

                        if (category.has("collections")) {
                            JSONObject collection = category.getJSONObject("collections");
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_is_category), collection.getBoolean("show"));
                        }

                    }

                    if (settingsObject.has("account")) {
                        JSONObject account = settingsObject.getJSONObject("account");
                        if (account.has("my_account")) {
                            JSONObject manage_account = account.getJSONObject("my_account");
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_my_account_show), manage_account.getBoolean("show"));
                        }
                        if (account.has("favourites")) {
                            JSONObject favorite = account.getJSONObject("favourites");
                            // The value is inverted: hide_addtocart true stores false under the
                            // account-prefixed add-to-cart key. isNull is also true for a missing
                            // key, so both null and absent remove it.
                            if (!favorite.isNull("hide_addtocart"))
                                appSharedPreference.putBoolean("account" + myContext.getString(R.string.product_action_addtocart), !favorite.getBoolean("hide_addtocart"));
                            else
                                appSharedPreference.remove("account" + myContext.getString(R.string.product_action_addtocart));
                            // Set to true whenever a favourites block exists, whatever that block
                            // contains.
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_favourites), true);
                            if (!favorite.isNull("delete_after_addtocart"))
                                appSharedPreference.putBoolean("delete_after_addtocart", favorite.getBoolean("delete_after_addtocart"));
                            else
                                appSharedPreference.remove("delete_after_addtocart");
                        }
                        // The native profile flag needs the key in this section plus both sdk
                        // values from this same payload. Otherwise false is stored rather than the
                        // key being removed. The same gate applies to native login, buy-now,
                        // checkout and track-order.
                        if (account.has("is_native_my_profile") && !TextUtils.isEmpty(sdkApiKey) && !TextUtils.isEmpty(sdkAppId)) {
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_isNativeMyProfile), account.getBoolean("is_native_my_profile"));
                        } else {
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_isNativeMyProfile), false);
                        }
                        if (account.has(myContext.getString(R.string.json_key_show_out_of_stock_products))) {
                            appSharedPreference.putBoolean(myContext.getString(R.string.show_out_of_stock_products_account), account.getBoolean(myContext.getString(R.string.json_key_show_out_of_stock_products)));
                        }
                    }
                    // tracking and reorder are stored whole as JSON text only when their enabled
                    // value is true. That boolean is required inside each block, and a missing one
                    // throws into the inner catch.
                    if (settingsObject.has("my_orders")) {
                        JSONObject myOrders = settingsObject.getJSONObject("my_orders");
                        if (myOrders.has("tracking")) {
                            JSONObject tracking = myOrders.getJSONObject("tracking");
                            if (tracking.getBoolean("enabled"))
                                appSharedPreference.putString("order_tracking", tracking.toString());
                            else
                                appSharedPreference.remove("order_tracking");
                        } else {
                            appSharedPreference.remove("order_tracking");
                        }
                        if (myOrders.has("financial_status")) {
                            JSONObject financialStatus = myOrders.getJSONObject("financial_status");
                            // Only a true show is stored. False or missing removes the key, so
                            // readers see an absent key instead of false. Fulfillment status
                            // follows the same rule.
                            if (financialStatus.has("show") && financialStatus.getBoolean("show"))
                                appSharedPreference.putBoolean("order_financialStatus", financialStatus.getBoolean("show"));
                            else
                                appSharedPreference.remove("order_financialStatus");
                        } else {
                            appSharedPreference.remove("order_financialStatus");
                        }
                        if (myOrders.has("fulfillment_status")) {
                            JSONObject fulfillmentStatus = myOrders.getJSONObject("fulfillment_status");
                            if (fulfillmentStatus.has("show") && fulfillmentStatus.getBoolean("show"))
                                appSharedPreference.putBoolean("order_fulfillmentStatus", fulfillmentStatus.getBoolean("show"));
                            else
                                appSharedPreference.remove("order_fulfillmentStatus");
                        } else {
                            appSharedPreference.remove("order_fulfillmentStatus");
                        }

                        if (myOrders.has("reorder")) {
                            JSONObject reorderObj = myOrders.getJSONObject("reorder");
                            if (reorderObj.getBoolean("enabled"))
                                appSharedPreference.putString("reorder", reorderObj.toString());
                            else
                                appSharedPreference.remove("reorder");
                        } else {
                            appSharedPreference.remove("reorder");
                        }
                    } else {
                        appSharedPreference.remove("order_tracking");
                    }

                    // sync is read with getString and then parsed a second time as JSON. Its text
                    // is stored only when its enabled value is true, and a null or missing sync
                    // removes the key.
                    if (settingsObject.has("cart")) {
                        JSONObject cart = settingsObject.getJSONObject("cart");
                        if(!cart.isNull("sync")) {
                            String sync_ = cart.getString("sync");
                            JSONObject sync = new JSONObject(sync_);
                            if (sync.getBoolean("enabled"))
                                appSharedPreference.putString("sync", sync.toString());
                            else
                                appSharedPreference.remove("sync");
                        } else {
                            appSharedPreference.remove("sync");
                        }
                        if(!cart.isNull("has_discounts")) {
                            // Stored as a boolean under a cart-prefixed name. It is removed when
                            // null or missing.
                            boolean cart_pa_has_discounts = cart.getBoolean("has_discounts");
                            appSharedPreference.putBoolean("cart_pa_has_discounts",cart_pa_has_discounts);
                        } else{
                            appSharedPreference.remove("cart_pa_has_discounts");
                        }
                        // An empty restricted_action_ids string is treated as missing and removes
                        // the cart-prefixed key.
                        if (cart.has("restricted_action_ids")) {
                            String restricted_action_ids = cart.getString("restricted_action_ids");
                            if (!TextUtils.isEmpty(restricted_action_ids))
                                appSharedPreference.putString(myContext.getString(R.string.tag_analytics_cart) + "restricted_action_ids", restricted_action_ids);
                            else
                                appSharedPreference.remove(myContext.getString(R.string.tag_analytics_cart) + "restricted_action_ids");
                        } else
                            appSharedPreference.remove(myContext.getString(R.string.tag_analytics_cart) + "restricted_action_ids");

                    }

                    // contact_us is stored three ways: its label, its show flag, and the whole
                    // object as JSON text. Both label and show must be present.
                    if (settingsObject.has("overflow")) {
                        JSONObject overFlow = settingsObject.getJSONObject("overflow");
                        if (overFlow.has("contact_us")) {
                            JSONObject contact_us = overFlow.getJSONObject("contact_us");
                            appSharedPreference.putString(myContext.getString(R.string.tag_showContactUs_title), contact_us.getString("label"));
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_showContactUs), contact_us.getBoolean("show"));
                            appSharedPreference.putString("contactUs", contact_us.toString());
                        }

                        if (overFlow.has("show_love")) {
                            JSONObject show_love = overFlow.getJSONObject("show_love");
                            appSharedPreference.putString(myContext.getString(R.string.tag_show_love_title), show_love.getString("label"));
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_show_love), show_love.getBoolean("show"));
                        }

                        if (overFlow.has("info")) {
                            JSONObject info = overFlow.getJSONObject("info");
                            appSharedPreference.putString(myContext.getString(R.string.tag_info_title), info.getString("label"));
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_info), info.getBoolean("show"));
                        }
                        if (overFlow.has("more")) {
                            JSONObject more = overFlow.getJSONObject("more");
                            appSharedPreference.putString(myContext.getString(R.string.tag_more_title), more.getString("label"));
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_more), more.getBoolean("show"));
                        }
                        if (overFlow.has("configuration")) {
                            appSharedPreference.putString("more_page_configuration", overFlow.getJSONObject("configuration").toString());
                        }
                        // The webview type is kept when present and removed when absent.
                        // show_love, info and more instead keep earlier values when absent.
                        if (overFlow.has("webview_type")) {
                            String webview_type = overFlow.getString("webview_type");
                            appSharedPreference.putString(myContext.getString(R.string.tag_more_webview_type), webview_type);
                        } else {
                            appSharedPreference.remove(myContext.getString(R.string.tag_more_webview_type));
                        }
                        // Native login is enabled only when the payload carries both sdk values.
                        // Otherwise false is written.
                        if (overFlow.has("is_native_login") && !TextUtils.isEmpty(sdkApiKey) && !TextUtils.isEmpty(sdkAppId)) {
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_isNativeLogin), overFlow.getBoolean("is_native_login"));
                        } else {
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_isNativeLogin), false);
                        }


                    }

                    if (settingsObject.has("pdp")) {
                        JSONObject pdp = settingsObject.getJSONObject("pdp");
                        if (pdp.has("more_info")) {
                            JSONObject more_info = pdp.getJSONObject("more_info");
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_moreInfoFromPDP), more_info.getBoolean("show"));
                        }

                        if (pdp.has("shipping_charges")) {
                            JSONObject shipping = pdp.getJSONObject("shipping_charges");
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_displayShppingCharges), shipping.getBoolean("show"));
                        }

                        // Native buy-now uses the same sdk gate. Without both values, false is
                        // stored even when the payload sets it true.
                        if (pdp.has("is_native_buy_now") && !TextUtils.isEmpty(sdkApiKey) && !TextUtils.isEmpty(sdkAppId)) {
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_isNativeBuyNow), pdp.getBoolean("is_native_buy_now"));
                        } else {
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_isNativeBuyNow), false);
                        }

                        if (pdp.has("description")) {
                            JSONObject show_description = pdp.getJSONObject("description");
                            appSharedPreference.putString(myContext.getString(R.string.tag_description), show_description.toString());
                        }
                        if (pdp.has("buy_now")) {
                            JSONObject buy_now = pdp.getJSONObject("buy_now");
                            if (buy_now.has("show"))
                                appSharedPreference.putBoolean(myContext.getString(R.string.show_buy_now), buy_now.getBoolean("show"));
                            else appSharedPreference.remove(myContext.getString(R.string.show_buy_now));
                        }

                        // Stored under the pdp analytics tag plus a suffix. An empty value removes
                        // it, just like the cart and login versions of this key.
                        if (pdp.has("restricted_action_ids")) {
                            String restricted_action_ids = pdp.getString("restricted_action_ids");
                            if (!TextUtils.isEmpty(restricted_action_ids))
                                appSharedPreference.putString(myContext.getString(R.string.tag_analytics_pdp) + "restricted_action_ids", restricted_action_ids);
                            else
                                appSharedPreference.remove(myContext.getString(R.string.tag_analytics_pdp) + "restricted_action_ids");
                        } else
                            appSharedPreference.remove(myContext.getString(R.string.tag_analytics_pdp) + "restricted_action_ids");
                        // getString accepts any non-null value, so an object here is stored as its
                        // text form.
                        if (pdp.has("confirmation_popup")) {
                            String confirmation_popup = pdp.getString("confirmation_popup");
                            appSharedPreference.putString(myContext.getString(R.string.tag_analytics_pdp) + "confirmation_popup", confirmation_popup);
                        } else
                            appSharedPreference.remove(myContext.getString(R.string.tag_analytics_pdp) + "confirmation_popup");

                        // Each known integration name is stored as text under the pdp tag plus
                        // that name, and is removed when the name is missing. Without an
                        // integrations block none of these keys change.
                        if (pdp.has("integrations")) {
                            JSONObject integrgation = pdp.getJSONObject("integrations");
                            if (integrgation.has("limespot")) {
                                appSharedPreference.putString(myContext.getString(R.string.tag_analytics_pdp) + "LIMESPOT", integrgation.getString("limespot"));
                            } else
                                appSharedPreference.remove(myContext.getString(R.string.tag_analytics_pdp) + "LIMESPOT");
                            if (integrgation.has("scripts")) {
                                appSharedPreference.putString(myContext.getString(R.string.tag_analytics_pdp) + "scripts", integrgation.getString("scripts"));
                            } else
                                appSharedPreference.remove(myContext.getString(R.string.tag_analytics_pdp) + "scripts");

                            if (integrgation.has("size_chart")) {
                                appSharedPreference.putString(myContext.getString(R.string.tag_analytics_pdp) + "size_chart", integrgation.getString("size_chart"));
                            } else
                                appSharedPreference.remove(myContext.getString(R.string.tag_analytics_pdp) + "size_chart");
                            if (integrgation.has("below_description")) {
                                appSharedPreference.putString(myContext.getString(R.string.tag_analytics_pdp) + "below_description", integrgation.getString("below_description"));
                            } else
                                appSharedPreference.remove(myContext.getString(R.string.tag_analytics_pdp) + "below_description");
                            if (integrgation.has("below_images")) {
                                appSharedPreference.putString(myContext.getString(R.string.tag_analytics_pdp) + "below_images", integrgation.getString("below_images"));
                            } else
                                appSharedPreference.remove(myContext.getString(R.string.tag_analytics_pdp) + "below_images");
                            if (integrgation.has("below_options")) {
                                appSharedPreference.putString(myContext.getString(R.string.tag_analytics_pdp) + "below_options", integrgation.getString("below_options"));
                            } else
                                appSharedPreference.remove(myContext.getString(R.string.tag_analytics_pdp) + "below_options");
                            if(integrgation.has("quantity_selector")) {
                                appSharedPreference.putString(myContext.getString(R.string.tag_analytics_pdp)+"quantity_selector",integrgation.getString("quantity_selector"));
                            } else
                                appSharedPreference.remove(myContext.getString(R.string.tag_analytics_pdp)+"quantity_selector");
                            // The reviews text is parsed again. When its show is true, base_url is
                            // written to the shared base-URL key. Any parse or lookup failure
                            // there is swallowed, and the raw reviews text is stored in every
                            // case.
                            if (integrgation.has("reviews")) {
                                String reviews = integrgation.getString("reviews");
                                try {
                                    JSONObject jsonObject = new JSONObject(reviews);
                                    if (!jsonObject.isNull("show") && jsonObject.getBoolean("show")) {
                                        String baseUrl = jsonObject.getString("base_url");
                                        appSharedPreference.putString(AppConfig.BaseUrlKeys.baseUrlKey, baseUrl);
                                    }
                                } catch (Exception e) {
                                }
                                appSharedPreference.putString(myContext.getString(R.string.tag_analytics_pdp) + "reviews", reviews);
                            }else
                                appSharedPreference.remove(myContext.getString(R.string.tag_analytics_pdp) + "reviews");
                        }
                        // Only the nested product object is stored, as JSON text. A null or
                        // missing product, or a missing image_config, removes the key.
                        if (pdp.has("image_config")) {
                            JSONObject image_config = pdp.getJSONObject("image_config");
                            if (!image_config.isNull("product")) {
                                JSONObject product = image_config.getJSONObject("product");
                                appSharedPreference.putString(myContext.getString(R.string.tag_analytics_pdp) + "image_config", product.toString());
                            } else
                                appSharedPreference.remove(myContext.getString(R.string.tag_analytics_pdp) + "image_config");

                        } else {
                            appSharedPreference.remove(myContext.getString(R.string.tag_analytics_pdp) + "image_config");
                        }
                        // An empty theme object removes the key, so readers see a theme only when
                        // it has at least one field.
                        if (pdp.has("theme")) {
                            JSONObject theme = pdp.getJSONObject("theme");
                            if (theme != null && theme.length() > 0)
                                appSharedPreference.putString(myContext.getString(R.string.tag_analytics_pdp) + "theme", theme.toString());
                            else
                                appSharedPreference.remove(myContext.getString(R.string.tag_analytics_pdp) + "theme");
                        } else {
                            appSharedPreference.remove(myContext.getString(R.string.tag_analytics_pdp) + "theme");
                        }

                        // Both a null value and an empty color string remove the key.
                        if (!pdp.isNull("page_indicator_color")) {
                            String color = pdp.getString("page_indicator_color");
                            if (!TextUtils.isEmpty(color)) {
                                appSharedPreference.putString(myContext.getString(R.string.pdp_page_indicator_color), color);
                            } else
                                appSharedPreference.remove(myContext.getString(R.string.pdp_page_indicator_color));

                        } else {
                            appSharedPreference.remove(myContext.getString(R.string.pdp_page_indicator_color));
                        }

                        if (pdp.has(myContext.getString(R.string.json_key_show_out_of_stock_products))) {
                            appSharedPreference.putBoolean(myContext.getString(R.string.show_out_of_stock_products_pdp), pdp.getBoolean(myContext.getString(R.string.json_key_show_out_of_stock_products)));
                        }
                    }

                    // The plp section holds sorting, filter, out-of-stock, layout, position and
                    // product-action settings for the listing screen.
                    if (settingsObject.has("plp")) {
                        JSONObject plp = settingsObject.getJSONObject("plp");
                        /**
                         * fetching sorting array
                         */
                        if (plp.has("sorting")) {
                            // commit writes every edit queued so far on this shared editor, not
                            // only sorting. The commit at the end of the method writes whatever is
                            // queued after this point.
                            appSharedPreference.putString("sorting", plp.getJSONArray("sorting").toString()).commit();
                        } else {
                            // A missing sorting array stores an empty string instead of removing
                            // the key.
                            appSharedPreference.putString("sorting", "").commit();
                        }

                        /**
                         * fetching filters
                         */
                        if (plp.has("filters")) {
                            // layout_id and dynamic_filters_exclude are each removed when absent
                            // from the filters object.
                            JSONObject filtersObject = plp.getJSONObject("filters");
                            if (filtersObject.has("layout_id"))
                                appSharedPreference.putString("filter_version", filtersObject.getString("layout_id"));
                            else
                                appSharedPreference.remove("filter_version");
                            if (filtersObject.has("dynamic_filters_exclude")) {
                                String dynamic_filters_exclude = filtersObject.getString("dynamic_filters_exclude");
                                appSharedPreference.putString(myContext.getString(R.string.dynamic_filters_exclude), dynamic_filters_exclude);
                            } else
                                appSharedPreference.remove(myContext.getString(R.string.dynamic_filters_exclude));
                            // show_filters and collections_key are written only when show is
                            // present, and collections_key is read only in that case. Without a
                            // filters block, only show_filters is removed.
                            if (filtersObject.has("show")) {
                                boolean show_filters = filtersObject.getBoolean("show");
                                appSharedPreference.putBoolean(myContext.getString(R.string.show_filters), show_filters);
                                if (filtersObject.has("collections_key")) {
                                    String collections_key = filtersObject.getString("collections_key");
                                    appSharedPreference.putString(myContext.getString(R.string.filters_collection_key), collections_key);
                                }
                            }
                        } else
                            appSharedPreference.remove(myContext.getString(R.string.show_filters));
                        if (plp.has(myContext.getString(R.string.json_key_show_out_of_stock_products))) {
                            appSharedPreference.putBoolean(myContext.getString(R.string.show_out_of_stock_products_plp), plp.getBoolean(myContext.getString(R.string.json_key_show_out_of_stock_products)));
                        }
                        if (plp.has("sorting_layout_id")) {
                            appSharedPreference.putString("sorting_layout_id", plp.getString("sorting_layout_id"));
                        } else {
                            appSharedPreference.remove("sorting_layout_id");
                        }
                        // position is removed only when a sort_filter block exists without it.
                        if (plp.has("sort_filter")) {
                            JSONObject sortFilter = plp.getJSONObject("sort_filter");
                            if (sortFilter != null) {
                                if (sortFilter.has("position")) {
                                    appSharedPreference.putString("position", sortFilter.getString("position"));
                                } else {
                                    appSharedPreference.remove("position");
                                }
                            }
                        }
                        if (plp.has(myContext.getString(R.string.product_actions))) {
                            appSharedPreference.putString(myContext.getString(R.string.product_actions_plp), plp.getString(myContext.getString(R.string.product_actions)));
                        }
                    }

                    //user addresses
                    if (!settingsObject.isNull("user_addresses")) {
                        // The whole user_addresses object is stored as JSON text. When it is null
                        // or absent, any earlier value is kept.
                        JSONObject address = settingsObject.getJSONObject("user_addresses");
                        appSharedPreference.putString(myContext.getString(R.string.tag_user_addresses), address.toString());
                    }

                    // The search section stores its out-of-stock flag, product actions and scanner
                    // flag only when present. integrations, layout_id and the display feature id
                    // are removed when absent.
                    if (!settingsObject.isNull("search")) {
                        JSONObject search = settingsObject.getJSONObject("search");
                        if (search.has(myContext.getString(R.string.json_key_show_out_of_stock_products))) {
                            appSharedPreference.putBoolean(myContext.getString(R.string.show_out_of_stock_products_search), search.getBoolean(myContext.getString(R.string.json_key_show_out_of_stock_products)));
                        }
                        if (search.has(myContext.getString(R.string.product_actions))) {
                            appSharedPreference.putString(myContext.getString(R.string.product_actions_search), search.getString(myContext.getString(R.string.product_actions)));
                        }
                        if (search.has(myContext.getString(R.string.barcode_scanner))) {
                            appSharedPreference.putBoolean(myContext.getString(R.string.barcode_scanner), search.getBoolean(myContext.getString(R.string.barcode_scanner)));
                        }
                        if (search.has(myContext.getString(R.string.integrations))) {
                            appSharedPreference.putString(myContext.getString(R.string.integrations) + myContext.getString(R.string.search), search.getString(myContext.getString(R.string.integrations)));
                        } else {
                            appSharedPreference.remove(myContext.getString(R.string.integrations) + myContext.getString(R.string.search));
                        }

                        if (search.has("layout_id")) {
                            appSharedPreference.putString(myContext.getString(R.string.integrations) + myContext.getString(R.string.search) + "layout_id", search.getString("layout_id"));
                        } else {
                            appSharedPreference.remove(myContext.getString(R.string.integrations) + myContext.getString(R.string.search) + "layout_id");
                        }
                        // display_feature must carry app_feature_id, which is stored under the
                        // search prefix. A missing one throws into the inner catch.
                        if (search.has("display_feature")) {
                            JSONObject display_feature_id = search.getJSONObject("display_feature");
                            appSharedPreference.putString(myContext.getString(R.string.search) + "app_feature_id", display_feature_id.getString("app_feature_id"));
                        } else {
                            appSharedPreference.remove(myContext.getString(R.string.search) + "app_feature_id");
                        }
                    }

                    // Every login_register value below is stored when present and removed when
                    // absent, so this block fully replaces the earlier login settings.
                    if (settingsObject.has("login_register")) {
                        JSONObject login_register = settingsObject.getJSONObject("login_register");
                        if (login_register.has("tos_url")) {
                            appSharedPreference.putString(myContext.getString(R.string.tag_tos_url), login_register.getString("tos_url"));
                        } else {
                            appSharedPreference.remove(myContext.getString(R.string.tag_tos_url));
                        }

                        if (login_register.has("privacy_url")) {
                            appSharedPreference.putString(myContext.getString(R.string.tag_privacy_url), login_register.getString("privacy_url"));
                        } else {
                            appSharedPreference.remove(myContext.getString(R.string.tag_privacy_url));
                        }

                        if (login_register.has("form")) {
                            appSharedPreference.putString(myContext.getString(R.string.tag_register_extra_form), login_register.getString("form"));
                        } else {
                            appSharedPreference.remove(myContext.getString(R.string.tag_register_extra_form));
                        }
                        // The multipass secret_key value is stored under the short key used here.
                        // A null or missing value, or no multipass block, removes that key.
                        if (login_register.has("multipass")) {
                            JSONObject multipass = login_register.getJSONObject("multipass");
                            if (!multipass.isNull("secret_key")) {
                                appSharedPreference.putString("m-p-sct_ky", multipass.getString("secret_key"));
                            } else {
                                appSharedPreference.remove("m-p-sct_ky");
                            }
                        } else {
                            appSharedPreference.remove("m-p-sct_ky");
                        }
                        // login, register and guest_login are stored as raw text under the config
                        // resource string plus each analytics tag.
                        if (login_register.has("login")) {
                            appSharedPreference.putString(myContext.getString(R.string.config) + myContext.getString(R.string.tag_analytics_login), login_register.getString("login"));
                        } else {
                            appSharedPreference.remove(myContext.getString(R.string.config) + myContext.getString(R.string.tag_analytics_login));
                        }
                        if (login_register.has("register")) {
                            appSharedPreference.putString(myContext.getString(R.string.config) + myContext.getString(R.string.tag_analytics_register), login_register.getString("register"));
                        } else {
                            appSharedPreference.remove(myContext.getString(R.string.config) + myContext.getString(R.string.tag_analytics_register));
                        }
                        if (login_register.has("guest_login")) {
                            appSharedPreference.putString(myContext.getString(R.string.config) + myContext.getString(R.string.tag_analytics_guest_login), login_register.getString("guest_login"));
                        } else {
                            appSharedPreference.remove(myContext.getString(R.string.config) + myContext.getString(R.string.tag_analytics_guest_login));
                        }

                        if (login_register.has(myContext.getString(R.string.integrations))) {
                            appSharedPreference.putString(myContext.getString(R.string.integrations) + myContext.getString(R.string.tag_analytics_login), login_register.getString(myContext.getString(R.string.integrations)));
                        } else {
                            appSharedPreference.remove(myContext.getString(R.string.integrations) + myContext.getString(R.string.tag_analytics_login));
                        }
                        // Unlike the cart and pdp versions, this restricted_action_ids key has no
                        // prefix.
                        if (login_register.has("restricted_action_ids")) {
                            String restricted_action_ids = login_register.getString("restricted_action_ids");
                            if (!TextUtils.isEmpty(restricted_action_ids))
                                appSharedPreference.putString("restricted_action_ids", restricted_action_ids);
                            else
                                appSharedPreference.remove("restricted_action_ids");
                        } else
                            appSharedPreference.remove("restricted_action_ids");
                    }

                    if (settingsObject.has("checkout")) {
                        JSONObject checkout = settingsObject.getJSONObject("checkout");
                        if (checkout.has("payment_options")) {
                            JSONArray payment_options = checkout.getJSONArray("payment_options");
                            appSharedPreference.putString(myContext.getString(R.string.tag_payment_options), payment_options.toString());
                        }

                        // Stored as an explicit true or false. A null or missing value removes the
                        // key.
                        if(!checkout.isNull("has_discounts")){
                            if(checkout.getBoolean("has_discounts"))
                                appSharedPreference.putBoolean("plobal_has_discounts",true);
                            else
                                appSharedPreference.putBoolean("plobal_has_discounts",false);
                        } else
                            appSharedPreference.remove("plobal_has_discounts");

                        // Both has and isNull are checked, so a JSON null shipping value removes
                        // shipping_view_type instead of throwing.
                        if (checkout.has("shipping") && !checkout.isNull("shipping")) {
                            JSONObject shipping = checkout.getJSONObject("shipping");
                            if (!shipping.isNull("view_type"))
                                appSharedPreference.putString("shipping_view_type", shipping.getString("view_type"));
                            else
                                appSharedPreference.remove("shipping_view_type");
                        } else
                            appSharedPreference.remove("shipping_view_type");

                        // Native checkout and track-order both use the sdk gate. Without both sdk
                        // values, each is stored as false.
                        if (checkout.has("is_native_checkout") && !TextUtils.isEmpty(sdkApiKey) && !TextUtils.isEmpty(sdkAppId)) {
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_isNativeCheckout), checkout.getBoolean("is_native_checkout"));
                        } else {
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_isNativeCheckout), false);
                        }
                        if (checkout.has("show_track_order") && !TextUtils.isEmpty(sdkApiKey) && !TextUtils.isEmpty(sdkAppId)) {
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_showTrackOrder), checkout.getBoolean("show_track_order"));
                        } else {
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_showTrackOrder), false);
                        }

                        // The checkout URL is written only when non-null. An absent value keeps
                        // the earlier stored URL.
                        if (!checkout.isNull(myContext.getString(R.string.tag_cart_checkout_url))) {
                            appSharedPreference.putString(myContext.getString(R.string.tag_cart_checkout_url), checkout.getString(myContext.getString(R.string.tag_cart_checkout_url)));
                        }
                        if (checkout.has(myContext.getString(R.string.tag_mobile_discount))) {
                            appSharedPreference.putString(myContext.getString(R.string.tag_mobile_discount), checkout.getString(myContext.getString(R.string.tag_mobile_discount)));
                        } else {
                            appSharedPreference.remove(myContext.getString(R.string.tag_mobile_discount));
                        }

                        if (checkout.has("shipping")) {
                            JSONObject shipping = checkout.getJSONObject("shipping");
                            if (!shipping.isNull("default_selected")) {
                                appSharedPreference.putString(myContext.getString(R.string.tag_default_shipping), shipping.getString("default_selected"));
                            } else {
                                appSharedPreference.remove(myContext.getString(R.string.tag_default_shipping));
                            }
                        } else {
                            appSharedPreference.remove(myContext.getString(R.string.tag_default_shipping));
                        }
                        // Only an integration under payment_success is handled. It is stored under
                        // the checkout analytics tag, and is removed when its integrations block
                        // lacks that entry.
                        if(checkout.has("payment_success")){
                            JSONObject payment_success = checkout.getJSONObject("payment_success");
                            if(payment_success.has("integrations")) {
                                JSONObject integreations = payment_success.getJSONObject("integrations");
                                if(integreations.has("limespot"))
                                    appSharedPreference.putString(myContext.getString(R.string.tag_analytics_checkout) + "LIMESPOT", integreations.getString("limespot"));
                                else
                                    appSharedPreference.remove(myContext.getString(R.string.tag_analytics_checkout)+"LIMESPOT");
                            }
                        }
                    }
                    // Multi-currency ends up true only when enabled is true and currencies is a
                    // non-empty array. For example, enabled true with two currencies stores the
                    // list and true, while enabled true with an empty array stores false. A
                    // missing multi_currency or enabled also stores false.
                    if (settingsObject.has("currency")) {
                        JSONObject currency = settingsObject.getJSONObject("currency");
                        if (currency.has("multi_currency")) {
                            JSONObject multi_currency = currency.getJSONObject("multi_currency");
                            if(!multi_currency.isNull("enabled")) {
                                boolean enabled = multi_currency.getBoolean("enabled");
                                if(enabled){
                                    if(!multi_currency.isNull("currencies")){
                                        JSONArray currenciesJsonArray = multi_currency.getJSONArray("currencies");
                                        if(currenciesJsonArray.length()>0){
                                            appSharedPreference.putString(myContext.getString(R.string.tag_multi_currency_list),currenciesJsonArray.toString());
                                        } else {
                                            enabled = false;
                                        }
                                    } else {
                                        enabled = false;
                                    }
                                }
                                appSharedPreference.putBoolean(myContext.getString(R.string.tag_multi_currency), enabled);
                            } else {
                                appSharedPreference.putBoolean(myContext.getString(R.string.tag_multi_currency), false);
                            }
                        } else {
                            appSharedPreference.putBoolean(myContext.getString(R.string.tag_multi_currency), false);
                        }
                    }
                    // Each integration below is stored only when enabled and removed otherwise.
                    // The enabled boolean is required, and a missing one throws into the inner
                    // catch.
                    if (!settingsObject.isNull("integrations")) {
                        JSONObject integrationsObj = settingsObject.getJSONObject("integrations");

                        if (!integrationsObj.isNull("videoplayer")) {
                            JSONObject videoplayerobj = integrationsObj.getJSONObject("videoplayer");
                            if(videoplayerobj.getBoolean("enabled"))
                                appSharedPreference.putBoolean(myContext.getString(R.string.show_video),videoplayerobj.getBoolean("enabled"));
                            else
                                appSharedPreference.remove(myContext.getString(R.string.show_video));
                        } else{
                            appSharedPreference.remove(myContext.getString(R.string.show_video));
                        }
                        if(!integrationsObj.isNull("scripts")){
                            JSONObject scripts = integrationsObj.getJSONObject("scripts");
                            // downloadContain starts fetching each shown entry's body in the
                            // background. The array itself is then queued here as JSON text,
                            // without waiting for those fetches.
                            if(!scripts.isNull("pdp_webviews")){
                                JSONArray pdp_webiews = scripts.getJSONArray("pdp_webviews");
                                downloadContain("pdp_webviews",pdp_webiews);
                                appSharedPreference.putString(myContext.getString(R.string.tag_analytics_pdp) + "stored_webiew",pdp_webiews.toString());
                            } else {
                                appSharedPreference.remove(myContext.getString(R.string.tag_analytics_pdp) + "stored_webiew");
                            }
                            if(!scripts.isNull("cart_webviews")){
                                JSONArray cart_webiews = scripts.getJSONArray("cart_webviews");
                                downloadContain("cart_webviews",cart_webiews);
                                appSharedPreference.putString(myContext.getString(R.string.tag_analytics_cart) + "cart_webviews",cart_webiews.toString());
                            } else{
                                appSharedPreference.remove(myContext.getString(R.string.tag_analytics_cart) + "cart_webviews");
                            }
                        } else {
                            appSharedPreference.remove(myContext.getString(R.string.tag_analytics_cart) + "cart_webviews");
                            appSharedPreference.remove(myContext.getString(R.string.tag_analytics_pdp) + "stored_webiew");
                        }

                        // When enabled, a config fetch runs on an io thread and its results are
                        // dropped by the empty observer. The settings object is queued for storage
                        // straight away, before that fetch finishes.
                        if(!integrationsObj.isNull("variant_image_automator")){
                            JSONObject variant_image_automator = integrationsObj.getJSONObject("variant_image_automator");
                            if(variant_image_automator.getBoolean("enabled")){
                                new ImageAutomatorConfigLoader(myContext,variant_image_automator)
                                        .fetchConfig()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribeWith(new DisposableObserver<ConfigModel>() {
                                            @Override
                                            public void onComplete() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onNext(ConfigModel responseList) {

                                            }
                                        });
                                appSharedPreference.putString("variant_image_automator",variant_image_automator.toString());
                            } else{
                                appSharedPreference.remove("variant_image_automator");
                            }
                        } else{
                            appSharedPreference.remove("variant_image_automator");
                        }

                        // Runs like the image automator fetch, but onError removes both swatch
                        // keys through this same editor. Those removals take effect only if the
                        // editor is committed after the error arrives.
                        if(!integrationsObj.isNull("variant_swatch_king")){
                            JSONObject variant_swatch_king = integrationsObj.getJSONObject("variant_swatch_king");
                            if(variant_swatch_king.getBoolean("enabled")){
                                new SwatchKingConfigLoader(myContext,variant_swatch_king)
                                        .fetchConfig()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribeWith(new DisposableObserver<ConfigModel>() {
                                            @Override
                                            public void onComplete() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                appSharedPreference.remove("variant_swatch_king");
                                                appSharedPreference.remove("variant_swatch_king_config");
                                            }

                                            @Override
                                            public void onNext(ConfigModel responseList) {

                                            }
                                        });
                                appSharedPreference.putString("variant_swatch_king",variant_swatch_king.toString());
                            } else{
                                appSharedPreference.remove("variant_swatch_king");
                                appSharedPreference.remove("variant_swatch_king_config");
                            }
                        } else{
                            appSharedPreference.remove("variant_swatch_king");
                            appSharedPreference.remove("variant_swatch_king_config");
                        }

                        if(!integrationsObj.isNull("livestreaming")){
                            JSONObject livestreaming = integrationsObj.getJSONObject("livestreaming");
                            // When enabled, the flag and the whole object are stored. When
                            // disabled or missing, only the flag is removed.
                            if(livestreaming.getBoolean("enabled")){
                                appSharedPreference.putBoolean("livestreaming",livestreaming.getBoolean("enabled"));
                                appSharedPreference.putString("livestreamingextra_details",livestreaming.toString());
                            } else{
                                appSharedPreference.remove("livestreaming");
                            }
                        } else{
                            appSharedPreference.remove("livestreaming");
                        }
                    }

                    // The global section handles the default-variant flag and the variant
                    // configuration held in AppConfig.
                    if (settingsObject.has("global")) {

                        JSONObject global = settingsObject.getJSONObject("global");

                        // Only the presence of the key matters, and its value is ignored. The flag
                        // is set true and nothing here ever sets it back.
                        if (global.has("showDefaultVariantOnly")) {
                            appSharedPreference.putBoolean("show_default_variant_only", true);
                        }

                        // variant_config arrives as a string that is parsed again. The static
                        // AppConfig.userConfigJson holds it only while its enabled value is true,
                        // and is null otherwise. This is in memory only and is not written to
                        // preferences.
                        if (global.has("variant_config")) {
                            String variant_config = global.getString("variant_config");
                            if (!TextUtils.isEmpty(variant_config)) {
                                JSONObject config = new JSONObject(variant_config);
                                if (config.getBoolean("enabled")) {
                                    AppConfig.userConfigJson = config;
                                } else {
                                    AppConfig.userConfigJson = null;
                                }
                            } else {
                                AppConfig.userConfigJson = null;
                            }

                        } else {
                            AppConfig.userConfigJson = null;
                        }
                    }
                } catch (Exception e) {
                    // Reports the settings failure with the app id and this class name. The method
                    // then continues to the commit below.
                    new ErrorReportTask(myContext, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                }
            }
            // A single synchronous commit writes everything queued, including credentials, on the
            // calling thread.
            appSharedPreference.commit();

            // Runs after the commit, so preferences read during that initialization already see
            // the values just stored.
            SDKUtility.getInstance(myContext).initializeBuyClient();
        } catch (Exception e) {
            // Reached on a missing required credential field or any error outside the settings
            // block. In that case nothing queued is committed.
            new ErrorReportTask(myContext,e,AppConfig.clientInfo.getApp_id(),"",Utility.class.getSimpleName()).execute();
        }
    }

    /**
     * Sets the global offline flag from whether feature "31" is found. When it is found, a
     * notification-count fetch starts on an io thread and its callbacks do nothing. Any exception
     * is swallowed, and the flag keeps whatever value it had.
     */
    private void pullNotificationsRequest() {
        try {
            PlobalFunctions plobalFunctions = PlobalFunctions.getInstance(myContext);
            if (plobalFunctions.findFeature("31") != null) {
                AppConfig.isOfflineMode = true;
                GetApiHandler getApiHandler = new GetApiHandler(myContext.getApplicationContext(), "");
                // subscribeOn puts the fetch on an io thread and observeOn delivers callbacks on
                // the main thread, whichever order the two calls appear in.
                getApiHandler.fetchNotificationCount()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new DisposableObserver<ConfigModel>() {
                            @Override
                            public void onNext(ConfigModel responseList) {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                AppConfig.isOfflineMode = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads from the user file in the same way as getUserDetailsByKey, returning an empty string
     * for absent keys.
     */
    public String getKeyValuePair(String key) {
        SharedPreferences userSharedPreferences = myContext.getSharedPreferences(USER_BASIC_DETAILS, Context.MODE_PRIVATE);
        String value="";
        if (userSharedPreferences.contains(key)) {
            value = userSharedPreferences.getString(key, "");
        }
        return value;
    }

    /**
     * Writes to the user file, so logoutLocally erases these values too. Failures are reported
     * rather than thrown.
     */
    public void storeKeyValuePair(String key,String value) {
        try {
            SharedPreferences userSharedPreferences = myContext.getSharedPreferences(USER_BASIC_DETAILS, Context.MODE_PRIVATE);
            SharedPreferences.Editor storeValues = userSharedPreferences.edit();
            storeValues.putString(key, value);
            storeValues.commit();
        } catch (Exception e) {
            new ErrorReportTask(myContext, e, AppConfig.clientInfo.getApp_id(), "", Utility.class.getSimpleName()).execute();
        }
    }

    /**
     * Same write as storeKeyValuePair. storeRenewDays uses it for the renewal key.
     */
    public void storeUserDetailsByKeyValuePair(String key, String value) {

        try {
            SharedPreferences userSharedPreferences = myContext.getSharedPreferences(USER_BASIC_DETAILS, Context.MODE_PRIVATE);
            SharedPreferences.Editor storeValues = userSharedPreferences.edit();
            storeValues.putString(key, value);
            storeValues.commit();
        } catch (Exception e) {
            new ErrorReportTask(myContext,e,AppConfig.clientInfo.getApp_id(),"",Utility.class.getSimpleName()).execute();
        }
    }

    /**
     * Overwrites id, email, first and last name, the customer JSON and the token JSON in one
     * synchronous commit. customer must not be null, because its accessToken field is read.
     */
    public void storeUserDetails(String id, Date date, String email, String firstname, String lastname, String token, Customer customer) {
        SharedPreferences userSharedPreferences = myContext.getSharedPreferences(USER_BASIC_DETAILS, Context.MODE_PRIVATE);
        SharedPreferences.Editor storeValues = userSharedPreferences.edit();
        storeValues.putString(ID, String.valueOf(id));
        storeValues.putString(EMAIL, email);
        storeValues.putString(FIRSTNAME, firstname);
        if (!TextUtils.isEmpty(token)) {
            String encodedString = Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        }
        storeValues.putString(LASTNAME, lastname);
        Gson gson = new Gson();
        // Gson serializes the whole customer here, and the token is serialized again on its own
        // under CUSTOMERTOKEN.
        storeValues.putString(CUSTOMEROBJECT, gson.toJson(customer));
        storeValues.putString(CUSTOMERTOKEN, gson.toJson(customer.accessToken));
        storeValues.commit();

    }

    /**
     * Takes the whole days from now until expiresAt, cast to int, halves them with integer
     * division and stores the result as text. For example, if elapsedTime returns 15, then 15 / 2
     * = 7 is stored as "7". Any failure, such as a null token, is reported and nothing is stored.
     */
    public void storeRenewDays(Customer.CustomerAccessToken customerAccessToken) {
        try {
            int renewDays = (int) ProductJsonParser.elapsedTime(Calendar.getInstance().getTime(), customerAccessToken.expiresAt, TimeUnit.DAYS);
            String halfDays = String.valueOf(renewDays / 2);
            AnalyticsLogger.log(TAG, "Token renewal days : " + renewDays);
            AnalyticsLogger.log(TAG, "Token renewal half days : " + halfDays);
            storeUserDetailsByKeyValuePair(RENEW_DAYS, halfDays);
        } catch (Exception e) {
            new ErrorReportTask(myContext, e, AppConfig.clientInfo.getApp_id(), "", Utility.class.getSimpleName()).execute();
        }
    }

    /**
     * Resets static image paging: the list is emptied, the page goes back to 1 and the selection
     * to 0. logoutLocally calls this after clearing the user file.
     */
    public void clearLocalImageData() {
        AppConfig.customerImages.clear();
        AppConfig.currentPage = 1;
        AppConfig.selectedPosition = 0;
    }

    /**
     * True when either cached banner list has at least one entry. Both lists returned by the
     * session cache must be non-null, since size is called on each. The empty lists made first are
     * replaced straight away.
     */
    public boolean isBannerPresent() {
        SessionCache sessionCache = SessionCache.getInstance(myContext);
        ArrayList<BannerModel> topBanners = new ArrayList();
        ArrayList<BannerModel> bottomBanners = new ArrayList();
        topBanners = sessionCache.getTopBanners();
        bottomBanners = sessionCache.getBottomBanners();
        if (topBanners.size() > 0 || bottomBanners.size() > 0)
            return true;
        return false;
    }

    /**
     * The countries response is kept in the app file, not the user file, so it survives
     * logoutLocally.
     */
    public void setAllCountriesResponse(String response) {
        SharedPreferences.Editor storeValues = sharedPreferences.edit();
        storeValues.putString(myContext.getResources().getString(R.string.tag_all_countries_response), response);
        storeValues.commit();
    }

    public String getAllCountriesResponse() {
        return sharedPreferences.getString(myContext.getResources().getString(R.string.tag_all_countries_response), "");
    }

    /**
     * Defaults to true when the key is absent. If the stored value is not a boolean, the
     * ClassCastException is caught and true is still returned. For example, a screen with no
     * out-of-stock setting shows those products.
     */
    public boolean showOutOfStockProducts(String key) {
        boolean value = true;
        try {
            value = sharedPreferences.getBoolean(key, true);
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * Reads the flag storeEcomm keeps from the sdk_cache enabled value. It is false when that key
     * was removed or never written.
     */
    public boolean isSDKCacheEnable() {
        return sharedPreferences.getBoolean("sdk_cache", false);
    }

    /**
     * For each entry whose show is true, downloads its link once per name, id and version, and
     * caches the raw body under those three concatenated. For example, name pdp_webviews, id 5 and
     * version 2 give the key pdp_webviews52. A new version makes a new key and a fresh fetch,
     * while show false removes the cached key.
     */
    private void downloadContain(String name, JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            SharedPreferences.Editor storeValues = sharedPreferences.edit();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String version = "";
                    if (!jsonObject.isNull("version"))
                        version = jsonObject.getString("version");
                    // show is required. An entry without it throws, and that entry alone is
                    // skipped by the catch at the end of the loop.
                    boolean show = jsonObject.getBoolean("show");
                    if (show) {
                        String id = "";
                        if (jsonObject.has("id"))
                            id = jsonObject.getString("id");
                        // A non-empty cached body means the entry was fetched before, so no
                        // request is made. An empty string counts as not cached.
                        String contain_name = sharedPreferences.getString(name + id + version, "");
                        if (TextUtils.isEmpty(contain_name)) {
                            String link = jsonObject.getString("link");
                            // Effectively final copies are needed because the anonymous observer
                            // captures them.
                            String finalId = id;
                            String finalVersion = version;
                            new GetApiHandler(myContext.getApplicationContext(), link)
                                    .fetchRawResponse()
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new DisposableObserver<String>() {
                                        @Override
                                        public void onNext(String responseList) {
                                            try {
                                                // The captured editor is shared by every pending
                                                // fetch. Each body is committed on the main thread
                                                // when it arrives, possibly after this method and
                                                // storeEcomm have returned. Fetch errors leave the
                                                // key empty, so the next call tries again.
                                                storeValues.putString(name + finalId + finalVersion, responseList);
                                                storeValues.commit();
                                            } catch (Exception e) {

                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                    } else {
                        String id = "";
                        if (jsonObject.has("id"))
                            id = jsonObject.getString("id");
                        // For a hidden entry, the cached body is removed and committed
                        // immediately. The missing id again defaults to empty, so the key matches
                        // the one used for storing.
                        storeValues.remove(name + id + version);
                        storeValues.commit();
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
