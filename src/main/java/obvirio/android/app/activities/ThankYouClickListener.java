/*
 * Click handler for the thank-you screen whose click runs no code; it only stores the activity.
 */
package obvirio.android.app.activities;

import android.view.View;

class ThankYouClickListener implements View.OnClickListener {

    final ThankYouActivity activity;

    ThankYouClickListener(ThankYouActivity thankYouActivity) {
        activity=thankYouActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
