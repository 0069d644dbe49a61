/*
 * On tap, sends the user from the login screen to the forgot-password flow.
 */
package obvirio.android.app.activities;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToForgotPassword();
    }
}
