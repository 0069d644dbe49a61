/*
 * Application class that sets up third-party SDKs when the process starts. CleverTap credentials
 * come from the clever_tap preferences and fall back to string resources; setup is skipped if
 * either is still empty. Intercom credentials come from the intercom preferences, where the NOT
 * PRESENT marker selects the resource defaults. Configuration changes are passed to LocaleHelper,
 * and the application instance is kept in a static field.
 */
package obvirio.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.CleverTapAPI;
import com.mikelau.croperino.R;

import io.intercom.android.sdk.Intercom;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.LocaleHelper;

public class MyApplication extends androidx.multidex.MultiDexApplication {
    private static Context appContext;

    private String analyticsTag = "Analytics";

    private void initCleverTap() {
        String account_id = this.getCleverTapAccountId();
        String tokken = this.getCleverTapAccessToken();

        // Saved preferences take priority over resources. Example: an empty saved account id with
        // a non-empty resource value uses the resource.
        if (TextUtils.isEmpty(account_id)) {
            Resources resources = this.getResources();
            account_id = resources.getString(R.string.clever_tap_account_id);
        }
        if (TextUtils.isEmpty(tokken)) {
            Resources resources = this.getResources();
            tokken = resources.getString(R.string.clever_tap_access_token);
        }
        // If either value is still empty after the fallback, setup stops here, so CleverTap gets
        // no partial credentials and no lifecycle callbacks are registered.
        if (TextUtils.isEmpty(account_id)) {
            return;
        }

        if (TextUtils.isEmpty(tokken)) {
            return;
        }


        CleverTapAPI.changeCredentials(account_id, tokken);
        AnalyticsLogger.log(analyticsTag, "Clever Tap Initialized");
        // Logs the saved preference value, which is empty when the resource fallback was used.
        AnalyticsLogger.log(analyticsTag, "Account ID "+ getCleverTapAccountId());
        ActivityLifecycleCallback.register(this);
    }

    private void initIntercom() {
        try {
            final String appId = this.getIntercomAppId();
            final String apiKey = this.getIntercomApiKey();
            String appID = appId;
            String appKEY = apiKey;
            // The marker tells a missing key apart from a saved empty string; a saved empty value
            // is passed to Intercom as it is.
            if (appId.equals("NOT PRESENT")) {
                appID = getString(R.string.intercom_app_id);
            }
            if (apiKey.equals("NOT PRESENT")){
                appKEY = getString(R.string.intercom_api_key);
            }
            // The key is passed before the app id in this call.
            Intercom.initialize(this, appKEY, appID);
        }catch (Exception e){
            // Setup errors are printed and swallowed so startup continues without Intercom.
            e.printStackTrace();
        }
    }


    public String getCleverTapAccountId() {

        SharedPreferences sharedPreferences = getSharedPreferences("clever_tap", Context.MODE_PRIVATE);
        String accoutId = sharedPreferences.getString("clever_tap_account_id", "");
        return accoutId;
    }



    public String getCleverTapAccessToken() {

        SharedPreferences sharedPreferences = getSharedPreferences("clever_tap", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("clever_tap_access_token", "");
        return token;
    }


    public String getIntercomApiKey() {
        SharedPreferences sharedPreferences = getSharedPreferences("intercom", Context.MODE_PRIVATE);
        // contains is checked first so a missing key returns the marker, not the empty default.
        if(sharedPreferences.contains("intercom_api_key")){
            String api_key = sharedPreferences.getString("intercom_api_key", "");
            return api_key;
        }else{
            return "NOT PRESENT";
        }
    }



    public String getIntercomAppId() {
        SharedPreferences sharedPreferences = getSharedPreferences("intercom", Context.MODE_PRIVATE);
        if(sharedPreferences.contains("intercom_app_id")){
            String app_id = sharedPreferences.getString("intercom_app_id", "");
            return app_id;
        }else{
            return "NOT PRESENT";
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LocaleHelper.applyLocaleToResources(this, configuration);
    }

    @Override
    public void onCreate() {
        // CleverTap credentials are set before super.onCreate, while Intercom is set up after it.
        this.initCleverTap();
        super.onCreate();
        this.initIntercom();
        appContext = this;
    }

}
