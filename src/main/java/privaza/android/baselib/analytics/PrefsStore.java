/*
 * Thin singleton wrapper over SharedPreferences: each call opens the named preferences file in
 * private mode and reads or writes one String, long or boolean key. Every method first rejects an
 * empty filename or key: writers return without writing, and readers return a fallback. Writes use
 * apply, so the in-memory value changes at once while the disk commit happens asynchronously.
 */
package privaza.android.baselib.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefsStore {
    private static PrefsStore instance = new PrefsStore();

    private PrefsStore() {
    }

    public static PrefsStore getInstance() {
        return instance;
    }

    /**
     * Example: putString(ctx, "", "token", "x") writes nothing and reports nothing, so the caller
     * cannot tell the call was skipped.
     */
    public void putString(Context mContext, String filename, String key, String value) {
            if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(key)) {
                return;
            }
            SharedPreferences prefs = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.apply();
    }

    /**
     * An empty filename or key returns "" rather than defaultValueIfNoKey, unlike getLong and
     * getBoolean, which return the default. The default is used here only when the key is absent
     * from a valid file.
     */
    public String getString(Context mContext, String filename, String key, String defaultValueIfNoKey) {
            if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(key)) {
                return "";
            }
            SharedPreferences prefs = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        String value = "";
        if (!TextUtils.isEmpty(key))
            value = prefs.getString(key, defaultValueIfNoKey);
        return value;
    }

    /**
     * Reading a key that was stored with a different type throws ClassCastException from
     * SharedPreferences rather than returning the default.
     */
    public long getLong(Context mContext, String filename, String key, long defaultValueIfNoKey) {
            if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(key)) {
                return defaultValueIfNoKey;
            }
            SharedPreferences prefs = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        long value = defaultValueIfNoKey;
        if (!TextUtils.isEmpty(key))
            value = prefs.getLong(key, defaultValueIfNoKey);
        return value;
    }

    public void putLong(Context mContext, String filename, String key, long value) {
            if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(key)) {
                return;
            }
            SharedPreferences prefs = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            editor.apply();
    }

    public boolean getBoolean(Context mContext, String filename, String key, boolean defaultValueIfNoKey) {
            if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(key)) {
                return defaultValueIfNoKey;
            }
            SharedPreferences prefs = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        boolean value = defaultValueIfNoKey;
        if (!TextUtils.isEmpty(key))
            value = prefs.getBoolean(key, defaultValueIfNoKey);
        return value;
    }

    public void putBoolean(Context mContext, String filename, String key, boolean value) {
            if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(key)) {
                return;
            }
            SharedPreferences prefs = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
    }
}
