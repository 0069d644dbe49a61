package privaza.android.baselib.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.R;
import privaza.android.baselib.model.ClientBasicInfo;
import privaza.android.baselib.model.CurrencyModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.MenuModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.UserBasicInfo;
import privaza.android.baselib.network.tasks.ProductMetafieldsManager;

/**
 * The app manager: a facade over the preferences and the cached app config (the init response).
 * It loads the client info, the user and the integrations into AppConfig, looks up app features
 * (tabs and menus) by id, formats prices in the selected currency and reports analytics events.
 */
public class PlobalFunctions extends UserSessionManager {
    private static PlobalFunctions instance;
    public static final String CURRENCY_PLACEHOLDER = "{{amount}}";
    protected SharedPreferences preferences;
    private String parsedResponse;
    private JSONObject appJson = new JSONObject();

    protected PlobalFunctions(Context context) {
        super(context);
        // The preferences file is named after the package. It reads the static context that the
        // super constructor has just set.
        preferences = UserSessionManager.context.getSharedPreferences(UserSessionManager.context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static PlobalFunctions getInstance(Context context) {
        if (instance == null) {
            instance = new PlobalFunctions(context);
        }
        return instance;
    }

    /**
     * the maker's API base URL: one setting (string resource), ends with "/"
     */
    public String getApiBaseUrl(Context context) {
        // A null context falls back to the shared application context.
        return (context != null ? context : UserSessionManager.context).getString(R.string.api_base_url);
    }

    // ---- app config (the cached init response) ----

    /**
     * the "app" object of the cached init response; parsed again when the cache changes
     */
    public JSONObject getAppJson() {
        // The parse is cached against the raw string, so it is redone only when the stored
        // response changes.
        String response = preferences.getString(context.getString(R.string.review_client_details), "");
        if (!TextUtils.equals(response, parsedResponse)) {
            // Set before parsing, so a malformed response is reported once, not on every call,
            // until the cache changes.
            parsedResponse = response;
            appJson = new JSONObject();
            try {
                if (!TextUtils.isEmpty(response)) {
                    // An empty response, a missing "app" or a parse failure all leave an empty
                    // object, never null.
                    JSONObject app = new JSONObject(response).optJSONObject("app");
                    if (app != null) appJson = app;
                }
            } catch (Exception e) {
                new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", PlobalFunctions.class.getSimpleName()).execute();
            }
        }
        return appJson;
    }

    /**
     * Never null; with no "features" it returns an empty array.
     */
    public JSONArray getFeatures() {
        JSONArray features = getAppJson().optJSONArray("features");
        return features == null ? new JSONArray() : features;
    }

    /**
     * the first feature of the given kind (feature_id, e.g. "24" home, "25" categories), or null
     */
    public JSONObject findFeature(String featureId) {
        JSONArray features = getFeatures();
        for (int i = 0; i < features.length(); i++) {
            JSONObject feature = features.optJSONObject(i);
            // The match is a string comparison, so a null featureId never matches.
            if (feature != null && feature.optString("feature_id").equals(featureId)) return feature;
        }
        return null;
    }

    /**
     * the feature with the given app_feature_id, or an empty object
     */
    public JSONObject getFeatureDetails(String appFeatureId) {
        JSONArray features = getFeatures();
        for (int i = 0; i < features.length(); i++) {
            JSONObject feature = features.optJSONObject(i);
            // An empty or null id never matches, so it always gives the empty object.
            if (feature != null && !TextUtils.isEmpty(appFeatureId) && feature.optString("app_feature_id").equals(appFeatureId)) return feature;
        }
        return new JSONObject();
    }

    /**
     * the feature JSON for an app_feature_id, or "" when there is none
     */
    public String getFeatureJson(String appFeatureId) {
        JSONObject feature = getFeatureDetails(appFeatureId);
        // Returns "" rather than "{}" so callers can test with isEmpty.
        return feature.length() == 0 ? "" : feature.toString();
    }

    public String getMenuPositionFor(String appFeatureId) {
        return getFeatureJson(appFeatureId);
    }

    /**
     * the tabs: the features named by app.menus, in that order
     */
    public JSONArray getMenuArray() {
        JSONArray tabs = new JSONArray();
        JSONArray menus = getAppJson().optJSONArray("menus");
        // Menu ids with no matching feature, and non-object entries, are skipped. A duplicate id
        // gives a duplicate tab.
        for (int i = 0; menus != null && i < menus.length(); i++) {
            JSONObject menu = menus.optJSONObject(i);
            JSONObject feature = getFeatureDetails(menu == null ? "" : menu.optString("id"));
            if (feature.length() > 0) tabs.put(feature);
        }
        return tabs;
    }

    /**
     * the features that are not tabs
     */
    public JSONArray getHiddenFeatures() {
        JSONArray hidden = new JSONArray();
        ArrayList<String> tabIds = new ArrayList<>();
        JSONArray tabs = getMenuArray();
        // Tabs come from getFeatureDetails, so every entry is an object with a non-empty
        // app_feature_id. Features without that id are therefore always hidden.
        for (int i = 0; i < tabs.length(); i++) tabIds.add(tabs.optJSONObject(i).optString("app_feature_id"));
        JSONArray features = getFeatures();
        for (int i = 0; i < features.length(); i++) {
            JSONObject feature = features.optJSONObject(i);
            if (feature != null && !tabIds.contains(feature.optString("app_feature_id"))) hidden.put(feature);
        }
        return hidden;
    }

    /**
     * fills AppConfig.clientInfo (in place: other fields alias it) from the cached app config;
     * the preview and free-trial-expired states it already holds are kept
     */
    public void loadClientInfo() {
        try {
            JSONObject app = getAppJson();
            if (app.length() == 0) return;
            final ClientBasicInfo info = AppConfig.clientInfo;
            boolean preview = info.is_preview_app(), trialExpired = info.is_free_trial_expired();
            // The InstanceCreator makes Gson fill the existing object instead of a new one. Fields
            // absent from the JSON keep their values, and aliases such as
            // Constants.clientBasicInfo see the changes.
            Gson gson = new GsonBuilder().registerTypeAdapter(ClientBasicInfo.class, new InstanceCreator<ClientBasicInfo>() {
                @Override
                public ClientBasicInfo createInstance(java.lang.reflect.Type type) {
                    return info;
                }
            }).create();
            gson.fromJson(app.toString(), ClientBasicInfo.class);
            // The flags were read before parsing and are ORed back in, so once true they stay true
            // even if the JSON says false.
            info.setIs_preview_app(preview || info.is_preview_app());
            info.setIs_free_trial_expired(trialExpired || info.is_free_trial_expired());
            if (TextUtils.isEmpty(info.getStore_currency_original_format()) && !TextUtils.isEmpty(info.getCurrency_format()))
                info.setStore_currency_original_format(info.getCurrency_format());
            CurrencyModel selected = info.getSelectedCurrency();
            // The selected currency's own format wins over the store's original format.
            String format = selected != null && !TextUtils.isEmpty(selected.getCurrency_format()) ? selected.getCurrency_format() : info.getStore_currency_original_format();
            if (TextUtils.isEmpty(info.getCurrency_format()) && !TextUtils.isEmpty(format))
                info.setCurrency_format(replaceCurrencyPlaceholder(Html.fromHtml(format).toString().trim()));
            // A rate of 0 counts as unknown. The stored rate is keyed "<code>CURRENCY_RATE", e.g.
            // "EURCURRENCY_RATE". An unparseable value throws here, so the menus and URL below are
            // not loaded.
            if (selected != null && selected.getRate() == 0) {
                String rate = preferences.getString(selected.getCurrency_code() + "CURRENCY_RATE", "");
                if (!TextUtils.isEmpty(rate)) selected.setRate(Double.parseDouble(rate));
            }
            JSONArray menus = app.optJSONArray("menus");
            // A missing "menus" gives an empty list, never null.
            AppConfig.menus = menus == null ? new ArrayList<MenuModel>()
                    : new Gson().<ArrayList<MenuModel>>fromJson(menus.toString(), new TypeToken<ArrayList<MenuModel>>() {}.getType());
            // isNull is true for both missing and JSON null, so getString cannot throw here.
            if (!app.isNull("currency_values_url"))
                preferences.edit().putString("CURRENCY_VALUES_URL", app.getString("currency_values_url")).apply();
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", PlobalFunctions.class.getSimpleName()).execute();
        }
    }

    /**
     * fills AppConfig.integrations from app.integrations (the first id "loginscreen" forces login)
     */
    public void loadIntegrations() {
        try {
            // Ids are matched without regard to case. These flags are only switched on here;
            // nothing in this method turns them off.
            JSONArray integrations = getAppJson().optJSONArray("integrations");
            AppConfig.integrations = integrations == null ? new ArrayList<IntegrationsModel>()
                    : new Gson().<ArrayList<IntegrationsModel>>fromJson(integrations.toString(), new TypeToken<ArrayList<IntegrationsModel>>() {}.getType());
            for (IntegrationsModel integration : AppConfig.integrations) {
                if ("limespot".equalsIgnoreCase(integration.getId())) {
                    AppConfig.Limespot.isEnabled = true;
                    AppConfig.PersonalizerConfig.isActive = true;
                    AppConfig.PersonalizerConfig.baseUrl = context.getString(R.string.personalizer_base_url);
                } else if ("klaviyo".equalsIgnoreCase(integration.getId())) {
                    AppConfig.KlaviyoConfig.isActive = true;
                    AppConfig.KlaviyoConfig.apiKey = integration.getValue();
                    AppConfig.KlaviyoConfig.baseUrl = context.getString(R.string.klaviyo_base_url);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", PlobalFunctions.class.getSimpleName()).execute();
        }
    }

    /**
     * AppConfig again from the cached init response: the user, the client info, the menus and the integrations
     */
    public void resetAppConfig() {
        // The lists are cleared first so a failed load leaves them empty rather than stale. Client
        // info comes before integrations, as both read the same cached response.
        AppConfig.menus = new ArrayList<>();
        AppConfig.integrations = new ArrayList<>();
        loadUserInfo();
        loadClientInfo();
        loadIntegrations();
    }

    // ---- user ----

    public void loadUserInfo() {
        UserBasicInfo.setPlobalUserId(preferences.getString("plobal_user_id", ""));
        UserBasicInfo.setPlobalAccessToken(preferences.getString("plobal_access_token", ""));
        UserBasicInfo.setFbUserName(preferences.getString("fb_user_name", ""));
    }

    public void clearUserDetails() {
        // It reloads after removing, so UserBasicInfo ends up holding "" rather than the old
        // values.
        preferences.edit().remove("plobal_user_id").remove("plobal_access_token").remove("fb_user_name").apply();
        loadUserInfo();
    }

    /**
     * the splash is needed while no app config is cached or loaded
     */
    public boolean shouldShowSplash(Activity activity) {
        // A splash is also needed when a response is cached but has no app_id.
        return getAppJson().length() == 0 || TextUtils.isEmpty(AppConfig.clientInfo.getApp_id());
    }

    /**
     * the Storefront shop ({"shop":{...}}): its currency and money format stand in for missing client info
     */
    public void saveShopDetails(String shopInfo) {
        try {
            // The raw string is stored even when it cannot be parsed.
            preferences.edit().putString("SHOP_DETAILS", shopInfo).apply();
            JSONObject shop = new JSONObject(shopInfo).optJSONObject("shop");
            if (shop == null) return;
            // Shop values only fill empty fields and never override what the init response set.
            if (TextUtils.isEmpty(AppConfig.clientInfo.getCurrency()) && !shop.isNull("currency"))
                AppConfig.clientInfo.setCurrency(shop.getString("currency"));
            if (TextUtils.isEmpty(AppConfig.clientInfo.getStore_currency_original_format()) && !shop.isNull("money_format"))
                AppConfig.clientInfo.setStore_currency_original_format(shop.getString("money_format"));
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", PlobalFunctions.class.getSimpleName()).execute();
        }
    }

    // ---- device ----

    public void saveRegistrationId(String registrationId) {
        preferences.edit().putString("registration_id", registrationId).apply();
    }

    public String getRegistrationId() {
        return preferences.getString("registration_id", "");
    }

    public void saveTokenSentState(boolean sent) {
        preferences.edit().putBoolean("token_sent", sent).apply();
    }

    public boolean isDeviceRegistered() {
        return preferences.getBoolean("token_sent", false);
    }

    /**
     * the user's push notification switch (on by default); with isUpdate, sets it to status first
     */
    public boolean notificationCheck(boolean isUpdate, boolean status) {
        if (isUpdate) preferences.edit().putBoolean("notification_status", status).apply();
        // The default is on when the user has never chosen.
        return preferences.getBoolean("notification_status", true);
    }

    /**
     * the e-commerce data the app runs on: the stored Shopify settings once init has answered, else the
     * platform this build is made for
     */
    public String getEcommData(Context context) {
        String token = preferences.getString("app_token", "");
        return !TextUtils.isEmpty(token) ? token : context.getString(R.string.tag_analytics_macro_value_ecom_platform);
    }

    public int getDrawerWidth() {
        // Four fifths of the screen, e.g. 1080 px gives 864. The multiply comes before the integer
        // division.
        return getScreenWidth() * 4 / 5;
    }

    public boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault()) == android.view.View.LAYOUT_DIRECTION_RTL;
    }

    public String getMacId() {
        return preferences.getString("mac_id", "");
    }

    public void saveMacId(String macId) {
        preferences.edit().putString("mac_id", macId).apply();
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // ---- money ----

    /**
     * normalises a Shopify money format's amount placeholder ({{ amount }}, {{amount_with_comma_separator}}, ...)
     */
    public String replaceCurrencyPlaceholder(String format) {
        if (format == null) return CURRENCY_PLACEHOLDER;
        // Matches "{{ amount }}", "{{amount_no_decimals}}" and the like. A format with no
        // placeholder gets one appended, e.g. "USD" becomes "USD{{amount}}".
        String result = format.replaceAll("\\{\\{\\s*amount[a-z_]*\\s*\\}\\}", CURRENCY_PLACEHOLDER);
        return result.contains(CURRENCY_PLACEHOLDER) ? result : result + CURRENCY_PLACEHOLDER;
    }

    public String formatPrice(String amount) {
        return format(amount, RoundingMode.HALF_UP);
    }

    public String formatCurrency(String amount) {
        return format(amount, RoundingMode.HALF_UP);
    }

    /**
     * as formatCurrency, rounding down (discount badges)
     */
    public String formatCurrencyFloor(String amount) {
        return format(amount, RoundingMode.FLOOR);
    }

    /**
     * the amount (a decimal string) in the selected currency: converted at its rate when it differs from the
     * store currency and the rate is known, rounded to its decimals, put into the currency format
     */
    private String format(String amount, RoundingMode mode) {
        try {
            ClientBasicInfo info = AppConfig.clientInfo;
            BigDecimal value = new BigDecimal(amount.trim());
            int decimals = 2;
            CurrencyModel selected = info.getSelectedCurrency();
            if (selected != null) {
                decimals = selected.getDecimal();
                if (selected.getRate() > 0 && !TextUtils.equals(selected.getCurrency_code(), info.getCurrency()))
                    value = value.multiply(BigDecimal.valueOf(selected.getRate()));
            }
            // HALF_UP turns "2.345" into "2.35"; FLOOR turns "2.349" into "2.34". toPlainString
            // avoids exponent forms like "1E+3".
            String number = value.setScale(decimals, mode).toPlainString();
            String format = info.getCurrency_format();
            if (TextUtils.isEmpty(format) && !TextUtils.isEmpty(info.getStore_currency_original_format()))
                format = replaceCurrencyPlaceholder(Html.fromHtml(info.getStore_currency_original_format()).toString().trim());
            if (TextUtils.isEmpty(format))
                return TextUtils.isEmpty(info.getCurrency()) ? number : info.getCurrency() + " " + number;
            return format.replace(CURRENCY_PLACEHOLDER, number);
        } catch (Exception e) {
            return amount;
        }
    }

    /**
     * shows the product title, then its translation (metafields) in the selected language
     */
    public void setProductTitle(ProductModel product, TextView titleView) {
        // The title is shown at once. The translation is fetched on the io scheduler and applied
        // on the main thread, and only when a language is selected.
        titleView.setText(TextUtils.isEmpty(product.getTitle()) ? "" : Html.fromHtml(product.getTitle()));
        if (AppConfig.clientInfo.getSelectedLanguage() == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("ID", product.getProduct_id());
        bundle.putString("TYPE", "MEAT_TYPE_TITLE");
        new ProductMetafieldsManager(context, bundle).fetchMetafields()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ProductTitleSubscriber(this, product, titleView));
    }

    // ---- theme ----

    protected int parseColor(String color, int defaultColor) {
        try {
            // Empty or unparseable colours give the default instead of throwing.
            return TextUtils.isEmpty(color) ? defaultColor : Color.parseColor(color);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /**
     * a colour of a feature (by app_feature_id or feature_id), else of theme_json
     */
    protected int getFeatureColor(String id, String key, int defaultColor) {
        JSONObject feature = getFeatureDetails(id);
        // Lookup order: app_feature_id first, then feature kind, then theme_json, then the
        // default.
        if (feature.length() == 0 && findFeature(id) != null) feature = findFeature(id);
        String color = feature.optString(key);
        if (TextUtils.isEmpty(color)) color = getThemeJson().optString(key);
        return parseColor(color, defaultColor);
    }

    protected JSONObject getThemeJson() {
        JSONObject theme = getAppJson().optJSONObject("theme_json");
        return theme == null ? new JSONObject() : theme;
    }

    public int getBadgeColor(String featureId) {
        return getFeatureColor(featureId, "badge_bg_color", Color.RED);
    }

    public int getBadgeTextColor(String featureId) {
        return getFeatureColor(featureId, "badge_text_color", Color.WHITE);
    }

    public int getHeaderBgColor() {
        return parseColor(getThemeJson().optString("header_bg_color"), Color.WHITE);
    }

    public int getToolbarColor() {
        // Unless set, the toolbar follows the header background colour.
        return parseColor(getThemeJson().optString("toolbar_color"), getHeaderBgColor());
    }

    public int getTabBarColor() {
        return parseColor(getThemeJson().optString("tabbar_bg_color"), Color.WHITE);
    }

    public int getToolbarTextColor() {
        return parseColor(getThemeJson().optString("header_text_color"), Color.BLACK);
    }

    /**
     * a feature's menu icon
     */
    public String getIconUrl(JSONObject feature) {
        return feature.optString("icon_path");
    }

    public void setCurrentTitle(String title) {
        preferences.edit().putString("current_title", title).apply();
    }

    /**
     * my orders settings (settings.my_orders, stored by the ecommerce layer)
     */
    public boolean isPaymentStatusEnabled() {
        return preferences.getBoolean("order_financialStatus", false);
    }

    public boolean isFulfillmentStatusEnabled() {
        return preferences.getBoolean("order_fulfillmentStatus", false);
    }

    public int getThemeColor() {
        return getToolbarColor();
    }

    /**
     * the feature_name of the first feature of the given kind (feature_id), or ""
     */
    public String getFeatureName(String featureId) {
        JSONObject feature = findFeature(featureId);
        return feature == null ? "" : feature.optString("feature_name");
    }

    public boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * 6 to 15 digits, optionally after a "+", with spaces, dashes, dots or brackets between
     */
    public boolean isValidPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone) || !phone.trim().matches("\\+?[0-9 ()\\-.]+")) return false;
        // e.g. "+1 (555) 010-9999" has 11 digits and passes.
        int digits = phone.replaceAll("[^0-9]", "").length();
        return digits >= 6 && digits <= 15;
    }

    /**
     * "partially_paid" -> "Partially Paid"
     */
    public String toTitleCase(String text) {
        if (TextUtils.isEmpty(text)) return "";
        StringBuilder builder = new StringBuilder();
        for (String word : text.replace('_', ' ').trim().split("\\s+")) {
            if (builder.length() > 0) builder.append(' ');
            // Only first letters are raised; the rest keep their case, so "PAID" stays "PAID".
            builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return builder.toString();
    }

    /**
     * a discount percentage (decimal string) as shown on badges ("%1$s%% OFF"): whole percent, rounded down
     */
    public String formatDiscount(String percentage) {
        try {
            // e.g. "33.9" gives "33". Unparseable input is returned unchanged.
            return new BigDecimal(percentage.trim()).setScale(0, RoundingMode.FLOOR).toPlainString();
        } catch (Exception e) {
            return percentage;
        }
    }

    /**
     * the segment after the given one in a store link (".../products/<handle>"), or ""
     */
    public String getPathValue(String url, String segment) {
        java.util.List<String> segments = android.net.Uri.parse(url).getPathSegments();
        int index = segments.indexOf(segment);
        // Uses the segment's first occurrence. When the segment comes last, or is absent, the
        // result is "".
        return index >= 0 && index + 1 < segments.size() ? segments.get(index + 1) : "";
    }

    public String getQueryValue(String url, String name) {
        String value = android.net.Uri.parse(url).getQueryParameter(name);
        return value == null ? "" : value;
    }

    /**
     * the first tag that is a web address
     */
    public String getUrlFromTags(String tags) {
        if (tags == null) return "";
        for (String tag : tags.split(",")) {
            // Tags are split on commas and trimmed; "http" also covers "https".
            if (tag.trim().startsWith("http")) return tag.trim();
        }
        return "";
    }

    /**
     * marks a web address as opened from the app
     */
    public String appendBrowsingOnApp(String url) {
        // Empty or already marked addresses are left unchanged.
        if (TextUtils.isEmpty(url) || url.contains("browsing_on_app=")) return url;
        // e.g. "a?x=1" becomes "a?x=1&browsing_on_app=1", and "a" becomes "a?browsing_on_app=1".
        return url + (url.contains("?") ? "&" : "?") + "browsing_on_app=1";
    }
}
