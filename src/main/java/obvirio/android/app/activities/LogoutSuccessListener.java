/*
 * Runs after a successful logout from the address editing screen. It logs the event, sends message
 * 23 with the profile screen as the analytics source, then finishes the activity with RESULT_OK
 * and an access-denied extra set to true.
 */
package obvirio.android.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.callbacks.SuccessCallback;
import obvirio.android.app.util.CrashReporter;

class LogoutSuccessListener implements SuccessCallback {
    final EditAddressActivity activity;

    LogoutSuccessListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        CrashReporter.recordError("Base-logout-setOnClickListener");
        Bundle bundle = new Bundle();
        bundle.putString(activity.getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.tag_analytics_value_my_profile));
        activity.sendMessage(23, bundle);

        Intent intent = new Intent();
        intent.putExtra(activity.getString(R.string.tag_access_denied), true);

        // The result is set before finish so that the calling activity receives the access-denied
        // extra with RESULT_OK.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
