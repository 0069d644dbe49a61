/*
 * Sends a message to the Firebase Crashlytics log.
 */
package obvirio.android.app.util;

public class CrashReporter {

    public static void recordError(String message) {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(message);
    }

}
