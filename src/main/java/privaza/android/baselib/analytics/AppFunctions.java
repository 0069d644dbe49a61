/*
 * Singleton helpers over the inherited preferences: a counter for notification ids, a lazily
 * generated install id, a foreground check through ActivityManager, and digit normalisation. The
 * counter and the install id are stored in preferences, so both carry over between launches of the
 * app.
 */
package privaza.android.baselib.analytics;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.UUID;

/**
 * Device, push and UI helper functions over the app manager.
 */
public class AppFunctions extends PlobalFunctions {
    private static AppFunctions instance;

    protected AppFunctions(Context context) {
        super(context);
    }

    public static AppFunctions getInstance(Context context) {
        if (instance == null) {
            instance = new AppFunctions(context);
        }
        return instance;
    }

    /**
     * the next id for NotificationManager.notify
     */
    public int nextNoteId() {
        // Adds one to the stored count; the first call returns 1, the next 2, and so on.
        int id = preferences.getInt("notification_id", 0) + 1;
        preferences.edit().putInt("notification_id", id).apply();
        return id;
    }

    /**
     * a stable id of this install
     */
    public String getUuid() {
        String uuid = preferences.getString("uuid", "");
        // A missing or empty value gets a new random UUID that is stored, so later calls return
        // the same string.
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        // No ActivityManager or no process list counts as being in the background.
        if (processes == null) return true;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named after this package with foreground importance counts as the app
            // being in front; any other case falls through to true.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) return false;
        }
        return true;
    }

    /**
     * Arabic-Indic and Persian digits to 0-9 (pincodes go to Shopify)
     */
    public String convertArabicDigitsToLatin(String text) {
        if (text == null) return null;
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c >= '\u0660' && c <= '\u0669') c = (char) ('0' + (c - '\u0660'));
            else if (c >= '\u06F0' && c <= '\u06F9') c = (char) ('0' + (c - '\u06F0'));
            builder.append(c);
        }
        return builder.toString();
    }

    public boolean isLanguageSelected() {
        // True once the client info holds any selected language, whatever its value.
        return AppConfig.clientInfo.getSelectedLanguage() != null;
    }
}
