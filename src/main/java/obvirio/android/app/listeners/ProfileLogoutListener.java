/*
 * Logs the user out from the profile screen after confirmation, only while the fragment is added.
 * It clears the session-expired flag and shows a wait dialog. It then sends request 23 with the
 * profile source screen and closes the dialog.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.AppConfig;

import obvirio.android.app.activities.SplashActivity;
import obvirio.android.app.util.CrashReporter;

class ProfileLogoutListener implements DialogInterface.OnClickListener {
    final ProfileFragment fragment;

    ProfileLogoutListener(ProfileFragment profileFragment) {
        fragment = profileFragment; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.isAdded()) {
            fragment.isSessionExpiredShown = false;
            CrashReporter.recordError("ProPg-logout-setOnClickListener");
            fragment.pDialog.setMessage(fragment.getResources().getString(R.string.please_wait));
            fragment.pDialog.show();
            Bundle eventBundle = new Bundle();
            eventBundle.putString(fragment.getString(R.string.tag_analytics_macro_source_screen), fragment.getString(R.string.tag_analytics_value_my_profile));
            fragment.sendRequest(23, eventBundle);
            dialog.dismiss();
            // When the first menu entry is the login screen and the app is not a preview app, the
            // activity is finished and the splash screen starts again. Otherwise the user stays on
            // the current screen.
            if (AppConfig.menus.size() > 0 && AppConfig.menus.get(0).getId().equals("loginscreen") && !AppConfig.clientInfo.is_preview_app()) {
                fragment.activity.finish();
                Intent splash = new Intent(fragment.context, SplashActivity.class);
                fragment.startActivity(splash);
            }
        }
    }
}
