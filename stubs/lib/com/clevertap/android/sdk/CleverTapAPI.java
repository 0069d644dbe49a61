// Stand-in for CleverTap's CleverTapAPI (com.clevertap.android:clevertap-android-sdk): analytics need CleverTap's
// servers, so this keeps the credentials, the last user profile and push token; notification channels are made for real.
package com.clevertap.android.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class CleverTapAPI {

    private static String accountId;
    private static String accountToken;
    private static CleverTapAPI defaultInstance;

    private final Map<String, Object> profile = new HashMap<>();
    private String fcmRegistrationId;

    public static void changeCredentials(String accountId, String accountToken) {
        CleverTapAPI.accountId = accountId;
        CleverTapAPI.accountToken = accountToken;
    }

    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new CleverTapAPI();
        }
        return defaultInstance;
    }

    public static void createNotificationChannel(Context context, String channelId, CharSequence channelName,
                                                 String channelDescription, int importance, boolean showBadge) {
        if (Build.VERSION.SDK_INT < 26) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(channelDescription);
        channel.setShowBadge(showBadge);
        manager.createNotificationChannel(channel);
    }

    /**
     * Only replaces the kept profile, unlike CleverTap, which also sends the profile to its
     * servers and records the login.
     */
    public synchronized void onUserLogin(Map<String, Object> profile) {
        this.profile.clear();
        if (profile != null) this.profile.putAll(profile);
    }

    /**
     * Only keeps the token, or clears it when register is false, unlike CleverTap, which sends it
     * to its servers for push.
     */
    public void pushFcmRegistrationId(String fcmId, boolean register) {
        this.fcmRegistrationId = register ? fcmId : null;
    }
}
