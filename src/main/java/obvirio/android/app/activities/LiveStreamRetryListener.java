/*
 * Retry button handler for the live-streaming dialog. It posts message 16 with an "ID" extra taken
 * from the get_view_type string resource. Any exception goes to ErrorReportTask, tagged with this
 * class's simple name.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.ErrorReportTask;

class LiveStreamRetryListener implements DialogInterface.OnClickListener {

    final LiveStreamingActivity activity;

    LiveStreamRetryListener(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        try {
            Bundle mBundle = new Bundle();
            mBundle.putString("ID", activity.getString(R.string.get_view_type));
            activity.sendMessage(16, mBundle);
        } catch (Exception exception) {
            new ErrorReportTask(activity, exception, "YOUR_CLIENT_ID", "YOUR_APP_KEY", LiveStreamRetryListener.class.getSimpleName()).execute();
        }
    }
}
