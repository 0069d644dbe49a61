/*
 * Holds shared string keys, relative endpoint strings and integer request and response codes as
 * public static final values grouped in nested classes. URL holds path strings and query
 * fragments, REQUEST_TYPE and RESPONSE_TYPE hold integer codes, and MESSAGES and the top-level
 * fields hold key names. Nothing here runs logic, so every value is fixed when the class loads.
 */
package ecommerce.plobalapps.shopify.common;

public class LibConstants {

    public static final String PRODUCT_POSITION = "product_position";
    public static final String ADAPTER_POSITIOM = "adapter_position";
    /**
     * These three keys hold their own constant names as their text, so the key string and the
     * field name are the same.
     */
    public static final String RESPONSE = "RESPONSE";
    public static final String PAGE_RESPONSE = "PAGE_RESPONSE";
    public static final String POLICIES_RESPONSE = "POLICIES_RESPONSE";

    /**
     * Holds two kinds of string: paths beginning with "/" that go after a host, and fragments
     * beginning with "?" that begin a query string appended to some other base address.
     */
    public static class URL {

        /**
         * Ends with "collection_id=", so the caller must append the id, for example 42 gives
         * ".../products.json?collection_id=42".
         */
        public static final String PRODUCT_URL = "/admin/api/2021-01/products.json?collection_id=";

        public static final String PRODUCT_ALL_URL = "/admin/api/2021-01/products.json";

        /**
         * "<product_id>" is literal text that must be replaced with a real id before the path is
         * used; nothing in this class does the replacement.
         */
        public static final String PRODUCT_IMAGES_BY_ID = "/admin/api/2021-01/products/<product_id>/images.json";

        public static final String SMART_COLLECTION_URL = "/admin/api/2021-01/smart_collections.json";

        public static final String CUSTOM_COLLECTION_URL = "/admin/api/2021-01/custom_collections.json";

        public static final String LOGIN_URL = "/account/";

        public static final String ORDER_URL = "/admin/api/2021-01/orders.json";
        public static final String SEARCH_CUSTOMER_DETAILS_URL = "/admin/api/2021-01/customers/search.json";
        /**
         * Ends with "/" so a checkout identifier and any further path segment are appended by the
         * caller.
         */
        public static final String CHECKOUT_ADMIN_URL = "/admin/api/2021-01/checkouts/";
        public static final String COUNTRY_LIST_URL = "/admin/api/2021-01/countries.json";
        public static final String PAGE_URL = "/admin/api/2021-01/pages.json";

        public static final String GRAPH_QL = "/admin/api/2021-01/graphql.json";

        public static final String SHOP_JSON_URL = "/admin/api/2021-01/shop.json";
        public static final String POLICIES_URL = "/admin/api/2021-01/policies.json";

        public static final String HOME_PAGE_BANNERS_URL = "?func=getHomePageResources";

        /**
         * Ends with "auth=", so a value must be appended for the parameter to carry anything.
         */
        public static final String PAGES_URL = "?func=getPages&auth=";

        public static final String ALL_CATEGORY_URL = "?func=getNavigationLinks";

        /**
         * Same function as ALL_CATEGORY_URL with an extra app=preview parameter.
         */
        public static final String ALL_CATEGORY_PREVIEW_URL = "?func=getNavigationLinks&app=preview";

        /**
         * Ends with "categories_url=", so the category address is appended by the caller.
         */
        public static final String CATEGORY_SUBCATEGORY_PRODUCTS_URL = "?func=getProductsListing&categories_url=";

        public static final String FEATURED_PRODUCT_URL = "?func=getPaginatedProductsByCollection&collection=featured_mobile_products";

        public static final String CUSTOMER_ACCOUNT_SETTINGS_URL = "?func=getCustomerAccountSetting";

    }

    /**
     * Codes are unique within this class but not contiguous: 5, 7, 13, 14 and 17 are not assigned,
     * and 15 and 16 are declared after 23. A new code must avoid every value already listed.
     */
    public static class REQUEST_TYPE {

        public static final int SMART_COLLECTION_REQUEST = 1;
        public static final int SMART_COLLECTION_IMAGE_DOWNLOAD_REQUEST = 2;
        public static final int PRODUCT_REQUEST = 3;
        public static final int ORDER_REQUEST = 4;
        public static final int CUSTOM_COLLECTION_REQUEST = 6;
        public static final int LOGIN_REQUEST = 8;
        public static final int SHOP_JSON_REQUEST = 9;
        public static final int PAGE_REQUEST = 10;
        public static final int ALL_PRODUCT_REQUEST = 11;
        public static final int POLICIES_REQUEST = 12;

        public static final int CART_OUTOFSTOCK_REQUEST = 18;

        public static final int HOME_PAGE_BANNERS_REQUEST = 19;

        public static final int PAGES_REQUEST = 20;
        public static final int FEATURED_PRODUCTS = 21;

        public static final int CUSTOMER_ACCOUNT_SETTINGS = 22;
        public static final int ALL_CATEGORY_PREVIEW_REQUEST = 23;
        public static final int ALL_CATEGORY_REQUEST = 15;
        public static final int CATEGORY_SUBCATEGORY_PRODUCTS_REQUEST = 16;
        public static final int GET_COUNTRY_LIST_REQUEST = 24;
        public static final int CONTACT_US_REQUEST = 25;

        public static final int CHECKOUT_ADMIN_REQUEST = 26;

    }

    /**
     * Codes 1 to 4, 6 and 8 to 12 reuse the numbers of the request codes with matching names, and
     * TRANSACTION_RESPONSE (5) has no request code of its own.
     */
    public static class RESPONSE_TYPE {

        public static final int SMART_COLLECTION_RESPONSE = 1;
        public static final int SMART_COLLECTION_IMAGE_DOWNLOAD_RESPONSE = 2;
        public static final int PRODUCT_RESPONSE = 3;
        public static final int ORDER_RESPONSE = 4;
        public static final int TRANSACTION_RESPONSE = 5;
        public static final int CUSTOM_COLLECTION_RESPONSE = 6;

        public static final int LOGIN_RESPONSE = 8;
        public static final int SHOP_JSON_RESPONSE = 9;

        public static final int PAGE_RESPONSE = 10;
        public static final int ALL_PRODUCT_RESPONSE = 11;
        public static final int POLICIES_RESPONSE = 12;
    }

    /**
     * The first five keys have upper-case values, while the lower-case ones hold text identical to
     * their field names.
     */
    public static class MESSAGES {

        public static final String IMG_URL = "IMG_URL";
        public static final String INDEX = "INDEX";
        public static final String STATUS = "STATUS";
        public static final String PRODUCT = "PRODUCT";
        public static final String VARIANT_INDEX= "VARIANT_INDEX";

        public static final String sdk_app_id = "sdk_app_id";
        public static final String mobile_channel_id = "mobile_channel_id";
        public static final String app_api_key = "app_api_key";
        public static final String app_token = "app_token";
        public static final String sdk_api_key = "sdk_api_key";
        public static final String mobile_api_key = "mobile_api_key";
        public static final String shop_url = "shop_url";
        public static final String shop_name = "shop_name";
        public static final String proxy_url = "proxy_url";

    }
}
