/*
 * Runs the preview-launch check. After posting message 14, and only when not already running and
 * the client's free trial has not expired, it marks the activity running, sends login analytics
 * for one platform value, then either posts message 60 or opens the main menu. isRunning is set
 * before any work and is never cleared here, so later runs only post message 14.
 */
package obvirio.android.app.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import java.util.HashMap;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;

class TrialCheckRunnable implements Runnable {

    final PreviewCodeActivity activity;

    TrialCheckRunnable(PreviewCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // Message 14 is posted on every run, even when the guard below skips the rest.
        activity.sendMessage(14, null);
        if (!activity.isRunning && !AppConfig.clientInfo.is_free_trial_expired()) {
            activity.isRunning = true;

            try {
                // The platform string is compared ignoring case; an empty or other platform skips
                // all of the analytics below.
                if (!TextUtils.isEmpty(AppConfig.clientInfo.getPlatform()) && AppConfig.clientInfo.getPlatform().equalsIgnoreCase("shopify")) {
                    activity.analyticsTracker.sendEvent(activity.getString(R.string.tag_ua_client_action_login), activity.getString(R.string.tag_ua_category_login), "A+Shopify+" + AppConfig.clientInfo.getName() + "+" + AppConfig.clientInfo.getClient_id(), 0L, "AppViewed-S");

                    // Preview apps that are not the sample app register the user, and on first
                    // launch only they also send one feature event built from string resources.
                    if (AppConfig.clientInfo.is_preview_app() && !activity.isSampleApp) {
                        activity.registerIntercomUser();
                        if (activity.isFirstLaunch) {
                            JSONObject jsonObject = new JSONObject();
                            String featureName = activity.getString(R.string.tag_analytics_preview_app);
                            jsonObject.put(activity.getString(R.string.tag_analytics_feature_name), featureName);
                            jsonObject.put(activity.getString(R.string.tag_analytics_action), activity.getString(R.string.tag_analytics_screens));
                            HashMap<String, Object> macroMap = new HashMap<String, Object>();
                            macroMap.put(activity.getString(R.string.tag_analytics_macro_platform), activity.getString(R.string.tag_analytics_macro_value_platform));
                            activity.analyticsTracker.sendFeatureEvent(macroMap, jsonObject);
                        }
                    }
                }
            } catch (Exception exception) {
                // Analytics failures are reported here and do not stop the menu choice below.
                new ErrorReportTask(activity, exception, "YOUR_CLIENT_ID", "YOUR_APP_KEY", TrialCheckRunnable.class.getSimpleName()).execute();
            }

            boolean isFreeTrial = false;
            // A selected currency with a rate of exactly 0 counts as a free trial; a null currency
            // or any non-zero rate opens the main menu. For example, rate 0 posts message 60,
            // while rate 1.2 calls openMainMenu.
            if (AppConfig.clientInfo.getSelectedCurrency() != null && AppConfig.clientInfo.getSelectedCurrency().getRate() == 0)
                isFreeTrial = true;

            if (isFreeTrial) {
                Bundle serviceBundle = new Bundle();
                activity.sendMessage(60, serviceBundle);
            } else {
                activity.openMainMenu();
            }
        }
    }

}
