/*
 * Broadcast receiver that turns a referrer extra into a deep-link URL. It saves the URL in the
 * package-named shared preferences, under the key held in the deeplink_referrer_url string
 * resource. A null intent does nothing, and a missing referrer extra is only logged.
 */
package obvirio.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.AnalyticsLogger;

public class ReferrerListener extends BroadcastReceiver {

    private SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {

        // store the referrer url in shared prefs for future reference
        prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);

        if (intent != null) {

            String rawReferrerString = intent.getStringExtra("referrer");
            if(rawReferrerString != null) {
                AnalyticsLogger.log("Deeplinking", "Received the following intent " + rawReferrerString);
                // Example: a referrer of abc becomes the deep_link_host string, then a slash, then
                // abc; the raw value is added exactly as received.
                String referrerUrl = context.getString(R.string.deep_link_host) + "/" + rawReferrerString;

                SharedPreferences.Editor ed = prefs.edit();
                ed.putString(context.getString(R.string.deeplink_referrer_url), referrerUrl);
                // commit writes synchronously, so the value is stored before onReceive returns.
                ed.commit();

                AnalyticsLogger.log("Deeplinking", "deeplink_referrer_url stored in shared pref " + referrerUrl);
            }else{
                AnalyticsLogger.log("Deeplinking", "rawReferrerString == null ");
            }

        }
    }

}
