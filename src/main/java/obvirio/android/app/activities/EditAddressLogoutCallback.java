/*
 * Runs after a successful logout from the edit-address screen. It records a CrashReporter
 * breadcrumb, posts message 23 with the source-screen analytics bundle, and finishes the activity
 * with RESULT_OK and a true tag_access_denied extra for the caller to read.
 */
package obvirio.android.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.callbacks.SuccessCallback;

import obvirio.android.app.util.CrashReporter;

class EditAddressLogoutCallback implements SuccessCallback {

    final EditAddressActivity activity;

    EditAddressLogoutCallback(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        CrashReporter.recordError("Base-logout-setOnClickListener");
        Bundle logoutAnalytic = new Bundle();
        String value = activity.getString(R.string.tag_analytics_value_my_profile);
        logoutAnalytic.putString(activity.getString(R.string.tag_analytics_macro_source_screen), value);
        activity.sendMessage(23, logoutAnalytic);
        Intent orderIntent = new Intent();
        orderIntent.putExtra(activity.getString(R.string.tag_access_denied), true);
        // setResult must come before finish, or the result intent would not reach the activity
        // that started this one.
        activity.setResult(Activity.RESULT_OK, orderIntent);
        activity.finish();
    }
}
