/*
 * Hands out one lazily created instance. Only the Context of the first getInstance call reaches
 * the constructor; later arguments are ignored.
 */
package privaza.android.baselib.analytics;

import android.content.Context;

/**
 * Reports analytics events (see UserSessionManager).
 */
public class AnalyticsManager extends UserSessionManager {
    private static AnalyticsManager instance;

    protected AnalyticsManager(Context context) {
        super(context);
    }

    public static AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager(context);
        }
        return instance;
    }
}
