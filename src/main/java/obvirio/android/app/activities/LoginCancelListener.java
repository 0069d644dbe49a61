/*
 * Dialog button listener used through ErrorRedirectRunnable. When loginScreen is exactly
 * "loginscreen", it returns RESULT_OK with a register extra of 10, finishes the activity and plays
 * a close animation. In every case it then cancels the dialog.
 */
package obvirio.android.app.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.mikelau.croperino.R;

class LoginCancelListener implements DialogInterface.OnClickListener {
    final ErrorRedirectRunnable host;
    final String loginScreen;

    LoginCancelListener(ErrorRedirectRunnable host, String loginScreen) {
        this.host = host;
        this.loginScreen = loginScreen;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // isEmpty is checked before equals, so a null or empty loginScreen skips the result branch
        // without an exception.
        if (!TextUtils.isEmpty(loginScreen)) {
            if (loginScreen.equals("loginscreen")) {
                Intent intent = new Intent();
                intent.putExtra("register", 10);
                host.host.activity.setResult(Activity.RESULT_OK, intent);
                host.host.activity.finish();
                host.host.activity.overridePendingTransition(R.anim.do_nothing, R.anim.close_next);
            }
        }
        dialogInterface.cancel();
    }
}
