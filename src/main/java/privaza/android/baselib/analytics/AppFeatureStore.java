/*
 * Hands out one lazily created instance; only the first call's Context reaches the constructor.
 * getFeature passes an app_feature_id to the inherited getFeatureJson and returns its result
 * unchanged.
 */
package privaza.android.baselib.analytics;

import android.content.Context;

/**
 * The app features of the config, by app_feature_id.
 */
public class AppFeatureStore extends PlobalFunctions {
    private static AppFeatureStore instance;

    protected AppFeatureStore(Context context) {
        super(context);
    }

    public static AppFeatureStore getInstance(Context context) {
        if (instance == null) {
            instance = new AppFeatureStore(context);
        }
        return instance;
    }

    public String getFeature(String appFeatureId) {
        return getFeatureJson(appFeatureId);
    }
}
