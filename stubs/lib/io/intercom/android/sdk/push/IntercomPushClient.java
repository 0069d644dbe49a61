// Stand-in for the Intercom Android SDK's IntercomPushClient: no Intercom server sends pushes here,
// so no message is an Intercom push and the token goes nowhere.
package io.intercom.android.sdk.push;

import android.app.Application;

import java.util.Map;

public class IntercomPushClient {

    public void sendTokenToIntercom(Application application, String token) {
    }

    public boolean isIntercomPush(Map<String, String> message) {
        return false;
    }

    public void handlePush(Application application, Map<String, String> message) {
    }
}
