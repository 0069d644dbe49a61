/*
 * Click handler for the login button that calls LoginActivity.sendLoginRequest only when the
 * network is available and otherwise shows a check-internet toast.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class LoginClickListener2 implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener2(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View v) {

        // Passes a tag naming this button to CrashReporter.recordError before the network check.
        CrashReporter.recordError(activity.TAG+"btn_login-setOnClickListener");

        if (activity.appConfigManager.isNetworkAvailable())
            activity.sendLoginRequest();
        else
            activity.showToast(activity.getResources().getString(R.string.check_internet));
    }
}
