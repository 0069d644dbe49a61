/*
 * Click handler for a ProfileFragment2 feature row that decides how to open the feature. It reads
 * a JSON list of app feature ids from the activity's private shared preferences under
 * "hide_in_mainmenu_v2". If this row's appFeatureId is in that list and non-empty, it sets a
 * container id in featureDetails chosen from featureId and launches MainActivityContainer with
 * those details. Otherwise it hands the feature to the fragment's openFeature. Every path that
 * opens something also records an analytics event through trackEvent, and any exception ends the
 * click with only a printed stack trace.
 */
package obvirio.android.app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONArray;
import org.json.JSONObject;

import obvirio.android.app.activities.MainActivityContainer;

class FeatureClickListener implements View.OnClickListener{

    final String appFeatureId;
    final String featureId;
    final JSONObject featureDetails;
    final ProfileFragment2 owner;
    final String analyticsName;

    FeatureClickListener(ProfileFragment2 owner, String appFeatureId, String featureId, JSONObject featureDetails, String analyticsName) {
        this.owner = owner;
        this.appFeatureId = appFeatureId;
        this.featureId = featureId;
        this.featureDetails = featureDetails;
        this.analyticsName = analyticsName;
    }

    @Override
    public void onClick(View view) {
        try {
                boolean hiddenInFeatureContainer = false;
                // The preference file is named after the package. A missing key yields "", which
                // skips parsing, so the feature counts as not hidden.
                String hideJson = owner.activity.getSharedPreferences(owner.activity.getPackageName(), Context.MODE_PRIVATE).getString("hide_in_mainmenu_v2","");
                if (!TextUtils.isEmpty(hideJson)) {
                    JSONObject jsonobject = new JSONObject(hideJson);
                    if (jsonobject.has("app_feature_ids")) {
                        JSONArray appfeatureJsonarray = jsonobject.getJSONArray("app_feature_ids");
                        forLoop:
                        for (int index = 0; index < appfeatureJsonarray.length(); index++){
                            // The match ignores case, so "ABC" in the list hides "abc". With a
                            // non-empty list, a null appFeatureId throws here and the catch ends
                            // the click without opening anything.
                            if (appFeatureId.equalsIgnoreCase(appfeatureJsonarray.getString(index))) {
                                hiddenInFeatureContainer = true;
                                break forLoop;
                            }
                        }
                    }
                }

                if (hiddenInFeatureContainer) {

                    // An empty appFeatureId can only reach this point if the list holds an empty
                    // entry, and it then falls back to openFeature.
                    if (!TextUtils.isEmpty(appFeatureId)) {
                        // featureId is compared case-insensitively with the configured shop
                        // feature ids. A featureId that matches none of them leaves any existing
                        // container_id in featureDetails untouched.
                        if (owner.getString(R.string.config_shop_more).equalsIgnoreCase(featureId)) {
                            // featureDetails is changed in place, so the container id stays on
                            // this listener's object for later clicks.
                            featureDetails.put("container_id", "7");
                        } else if (owner.getString(R.string.config_shop_profile).equalsIgnoreCase(featureId)) {
                            featureDetails.put("container_id", "5");
                        } else if (owner.getString(R.string.config_shop_cart).equalsIgnoreCase(featureId)) {
                            featureDetails.put("container_id", "2");
                        } else if (owner.getString(R.string.config_shop_categories).equalsIgnoreCase(featureId)) {
                            featureDetails.put("container_id", "CONTAINER_CATEGORY");
                        } else if (owner.getString(R.string.config_shop_home).equalsIgnoreCase(featureId)) {
                            featureDetails.put("container_id", "8");
                        } else if (owner.getString(R.string.config_shop_image_gallery).equalsIgnoreCase(featureId)) {
                            featureDetails.put("container_id", "CONTAINER_IMAGES_GRID");
                        } else if ("31".equalsIgnoreCase(featureId)) {
                            featureDetails.put("container_id", "31");
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("app_details", owner.appParams.getAppInfoJson(owner.activity).toString());
                        bundle.putString("feature_details", featureDetails.toString());
                        bundle.putString("app_feature_id", appFeatureId);
                        Intent intent = new Intent(owner.activity, MainActivityContainer.class);
                        // Only feature_details reaches MainActivityContainer, as a JSON string
                        // under that same key.
                        intent.putExtra("feature_details", featureDetails.toString());
                        owner.activity.startActivity(intent);
                        owner.trackEvent(appFeatureId,analyticsName);
                    } else {
                        owner.openFeature(featureDetails, featureId, appFeatureId);
                        owner.trackEvent(appFeatureId,analyticsName);
                    }

                } else {
                    owner.openFeature(featureDetails, featureId, appFeatureId);
                    owner.trackEvent(appFeatureId,analyticsName);
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
