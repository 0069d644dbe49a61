// Stand-in for the Intercom Android SDK's Intercom (io.intercom.android:intercom-sdk): the chat service needs
// Intercom's servers, so this only keeps the state the app sets (api key, app id, user, launcher visibility).
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {

    public enum Visibility { VISIBLE, GONE }

    private static Intercom client;

    private final String apiKey;
    private final String appId;
    private Registration registration;
    private boolean unidentified;
    private Visibility launcherVisibility = Visibility.GONE;

    private Intercom(String apiKey, String appId) {
        this.apiKey = apiKey;
        this.appId = appId;
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        client = new Intercom(apiKey, appId);
    }

    public static synchronized Intercom client() {
        if (client == null) {
            throw new IllegalStateException("Please call Intercom.initialize() before requesting the client.");
        }
        return client;
    }

    /**
     * Only stores the registration here; the SDK sends it to Intercom's servers.
     */
    public void registerIdentifiedUser(Registration registration) {
        this.registration = registration;
        this.unidentified = false;
    }

    public void registerUnidentifiedUser() {
        this.registration = null;
        this.unidentified = true;
    }

    public void logout() {
        this.registration = null;
        this.unidentified = false;
    }

    public void setLauncherVisibility(Visibility visibility) {
        this.launcherVisibility = visibility;
    }

    /**
     * Empty here; in the SDK this opens the Intercom push the user tapped.
     */
    public void handlePushMessage() {
    }
}
