/*
 * Records a fixed breadcrumb tag through CrashReporter, then opens the card details screen's
 * expiry-year dropdown.
 */
package obvirio.android.app.activities;

import android.view.View;

import obvirio.android.app.util.CrashReporter;

/**
 * Click listener that opens the expiry year spinner.
 */
class CardExpiryClickListener implements View.OnClickListener {

    final CardDetailsActivity activity;

    CardExpiryClickListener(CardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError("CredPg-perform_spinner_expiry_year_click");
        // performClick opens the spinner's dropdown just as a direct tap on the spinner would.
        activity.yearSpinner.performClick();
    }
}
