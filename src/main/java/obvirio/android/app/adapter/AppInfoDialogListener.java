/*
 * Dialog button listener for FeatureMenuAdapter that dismisses the dialog, then starts a
 * LogoutTask built with the application context of the adapter's context.
 */
package obvirio.android.app.adapter;

import android.content.DialogInterface;

import privaza.android.baselib.analytics.LogoutTask;

class AppInfoDialogListener implements DialogInterface.OnClickListener {
    final FeatureMenuAdapter host;

    AppInfoDialogListener(FeatureMenuAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LogoutTask logoutTask = new LogoutTask(host.context.getApplicationContext(), "YOUR_API_KEY", "YOUR_APP_ID");
        logoutTask.execute();
    }
}
