/*
 * Stores an init response in the app's shared preferences under review_client_details, then has
 * PlobalFunctions.resetAppConfig parse it into AppConfig's static fields and checks the values the
 * screens read. It also checks PlobalFunctions' lookups over the parsed features and menus: the
 * start feature, the tab array, hidden features, lookup by feature id and by app feature id, the
 * header colour and the API base URL. setUp resets AppConfig.clientInfo and writes the JSON before
 * the test, so statics from earlier tests do not carry over.
 */
package privaza.android.baselib.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import privaza.android.baselib.R;
import privaza.android.baselib.model.ClientBasicInfo;
import standin.AppStatics;

/**
 * An init response of the shape the stand-in serves goes through the app's own parsing;
 * checks what the screens ask of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppConfigParsingTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    /**
     * The menus list loginscreen, 102 and 101, while the features are 101, 102 and 103. So 103,
     * which no menu names, is the hidden feature, and the format's spaces inside the braces test
     * normalisation.
     */
    static final String INIT = "{\"error\":0,\"status\":200,\"message\":\"\",\"mac_id\":\"m1\",\"app\":{"
            + "\"app_id\":\"1897\",\"name\":\"Sample Store\",\"menu_type\":\"3\",\"start_feature\":\"101\","
            + "\"customer_account\":\"optional\",\"currency\":\"USD\",\"store_currency_original_format\":\"${{ amount }}\","
            + "\"selectedLanguage\":{\"country_code\":\"en\",\"name\":\"English\",\"language_namespace\":\"en\"},"
            + "\"theme_json\":{\"show_logo_on_splash\":\"1\",\"header_bg_color\":\"#112233\",\"drawer\":false,\"hide_tabbar\":true},"
            + "\"menus\":[{\"id\":\"loginscreen\"},{\"id\":\"102\"},{\"id\":\"101\"}],"
            + "\"integrations\":[{\"id\":\"klaviyo\",\"value\":\"pk_1\"}],"
            + "\"features\":[{\"feature_id\":\"24\",\"app_feature_id\":\"101\",\"feature_name\":\"Home\",\"layout_id\":\"1\"},"
            + "{\"feature_id\":\"25\",\"app_feature_id\":\"102\",\"feature_name\":\"Categories\"},"
            + "{\"feature_id\":\"31\",\"app_feature_id\":\"103\",\"feature_name\":\"Notifications\"}],"
            + "\"dependency_json\":{\"ecomm\":{\"platform\":\"shopify\",\"shop_url\":\"127.0.0.1:8443\"}}}}";

    Context context;
    PlobalFunctions functions;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppConfig.clientInfo = new ClientBasicInfo();
        // commit() writes synchronously, so the PlobalFunctions made next already reads the stored
        // JSON.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.review_client_details), INIT).commit();
        functions = new PlobalFunctions(context);
    }

    @Test
    public void clientInfoMenusAndFeatures() throws Exception {
        // Set before parsing to show that resetAppConfig keeps an already known trial flag; INIT
        // has no such field.
        AppConfig.clientInfo.setIs_free_trial_expired(true);
        functions.resetAppConfig();
        ClientBasicInfo info = AppConfig.clientInfo;
        assertEquals("3", info.getMenu_type());
        assertEquals("1897", info.getApp_id());
        assertEquals("optional", info.getCustomer_account());
        assertEquals("en", info.getSelectedLanguage().getLanguage_namespace());
        assertTrue(info.getMenuThemeModel().getHide_tabbar());
        assertTrue("a trial state already known stays", info.is_free_trial_expired());
        // The spaces inside INIT's braces, in ${{ amount }}, are dropped.
        assertEquals("${{amount}}", info.getCurrency_format());
        assertEquals("loginscreen", AppConfig.menus.get(0).getId());
        // The klaviyo entry in integrations switches the Klaviyo config on.
        assertTrue(AppConfig.KlaviyoConfig.isActive);

        // the start feature and the tabs, in menu order
        assertEquals("24", new JSONObject(functions.getFeatureJson(info.getStart_feature())).getString("feature_id"));
        // Menus loginscreen, 102 and 101 give two tabs: loginscreen is left out and 102,
        // Categories, comes first.
        JSONArray tabs = functions.getMenuArray();
        assertEquals(2, tabs.length());
        assertEquals("Categories", tabs.getJSONObject(0).getString("feature_name"));
        assertEquals("103", functions.getHiddenFeatures().getJSONObject(0).getString("app_feature_id"));

        // a feature by kind and by id
        assertEquals("102", functions.findFeature("25").getString("app_feature_id"));
        assertNull(functions.findFeature("99"));
        // getMenuPositionFor takes an app feature id and returns that feature as a JSON string,
        // even for a feature no menu names.
        assertEquals("Notifications", new JSONObject(functions.getMenuPositionFor("103")).getString("feature_name"));
        // An unknown id gives an empty string, not null.
        assertEquals("", functions.getFeatureJson("nope"));
        // #112233 is parsed with full alpha, as 0xFF112233.
        assertEquals(0xFF112233, functions.getHeaderBgColor());
        assertEquals("https://127.0.0.1:8443/", functions.getApiBaseUrl(context));
    }
}
