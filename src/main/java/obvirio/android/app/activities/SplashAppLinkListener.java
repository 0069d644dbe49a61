/*
 * Receives deferred app link data from the Facebook SDK for the splash screen and does nothing
 * with it.
 */
package obvirio.android.app.activities;

import com.facebook.applinks.AppLinkData;

class SplashAppLinkListener implements AppLinkData.CompletionHandler {

    final SplashActivity activity;

    SplashAppLinkListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
    }
}
