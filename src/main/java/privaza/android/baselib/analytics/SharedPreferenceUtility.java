/*
 * An eagerly created singleton that forwards string and boolean writes and string reads to
 * PrefsStore's instance, passing context, file name and key through unchanged.
 */
package privaza.android.baselib.analytics;

import android.content.Context;

/**
 * The same preference access as PrefsStore.
 */
public class SharedPreferenceUtility {
    /**
     * Created at class load, so getInstance never returns null.
     */
    private static SharedPreferenceUtility instance = new SharedPreferenceUtility();

    public static SharedPreferenceUtility getInstance() {
        return instance;
    }

    public void putString(Context context, String filename, String key, String value) {
        PrefsStore.getInstance().putString(context, filename, key, value);
    }

    public String getString(Context context, String filename, String key, String defaultValueIfNoKey) {
        return PrefsStore.getInstance().getString(context, filename, key, defaultValueIfNoKey);
    }

    public void putBoolean(Context context, String filename, String key, boolean value) {
        PrefsStore.getInstance().putBoolean(context, filename, key, value);
    }
}
