/*
 * Handles the view-more-addresses row: it passes a tag to CrashReporter.recordError, then asks
 * ProfileFragment to show its profile sheet.
 */
package obvirio.android.app.listeners;

import android.view.View;

import obvirio.android.app.util.CrashReporter;

class ProfileViewMoreClickListener implements View.OnClickListener {
    final ProfileFragment profileFragment;

    ProfileViewMoreClickListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError("ProPg-relative_view_more_address-setOnClickListener");
        profileFragment.showProfileSheet();
    }
}
