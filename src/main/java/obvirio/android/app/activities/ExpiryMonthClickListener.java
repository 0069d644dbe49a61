/*
 * Click handler that records a crash-report marker and then opens the expiry month spinner by
 * calling performClick on it. A tap on the view it is attached to then acts as a tap on the
 * spinner.
 */
package obvirio.android.app.activities;

import android.view.View;

import obvirio.android.app.util.CrashReporter;

class ExpiryMonthClickListener implements View.OnClickListener {
    final  CardDetailsActivity activity;

    ExpiryMonthClickListener( CardDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        CrashReporter.recordError("CredPg-perform_spinner_expiry_month_click");
        this.activity.monthSpinner.performClick();
    }
}
