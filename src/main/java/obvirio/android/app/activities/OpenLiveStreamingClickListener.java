/*
 * Opens LiveStreamingActivity with a slide transition when the network is available; otherwise it
 * shows the check-internet toast and nothing is launched.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

class OpenLiveStreamingClickListener implements View.OnClickListener {

    final MainActivityContainer container;

    OpenLiveStreamingClickListener(MainActivityContainer container) {
        this.container = container;
    }


    @Override
    public void onClick(View v) {
        if (container.appConfigManager.isNetworkAvailable()) {
            Intent liveStreaming = new Intent(container.getApplicationContext(),
                    LiveStreamingActivity.class);
            container.startActivity(liveStreaming);
            // overridePendingTransition comes right after startActivity so the slide animation
            // applies to this launch.
            container.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        } else {
            container.showToast(container.getString(R.string.check_internet));
        }

    }
}
