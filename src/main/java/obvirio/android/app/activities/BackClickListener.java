/*
 * Click handler that sends a tap on its view to the streaming activity's back handling, as if the
 * system back key were pressed.
 */
package obvirio.android.app.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final LiveStreamingActivity activity;

    BackClickListener(LiveStreamingActivity liveStreamingActivity) {
        this.activity = liveStreamingActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
