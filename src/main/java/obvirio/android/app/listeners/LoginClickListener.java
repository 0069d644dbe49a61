/*
 * Opens LoginActivity from the profile fragment with a slide-in transition, marking the launch as
 * a non-guest login whose source screen is my-profile.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.activities.LoginActivity;
import obvirio.android.app.util.CrashReporter;

class LoginClickListener implements View.OnClickListener {
    final ProfileFragment owner;

    LoginClickListener(ProfileFragment profileFragment) {
        owner = profileFragment;
    }

    public void onClick(View v) {
        CrashReporter.recordError("ProPg-btn_myprofile_login-setOnClickListener");
        Intent intent = new Intent(owner.activity, LoginActivity.class);
        intent.putExtra("isFromPlaceOrder", true);
        intent.putExtra(owner.activity.getString(R.string.tag_analytics_macro_source_screen), owner.getString(R.string.tag_source_screen_my_profile));
        intent.putExtra("is_guest_login", false);
        // The result comes back to the fragment under request code 201, so the fragment's result
        // handling must check that code.
        owner.startActivityForResult(intent, 201);
        // The transition is set on the host activity right after the launch, replacing its default
        // animation.
        owner.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
