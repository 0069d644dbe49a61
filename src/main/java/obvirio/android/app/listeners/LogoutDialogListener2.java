/*
 * Dialog button handler that starts logout from the profile screen. It shows a please-wait
 * progress dialog, sends code 23 with the source screen for analytics, and closes the dialog.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class LogoutDialogListener2 implements DialogInterface.OnClickListener {
    final ProfileFragment2 fragment;

    LogoutDialogListener2(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Skipped when the fragment is detached, since getString and getResources need a host; the
        // dialog then stays open.
        if (fragment.isAdded()) {
            fragment.sessionExpiredShown= false;
            CrashReporter.recordError("ProPg-logout-setOnClickListener");
            fragment.progressDialog.setMessage(fragment.getResources().getString(R.string.please_wait));
            fragment.progressDialog.show();
            Bundle mData = new Bundle();
            mData.putString(fragment.getString(R.string.tag_analytics_macro_source_screen), fragment.getString(R.string.tag_analytics_value_my_profile));
            // This handler never hides the progress dialog; code 23 passes the logout to the host
            // activity.
            fragment.sendToActivity(23, mData);
            dialog.dismiss();
        }
    }
}
