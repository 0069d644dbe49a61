// Stand-in for Firebase Crashlytics' FirebaseCrashlytics: log messages go to the Android log, not to a server.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i("FirebaseCrashlytics", String.valueOf(message));
    }
}
