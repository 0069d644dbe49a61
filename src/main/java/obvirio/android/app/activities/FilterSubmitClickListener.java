/*
 * Click handler that hands control to the filter activity's handleBack, so the view acts like the
 * back action.
 */
package obvirio.android.app.activities;

import android.view.View;

class FilterSubmitClickListener implements View.OnClickListener {

    private final FilterActivity2 activity;


    FilterSubmitClickListener(FilterActivity2 activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        activity.handleBack();
    }
}
