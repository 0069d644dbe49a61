/*
 * A click handler whose only action is to call setupToolbar on the FreeTrialExpiredActivity it was
 * built with.
 */
package obvirio.android.app.activities;

import android.view.View;

/**
 * Click listener that sends the free-trial request form.
 */
class FreeTrialExpiredClickListener implements View.OnClickListener {

    final FreeTrialExpiredActivity activity;

    FreeTrialExpiredClickListener(FreeTrialExpiredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setupToolbar();
    }
}
