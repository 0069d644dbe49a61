/*
 * On a retry tap, calls the activity's setupToolbar again if the connectivity checker reports
 * online. When offline it only shows the check-internet message, so taps have no other effect
 * until the device is back online.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

/**
 * Click listener that retries when online, otherwise shows the no-connection message.
 */
class FreeTrialRetryClickListener implements View.OnClickListener {

    final FreeTrialExpiredActivity activity;

    FreeTrialRetryClickListener(FreeTrialExpiredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.appConfigManager.isOnline()) {
            activity.setupToolbar();
        } else {
            activity.showToast(activity.getResources().getString(R.string.check_internet));
        }
    }
}
