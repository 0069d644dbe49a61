/*
 * Click handler that leaves the filter screen through the activity's handleExit and keeps no state
 * of its own.
 */
package obvirio.android.app.activities;

import android.view.View;

class FilterApplyClickListener implements View.OnClickListener {
    final FilterActivity3 activity;

    FilterApplyClickListener(FilterActivity3 target) {

        activity=target;
    }

    @Override
    public void onClick(View v) {
        activity.handleExit();
    }
}
