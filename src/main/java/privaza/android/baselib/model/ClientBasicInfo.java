/*
 * Holds app-level settings for the client: identifiers, currency and language choices, a menu
 * theme, image paths and feature flags. It is a plain object, not Parcelable. Gson, whose
 * annotation appears here, maps JSON keys to fields by their declared names, and only
 * menuThemeModel is renamed. Many fields have getters only, so reflection-based deserialization
 * can fill them but callers cannot. Others also have setters and can be replaced after loading.
 */
package privaza.android.baselib.model;

public class ClientBasicInfo {
    private String app_id;
    private ImageConfigModel imageConfigModel;
    private String menu_type;
    private String myshopify_domain;
    /**
     * currency, currency_format and store_currency_original_format are separate strings, each with
     * its own setter; this class does not keep them consistent with each other or with
     * selectedCurrency.
     */
    private String currency;
    private String platform;
    private String customer_account;
    private String name;
    private String app_key;
    private String client_id;
    private String email;
    private String intercom_user_id;
    /**
     * A nested model that can be replaced through its setter, unlike selectedLanguage, which has a
     * getter only.
     */
    private CurrencyModel selectedCurrency;
    private String store_currency_original_format;
    private LanguageModel selectedLanguage;
    /**
     * Gson reads and writes this field under the key theme_json instead of menuThemeModel.
     */
    @com.google.gson.annotations.SerializedName("theme_json")
    private ThemeModel menuThemeModel;
    private String logo_path;
    private String splash_path;
    private String start_feature;
    private String android_pay_key;
    private String currency_format;
    private boolean is_preview_app;
    private boolean is_free_trial_expired;
    private boolean is_myaccount_webview;
    private boolean is_deep_linking_enable;
    private boolean is_dependant_product_options;

    /**
     * Gson uses a no-argument constructor when one exists, so fields missing from the JSON keep
     * their defaults: null for objects and false for the flags.
     */
    public ClientBasicInfo() {
    }

    public String getApp_id() {
        return app_id;
    }

    public ImageConfigModel getImageConfigModel() {
        return imageConfigModel;
    }

    public String getMenu_type() {
        return menu_type;
    }

    public String getMyshopify_domain() {
        return myshopify_domain;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getCustomer_account() {
        return customer_account;
    }

    public void setCustomer_account(String customer_account) {
        this.customer_account = customer_account;
    }

    public String getName() {
        return name;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getEmail() {
        return email;
    }

    public String getIntercom_user_id() {
        return intercom_user_id;
    }

    public CurrencyModel getSelectedCurrency() {
        return selectedCurrency;
    }

    public void setSelectedCurrency(CurrencyModel selectedCurrency) {
        this.selectedCurrency = selectedCurrency;
    }

    public String getStore_currency_original_format() {
        return store_currency_original_format;
    }

    public void setStore_currency_original_format(String store_currency_original_format) {
        this.store_currency_original_format = store_currency_original_format;
    }

    public LanguageModel getSelectedLanguage() {
        return selectedLanguage;
    }

    public ThemeModel getMenuThemeModel() {
        return menuThemeModel;
    }

    public void setMenuThemeModel(ThemeModel menuThemeModel) {
        this.menuThemeModel = menuThemeModel;
    }

    public String getLogo_path() {
        return logo_path;
    }

    public String getSplash_path() {
        return splash_path;
    }

    public String getStart_feature() {
        return start_feature;
    }

    public String getAndroid_pay_key() {
        return android_pay_key;
    }

    public String getCurrency_format() {
        return currency_format;
    }

    public void setCurrency_format(String currency_format) {
        this.currency_format = currency_format;
    }

    /**
     * Boolean getters keep the field names as they stand, e.g. is_preview_app() instead of a
     * bean-style name.
     */
    public boolean is_preview_app() {
        return is_preview_app;
    }

    public void setIs_preview_app(boolean is_preview_app) {
        this.is_preview_app = is_preview_app;
    }

    public boolean is_free_trial_expired() {
        return is_free_trial_expired;
    }

    public void setIs_free_trial_expired(boolean is_free_trial_expired) {
        this.is_free_trial_expired = is_free_trial_expired;
    }

    public boolean is_myaccount_webview() {
        return is_myaccount_webview;
    }

    public void setIs_myaccount_webview(boolean is_myaccount_webview) {
        this.is_myaccount_webview = is_myaccount_webview;
    }

    /**
     * is_deep_linking_enable has a getter but no setter, while is_dependant_product_options has a
     * setter but no getter.
     */
    public boolean is_deep_linking_enable() {
        return is_deep_linking_enable;
    }

    public void setIs_dependant_product_options(boolean is_dependant_product_options) {
        this.is_dependant_product_options = is_dependant_product_options;
    }

}
