/*
 * Opens the live-streaming screen from the type-seven menu with a slide-up animation when the
 * config manager reports a connection, and shows the check-internet toast otherwise.
 */
package obvirio.android.app;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.activities.LiveStreamingActivity;

class SevenLiveStreamClickListener implements View.OnClickListener {
    final MainMenuTypeSeven activity;

    SevenLiveStreamClickListener(MainMenuTypeSeven mainMenu) {
        this.activity = mainMenu;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.appConfigManager.isConnected()) {
            Intent i = new Intent(this.activity.getApplicationContext(), LiveStreamingActivity.class);
            this.activity.startActivity(i);
            // Must come straight after startActivity so the custom transition applies to the
            // activity just launched.
            this.activity.overridePendingTransition(R.anim.slide_up_activity, R.anim.slide_down_activity);
            return;
        }
        this.activity.showToast(this.activity.getString(R.string.check_internet));
    }
}
