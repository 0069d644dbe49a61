/*
 * Retry button handler on the profile fragment: it records a marker string, reloads the screen and
 * plays the fragment's retry animation on the tapped button.
 */
package obvirio.android.app.listeners;

import android.view.View;

import obvirio.android.app.util.CrashReporter;

class RetryClickListener implements View.OnClickListener {
    final ProfileFragment owner;

    RetryClickListener(ProfileFragment profileFragment) {
        owner = profileFragment;
    }

    public void onClick(View v) {
        CrashReporter.recordError("ProPg-error_screen_retry_btn-setOnClickListener");
        owner.loadScreen();
        v.startAnimation(owner.retryAnimation);
    }
}
