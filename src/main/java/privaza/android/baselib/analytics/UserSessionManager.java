/*
 * Keeps one context in a static field shared with every subclass. Each analytics call becomes a
 * single AnalyticsLogger.log line built from its arguments.
 */
package privaza.android.baselib.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Holds the app context and reports analytics events (macros plus event data).
 */
public class UserSessionManager {
    private static UserSessionManager instance;
    /**
     * Static and shared by all subclasses; the PlobalFunctions constructor opens its preferences
     * from it right after this constructor sets it.
     */
    public static Context context;
    protected String logTag = "Analytics";

    protected UserSessionManager(Context context) {
        // A null context leaves the previous static value in place; otherwise the application
        // context is kept, or the given context when that is null.
        if (context != null) UserSessionManager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static UserSessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserSessionManager(context);
        }
        return instance;
    }

    public void sendAnalytics(HashMap<String, Object> macros, JSONObject eventData) {
        // Delegates with null extras, so the log line gets nothing appended for extras.
        sendAnalytics(macros, eventData, null);
    }

    public void sendAnalytics(HashMap<String, Object> macros, JSONObject eventData, LinkedHashMap<Integer, Bundle> extras) {
        // Only the extras' integer keys are logged, not their bundles.
        AnalyticsLogger.log(logTag, "send " + macros + " " + eventData + (extras == null ? "" : " " + extras.keySet()));
    }

    public void trackAnalytics(HashMap<String, Object> macros, JSONObject eventData) {
        AnalyticsLogger.log(logTag, "track " + macros + " " + eventData);
    }

    public void sendEvent(String event, LinkedHashMap<String, Object> properties) {
        AnalyticsLogger.log(logTag, "event " + event + " " + properties);
    }

    public void trackEvent(String event, LinkedHashMap properties) {
        AnalyticsLogger.log(logTag, "event " + event + " " + properties);
    }
}
