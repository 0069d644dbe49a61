/*
 * Handles the opening of a notification. It reads the notification JSON and the intent extras and
 * keeps the newest receipt time in preferences. It then makes sure user, client and integration
 * data are loaded before routing to the preview screen, the splash screen, or the main menu
 * activity chosen by the client's menu type. target_url, the live-streaming flag, the message and
 * the feature JSON (with trigger_id added) are passed on as intent extras. Parsing errors are
 * reported without stopping the routing; routing errors are reported and leave this activity open.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.common.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import privaza.android.baselib.BaseLibActivity;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.PrefsStore;
import privaza.android.baselib.model.UserBasicInfo;

import obvirio.android.app.MainMenuTypeThree;
import obvirio.android.app.util.ShopBridge;

public class HandleNotificationActivity extends BaseLibActivity {
    /**
     * These fields start as "", so the TextUtils.isEmpty checks below treat missing JSON keys as
     * absent.
     */
    String appFeatureId = "";
    String title = "";
    String message = "";
    String triggerId = "";
    String featureId = "";

    /**
     * Maps the client menu-type string to a main-menu class name; filled by initMenuTypeMap before
     * routing reads it.
     */
    private Map<String, String> menuTypeMap = new HashMap<>();


    /**
     * Both "3" and "9" map to MainMenuTypeThree. Any other type, such as "8", has no entry, so get
     * returns null, Class.forName fails, and the outer catch reports it.
     */
    public void initMenuTypeMap() {
        menuTypeMap.put("1", "obvirio.android.app.MainMenuTypeOne");
        menuTypeMap.put("2", "obvirio.android.app.MainMenuTypeTwo");
        menuTypeMap.put("3", "obvirio.android.app.MainMenuTypeThree");
        menuTypeMap.put("4", "obvirio.android.app.MainMenuTypeFour");
        menuTypeMap.put("5", "obvirio.android.app.MainMenuTypeFive");
        menuTypeMap.put("6", "obvirio.android.app.MainMenuTypeSix");
        menuTypeMap.put("7", "obvirio.android.app.MainMenuTypeSeven");
        menuTypeMap.put("9", "obvirio.android.app.MainMenuTypeThree");
    }

    @Override
    public void onBackPressed() {
        // Clears the static fresh-launch flag on MainMenuTypeThree before the default back
        // handling.
        MainMenuTypeThree.isFreshLaunch = false;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stays "" when the intent has no target_url extra; the splash intents put it even when
        // empty.
        String target_url = "";
        boolean redirectToLiveStreaming = false;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // If the json extra is missing, the JSONObject constructor below fails. The catch reports
        // the failure, and routing continues with the "" defaults.
        String json = intent.getStringExtra("json");
        if (intent.hasExtra("target_url"))
            target_url = intent.getStringExtra("target_url");
        if (intent.hasExtra("live_streaming_redirect"))
            redirectToLiveStreaming = intent.getBooleanExtra("live_streaming_redirect", false);

        try {
            JSONObject notificationJson = new JSONObject(json);
            if (notificationJson.has("app_feature_id"))
                appFeatureId = notificationJson.getString("app_feature_id");
            if (notificationJson.has("message"))
                message = notificationJson.getString("message");
            if (notificationJson.has("trigger_id"))
                triggerId = notificationJson.getString("trigger_id");
            if (notificationJson.has("title"))
                title = notificationJson.getString("title");
            // Every key is optional; keys that are absent leave their field unchanged.
            if (notificationJson.has("feature_id")) {
                featureId = notificationJson.getString("feature_id");
            }
            if (notificationJson.has("Campaign id")) {
                // The value of the "Campaign id" key, when present, is written to the static
                // AppConfig.pageTitle.
                AppConfig.pageTitle = notificationJson.getString("Campaign id");
            }
            // Keeps the largest receipt time seen under "last_visited_notification_id", where -1
            // means nothing is stored yet. For example, with 1000 stored, an incoming 900 leaves
            // 1000, and an incoming 1200 replaces it.
            if (notificationJson.has("notification_received_time")) {
                long notificationReceivedTime = notificationJson.getLong("notification_received_time");
                PrefsStore prefsStore = PrefsStore.getInstance();
                long lastSeenReceivedTime = prefsStore.getLong(this, getPackageName(), "last_visited_notification_id", -1);
                if (lastSeenReceivedTime != -1) {
                    if (notificationReceivedTime > lastSeenReceivedTime) {
                        prefsStore.putLong(this, getPackageName(), "last_visited_notification_id", notificationReceivedTime);
                    }
                } else {
                    prefsStore.putLong(this, getPackageName(), "last_visited_notification_id", notificationReceivedTime);
                }
            }
        } catch (Exception e) {
            // Parse failures are reported but not rethrown; fields read before the failure keep
            // their values.
            new ErrorReportTask(getApplicationContext(), e,
                    AppConfig.clientInfo.getApp_id(), "",
                    HandleNotificationActivity.class.getSimpleName());
        }
        // The title is put in front of the message on its own line, so "Sale" and "50% off" give
        // "Sale\n50% off". Only the splash intents carry this combined message.
        if (!TextUtils.isEmpty(title)) {
            message = title + "\n" + message;
        }
        boolean showMain = false;

        ShopBridge appConfigManager2 = ShopBridge.getInstance();
        initMenuTypeMap();

        try {
            // User info is reloaded only when the user id or the access token is missing.
            if (TextUtils.isEmpty(UserBasicInfo.getPlobalUserId())
                    || TextUtils.isEmpty(UserBasicInfo.getPlobalAccessToken())
                    ) {
                appDataManager.loadUserInfo();
            }
            //check if clientInfo data is loaded into AppConfig.clientInfo or not
            if (TextUtils.isEmpty(AppConfig.clientInfo.getMenu_type())
                    || TextUtils.isEmpty(AppConfig.clientInfo.getApp_id())
                    || TextUtils.isEmpty(AppConfig.clientInfo.getName())) {
                appDataManager.loadClientInfo();
            }
            //load integrations data
            appDataManager.loadIntegrations();
            appConfigManager2.loadEcommerceConfig(getApplicationContext());
            //For Preview action. Previewcodeactivity will be shown
            if (getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent().getClassName().contains("PreviewMainActivity")) {
                Intent previewIntent = new Intent(this, PreviewCodeActivity.class);
                previewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                previewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The feature JSON, and in this branch also target_url, is attached only when
                // appFeatureId is non-empty and getFeatureJson returns non-empty text.
                if (!TextUtils.isEmpty(appFeatureId)) {
                    //Getting the feature json based on the received feature id
                    String featureId = appDataManager.getFeatureJson(appFeatureId);
                    if (!TextUtils.isEmpty(featureId)) {
                        //Attaching trigger_id to feature json if trigger_id is available
                        JSONObject featureObject = new JSONObject(featureId);
                        if (!TextUtils.isEmpty(triggerId)) {
                            featureObject.put("trigger_id", triggerId);
                        }
                        if (!TextUtils.isEmpty(target_url)) {
                            previewIntent.putExtra("target_url", target_url);
                        }
                        featureId = featureObject.toString();
                        previewIntent.putExtra("feature_json", featureId);

                    }
                }
                previewIntent.putExtra("live_streaming_redirect", redirectToLiveStreaming);
                startActivity(previewIntent);
                finish();
                // Called after finish with 0, 0 to suppress the transition animation.
                overridePendingTransition(0, 0);
            } else {
                //if the first integration is the login screen, go through the splash screen. otherwise, show main page
                if (AppConfig.integrations.size() > 0 && AppConfig.integrations.get(0).getId().equals("loginscreen")) {
                    // Goes to splash when shouldShowSplash says so, or when the user is not logged
                    // in; only a logged-in user with no splash due reaches the main menu.
                    if (appDataManager.shouldShowSplash(this)) {
                        Intent splashIntent = new Intent(this, SplashActivity.class);
                        splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        splashIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        splashIntent.putExtra("target_url", target_url);
                        splashIntent.putExtra("message", message);
                        splashIntent.putExtra("live_streaming_redirect", redirectToLiveStreaming);
                        startActivity(splashIntent);
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        if (!Utility.getInstance(this).IsUserLoggedIn()) {
                            Intent splashIntent = new Intent(this, SplashActivity.class);
                            splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            splashIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            splashIntent.putExtra("target_url", target_url);
                            splashIntent.putExtra("message", message);
                            splashIntent.putExtra("live_streaming_redirect", redirectToLiveStreaming);
                            // finishAffinity closes this task's activities, this one included,
                            // before the splash is started with request code 201.
                            finishAffinity();
                            startActivityForResult(splashIntent, 201);
                        } else {
                            showMain = true;
                        }
                    }
                } else {
                    showMain = true;
                }
                if (showMain) {
                    // Resolves the menu activity class from the client's menu type through
                    // menuTypeMap.
                    Class menuActivity = Class.forName(menuTypeMap.get(AppConfig.clientInfo.getMenu_type()));
                    //Getting the feature json based on the received feature id
                    String featureIdstr = appDataManager.getFeatureJson(appFeatureId);
                    if (!TextUtils.isEmpty(featureIdstr)) {
                        Intent intent1 = new Intent(this, menuActivity);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        JSONObject featureObject = new JSONObject(featureIdstr);
                        //Attaching trigger_id to feature json if trigger_id is available
                        if (!TextUtils.isEmpty(triggerId)) {
                            featureObject.put("trigger_id", triggerId);
                        }
                        if (!TextUtils.isEmpty(target_url)) {
                            intent1.putExtra("target_url", target_url);
                        }
                        featureIdstr = featureObject.toString();
                        intent1.putExtra("feature_json", featureIdstr);
                        intent1.putExtra("live_streaming_redirect", redirectToLiveStreaming);
                        startActivity(intent1);
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        // This inner catch covers only the fallback without a feature JSON,
                        // reporting errors and leaving this activity open.
                        try {
                            if (!appDataManager.shouldShowSplash(this)) {
                                Intent intent1 = new Intent(this, menuActivity);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (!TextUtils.isEmpty(target_url)) {
                                    intent1.putExtra("target_url", target_url);
                                }
                                intent1.putExtra("live_streaming_redirect", redirectToLiveStreaming);
                                startActivity(intent1);
                                finish();
                                overridePendingTransition(0, 0);

                            } else {
                                Intent splashIntent = new Intent(this, SplashActivity.class);
                                splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                splashIntent.putExtra("target_url", target_url);
                                splashIntent.putExtra("message", message);
                                splashIntent.putExtra("live_streaming_redirect", redirectToLiveStreaming);
                                startActivity(splashIntent);
                                finish();
                                overridePendingTransition(0, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            //For Crash reporting
                            new ErrorReportTask(getApplicationContext(), e,
                                    AppConfig.clientInfo.getApp_id(), "",
                                    getClass().getSimpleName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(getApplicationContext(), e,
                    AppConfig.clientInfo.getApp_id(), "",
                    HandleNotificationActivity.class.getSimpleName());
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
