/*
 * A click handler for a retry control. It reloads orders when the network is available, otherwise
 * it shows a no-connection message, and it animates the clicked view either way.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

class TrackOrderRetryListener implements View.OnClickListener {
  final TrackOrderActivity activity;

  TrackOrderRetryListener(TrackOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
	  
	  	if (activity.appConfigManager.isNetworkAvailable()) {
		      activity.loadOrders();
		} else {
			activity.messageView.setText(activity.getString(R.string.check_internet));
		}
		view.startAnimation(activity.clickAnimation);
	  
  }
}
