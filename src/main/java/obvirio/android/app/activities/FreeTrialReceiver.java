/*
 * Reacts to a broadcast by replacing the current task with the expired-trial screen. It copies the
 * broadcast's message, error text, error code and preview code into the new intent, then finishes
 * the activity that registered it.
 */
package obvirio.android.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mikelau.croperino.R;

/**
 * Opens FreeTrialExpiredActivity when the maker's API answers that the free trial has expired
 * (broadcast "custom.intent.action.FreeTrial").
 */
class FreeTrialReceiver extends BroadcastReceiver {

    final BaseActivity activity;

    FreeTrialReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent expiredIntent = new Intent(activity, FreeTrialExpiredActivity.class);
        expiredIntent.putExtra(activity.getString(R.string.message), intent.getStringExtra("message"));
        expiredIntent.putExtra(activity.getString(R.string.id_error_msg), intent.getStringExtra("error_msg"));
        expiredIntent.putExtra(activity.getString(R.string.error_code), intent.getStringExtra("error_code"));
        // Read and write use the same resource string as the key, so the preview code keeps its
        // key; the three extras above are renamed from fixed broadcast keys to keys taken from
        // string resources.
        expiredIntent.putExtra(activity.getString(R.string.preview_activity_preview_code),
                intent.getStringExtra(activity.getString(R.string.preview_activity_preview_code)));
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so the expired screen
        // becomes its root and Back cannot return to the app.
        expiredIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(expiredIntent);
        activity.finish();
    }
}
