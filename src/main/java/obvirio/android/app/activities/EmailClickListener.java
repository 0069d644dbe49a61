/*
 * Forwards a tap on the contact screen's email row to ContactUsActivity.composeEmail.
 */
package obvirio.android.app.activities;

import android.view.View;

class EmailClickListener implements View.OnClickListener {
    final ContactUsActivity activity;

    EmailClickListener(ContactUsActivity contactusactivity) {
        activity = contactusactivity;
    }

    @Override
    public void onClick(View v) {
        activity.composeEmail();
    }
}
