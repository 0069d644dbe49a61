/*
 * Retry button handler on the contact screen. It shows the spinner, hides the error layout, sends
 * message 21, fetches the contact config again and plays the fade on the button. It does not touch
 * retryCount, so retries by hand are not limited.
 */
package obvirio.android.app.activities;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ContactUsActivity activity;

    RetryClickListener(ContactUsActivity contactusactivity) {
        activity = contactusactivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.progressBar.setVisibility(View.VISIBLE);
        this.activity.errorLayout.setVisibility(View.GONE);
        this.activity.sendMessage(21, null);
        this.activity.fetchContactInfo();
        v.startAnimation(activity.fadeAnimation);
    }
}
