/*
 * A singleton over PlobalFunctions that exposes feature lookups and colours. Icon paths come
 * straight from a given features array, and feature JSON comes by app_feature_id. Active, inactive
 * and badge colours go through getFeatureColor, which tries app_feature_id, then feature_id, then
 * theme_json, before a fixed default.
 */
package privaza.android.baselib.analytics;

import android.content.Context;
import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Menu icons and colours of the app features.
 */
public class FeatureConfigHelper extends PlobalFunctions {
    private static FeatureConfigHelper instance;

    protected FeatureConfigHelper(Context context) {
        super(context);
    }

    public static FeatureConfigHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FeatureConfigHelper(context);
        }
        return instance;
    }

    public String parseMenuIconPathAt(JSONArray features, int position) {
        // A null array, an out-of-range position or a non-object entry gives "" instead of an
        // exception.
        JSONObject feature = features == null ? null : features.optJSONObject(position);
        return feature == null ? "" : feature.optString("icon_path");
    }

    public String getFeatureJsonById(String appFeatureId) {
        return getFeatureJson(appFeatureId);
    }

    public int getFeatureActiveColor(String featureId) {
        // With no active_color on the feature or in theme_json, the result is Color.BLACK;
        // inactive falls back to Color.GRAY.
        return getFeatureColor(featureId, "active_color", Color.BLACK);
    }

    public int getFeatureInactiveColor(String featureId) {
        return getFeatureColor(featureId, "inactive_color", Color.GRAY);
    }

    public int getFeatureBadgeBgColor(String featureId) {
        // Badge colours default to red background and white text.
        return getBadgeColor(featureId);
    }

    public int getFeatureBadgeTextColor(String featureId) {
        return getBadgeTextColor(featureId);
    }
}
