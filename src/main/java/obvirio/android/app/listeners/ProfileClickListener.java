/*
 * Click handler for the profile page's login/logout button that decides by the button's current
 * label. If the label reads the login string, it opens LoginActivity for a result with request
 * code 201 and a right-to-left slide transition. Otherwise it asks the fragment to show the logout
 * confirmation through showSessionExpiredDialog.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.activities.LoginActivity;
import obvirio.android.app.util.CrashReporter;

class ProfileClickListener implements View.OnClickListener {
    final ProfileFragment2 owner;

    ProfileClickListener(ProfileFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        // The label is the only state checked, so the text set on logoutButton must equal
        // R.string.login exactly for the login path to run.
        if (owner.logoutButton.getText().toString().equals(owner.getString(R.string.login))) {
            CrashReporter.recordError("ProPg-btn_myprofile_login-setOnClickListener");

            Intent intent = new Intent(owner.activity, LoginActivity.class);
            intent.putExtra("isFromPlaceOrder", true);
            intent.putExtra(owner.activity.getString(R.string.tag_analytics_macro_source_screen), owner.getString(R.string.tag_source_screen_my_profile));
            intent.putExtra("is_guest_login", false);

            owner.startActivityForResult(intent, 201);

            owner.getActivity().overridePendingTransition(R.anim.activity_slide_enter_rtl, R.anim.activity_slide_exit_rtl);

        } else {
            CrashReporter.recordError("ProPg-relativelayout_logout-setOnClickListener");
            owner.showSessionExpiredDialog(owner.getString(R.string.dialog_logout_message), true);
        }
    }
}
