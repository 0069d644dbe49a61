/*
 * Click handler on the login screen that opens LoginRegisterActivity for a result with request
 * code 202. It passes the payment amount, the analytics source screen and whether the registration
 * is for a guest.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class RegisterClickListener implements View.OnClickListener {

    final LoginActivity activity;
    /**
     * isGuest is fixed at construction and is sent as the is_guest_login extra.
     */
    final boolean isGuest;

    RegisterClickListener(LoginActivity loginActivity,boolean bol) {
        this.activity = loginActivity;
        isGuest=bol;
    }

    @Override
    public void onClick(View v) {

        // Passes a tag naming this button to CrashReporter.recordError before navigating.
        CrashReporter.recordError(activity.TAG+"btnRegister-setOnClickListener");
        Intent registerIntent = new Intent(activity.getApplicationContext(), LoginRegisterActivity.class);
        registerIntent.putExtra("payment_amount", activity.paymentAmount);
        registerIntent.putExtra(activity.getString(R.string.tag_analytics_macro_source_screen), activity.sourceScreen);
        registerIntent.putExtra("is_guest_login",isGuest);
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing LoginRegisterActivity in
        // the task.
        registerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(registerIntent, 202);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
