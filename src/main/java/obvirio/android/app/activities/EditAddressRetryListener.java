/*
 * Retry button handler for the edit-address dialog. It posts message 51 with an empty bundle and
 * shows the loading layout on a white background. Any exception is passed to ErrorReportTask,
 * tagged with this class's simple name, instead of propagating.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.analytics.ErrorReportTask;

class EditAddressRetryListener implements DialogInterface.OnClickListener {

    final EditAddressActivity activity;

    EditAddressRetryListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        try {
            Bundle bundle = new Bundle();
            activity.sendMessage(51, bundle);

            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.loadingLayout.setBackgroundColor(Color.WHITE);
        } catch (Exception exception) {
            new ErrorReportTask(activity, exception, "YOUR_CLIENT_ID", "YOUR_APP_KEY", EditAddressRetryListener.class.getSimpleName()).execute();
        }
    }
}
