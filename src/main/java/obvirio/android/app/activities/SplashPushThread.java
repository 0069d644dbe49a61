/*
 * Background thread that sends the splash activity's FCM token to the Intercom push client and
 * prints the stack trace of any failure.
 */
package obvirio.android.app.activities;

import io.intercom.android.sdk.push.IntercomPushClient;

class SplashPushThread extends Thread {
    final SplashActivity activity;

    SplashPushThread(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    public void run() {
        try {
            new IntercomPushClient().sendTokenToIntercom(activity.getApplication(), activity.fcmToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
