/*
 * Opens the live streaming screen from the overlay that LiveStreamingConfigSubscriber builds,
 * reaching the activity through that owner. With a network it starts LiveStreamingActivity with a
 * slide-in transition; without one it only shows the check-internet toast.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

class LiveStreamingClickListener2 implements View.OnClickListener {
    final LiveStreamingConfigSubscriber owner;

    LiveStreamingClickListener2(LiveStreamingConfigSubscriber owner) {
        this.owner = owner;
    }

                        @Override
                        public void onClick(View v) {

                            if (owner.activity.appConfigManager.isNetworkAvailable()) {

                                // The Intent is built from the application context but started
                                // from the activity, so the new screen joins the activity's task.
                                Intent i = new Intent(owner.activity.getApplicationContext(), LiveStreamingActivity.class);
                                owner.activity.startActivity(i);
                                owner.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                            } else {
                                owner.activity.showToast(owner.activity.getString(R.string.check_internet));
                            }
                        }

}
