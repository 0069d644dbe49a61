// Stand-in for CleverTap's ActivityLifecycleCallback: the sessions it would report go to CleverTap's servers,
// so registering tracks nothing here.
package com.clevertap.android.sdk;

import android.app.Application;

public class ActivityLifecycleCallback {

    /**
     * Does nothing, where CleverTap's registers activity callbacks.
     */
    public static synchronized void register(Application application) {
    }
}
