/*
 * Fills in the fixed sample-app code, flags the activity as showing the sample app, and submits
 * that code through the normal preview-code submission.
 */
package obvirio.android.app.activities;

import android.view.View;

/**
 * Click listener that submits the sample app preview code.
 */
class SampleStoreClickListener implements View.OnClickListener {

    final PreviewCodeActivity activity;

    SampleStoreClickListener(PreviewCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both fields are set before submitting, so submitPreviewCode runs with the sample code
        // and the flag already in place.
        activity.enteredCode = "plobalsampleapp";
        activity.isSampleApp = true;
        activity.submitPreviewCode(activity.enteredCode);
    }
}
