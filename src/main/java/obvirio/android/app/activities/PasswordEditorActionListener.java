/*
 * Lets the keyboard's done action on the password field submit the login. It hides the keyboard,
 * then sends the login request when the device is online or shows a toast when it is offline.
 */
package obvirio.android.app.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {

    final LoginActivity activity;


    PasswordEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A crash-report breadcrumb is written for every editor action, not only for done.
        CrashReporter.recordError(activity.TAG + "et_password-setOnEditorActionListener");
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            if (activity.appConfigManager.isConnected()) {
                activity.sendLoginRequest();
            } else {
                activity.showToast(activity.getResources().getString(R.string.check_internet));
            }
            // Returning true marks the action as handled; other actions return false, so the
            // default handling still runs.
            return true;
        }
        return false;
    }
}
