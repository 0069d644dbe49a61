/*
 * Process-wide configuration and UI state held entirely in public static fields, so any class can
 * read or overwrite them without an instance, and values last only as long as the process. Brand
 * data, trackers, menus, integrations, pagination counters and a fragment back stack sit at the
 * top level. Nested classes group settings for the base-URL key, two external services, a feature
 * switch and a flag set. Nothing here synchronizes access, so writes from one thread are not
 * guaranteed to be seen by another.
 */
package privaza.android.baselib.analytics;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.json.JSONObject;

import privaza.android.baselib.model.ClientBasicInfo;
import privaza.android.baselib.model.CustomerImageModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.MenuModel;
import privaza.android.baselib.model.ProductListingConfigModel;
import privaza.android.baselib.model.TrackerModel;

public class AppConfig {
    public static Typeface defaultTypeface;
    // State
    public static String pageTitle = "";
    public static String pageSubtitle = "";
    public static String selectedLanguage = "";
    public static int activeTabIndex = 0;
    public static boolean isOfflineMode = false;

    // Brand/Client
    public static String appName;
    public static ClientBasicInfo clientInfo = new ClientBasicInfo();
    /**
     * config and instance start as the same object as clientInfo. Reassigning any one of the three
     * fields later does not update the other two, though changes made inside the shared object are
     * seen through all of them.
     */
    public static ClientBasicInfo config = clientInfo;
    public static ClientBasicInfo instance = clientInfo;
    public static final String LAST_MODIFIED_KEY = "LAST_MODIFIED";

    // Navigation
    public static Stack<androidx.fragment.app.Fragment> fragmentStack = new Stack<>();

    // Data (JSON)
    public static JSONObject userConfigJson = null;
    public static ArrayList<TrackerModel> trackers = new ArrayList<>();
    public static ArrayList<MenuModel> menus = new ArrayList<>();
    public static ArrayList<IntegrationsModel> integrations=new ArrayList<>();
    public static ProductListingConfigModel productListingConfig;
    /**
     * Arrays.asList gives a fixed-size list, so add or remove throw UnsupportedOperationException;
     * elements can still be replaced with set.
     */
    public static final List<Integer> allowedQuantities = Arrays.asList(1, 2);
    public static ArrayList<CustomerImageModel> customerImages = new ArrayList<>();

    // Pagination
    public static int currentPage = 1;
    public static int selectedPosition = 0;
    public static int totalPages = 0;

    // Extras
    public static HashMap<String, String> extraParams = new HashMap<>();
    public static class BaseUrlKeys {
        public static String baseUrlKey = "base_url";
    }
    public static class KlaviyoConfig {
        public static String baseUrl = "https://a.klaviyo.com/";
        public static String apiKey = "";
        public static boolean isActive = false;
        public static boolean isTracking = false;
    }
    public static class PersonalizerConfig {
        public static String baseUrl = "https://personalizer.io/v1/";
        public  static String apiKey = "";
        public  static boolean isActive = false;
        public static boolean isDebug = false;
        public static boolean isTrackingEnabled=false;
        public static String userId = "";
        public static String sessionId = "";
    }
    public static class Features {
        public static boolean FEATURE_ON = false;
    }
    public static class Limespot {
        public static boolean isEnabled = false;
        public static boolean isConfigRequested = false;
        public static String apiKey = "";
    }
    public static class FeatureFlags {
        public static boolean enabled = false;
    }
}
