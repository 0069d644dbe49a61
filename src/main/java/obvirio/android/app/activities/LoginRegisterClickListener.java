/*
 * Register button listener: it records an entry through CrashReporter, tagged with the activity's
 * TAG, then calls validateAndSubmit only when checkValidationErrors returns true.
 */
package obvirio.android.app.activities;

import android.view.View;

import obvirio.android.app.util.CrashReporter;

class LoginRegisterClickListener implements View.OnClickListener {
    final LoginRegisterActivity activity;

    LoginRegisterClickListener(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CrashReporter.recordError(activity.TAG + "btn_register-setOnClickListener");
        if (activity.checkValidationErrors()) {
            activity.validateAndSubmit();
        }
    }
}
