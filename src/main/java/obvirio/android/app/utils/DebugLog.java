package obvirio.android.app.utils;

import privaza.android.baselib.analytics.AnalyticsLogger;

/**
 * Debug trace of the screens' click handlers.
 */
public class DebugLog {

    /**
     * Every message goes out under the single tag DebugLog.
     */
    public static void log(String message) {
        AnalyticsLogger.log("DebugLog", message);
    }
}
