/*
 * Handles the logout row: it passes a tag to CrashReporter.recordError, then has ProfileFragment
 * show its session dialog with the logout message and the flag true.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class ProfileLogoutClickListener implements View.OnClickListener {
    final ProfileFragment profileFragment;

    ProfileLogoutClickListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError("ProPg-relativelayout_logout-setOnClickListener");
        profileFragment.showSessionDialog(profileFragment.getString(R.string.dialog_logout_message), true);
    }

}
