/*
 * Static log hook taking a tag and a message; its empty body makes every call a no-op.
 */
package privaza.android.baselib.analytics;

public class AnalyticsLogger {

    public static void log(String tag, String message) {
    }
}
