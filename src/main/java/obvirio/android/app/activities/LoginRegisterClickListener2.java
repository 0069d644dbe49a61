/*
 * Click listener that holds the login/register activity; its onClick performs no action when the
 * view is tapped.
 */
package obvirio.android.app.activities;

import android.view.View;

class LoginRegisterClickListener2 implements View.OnClickListener {
    final  LoginRegisterActivity activity;

    LoginRegisterClickListener2( LoginRegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
    }
}
