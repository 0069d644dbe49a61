/*
 * Click handler whose only action is to call applyFilters on the wrapped FilterActivity3.
 */
package obvirio.android.app.activities;

import android.view.View;

class FilterResetListener implements View.OnClickListener {

    final FilterActivity3 activity;

    FilterResetListener(FilterActivity3 filterActivity4) {
        activity = filterActivity4;
    }

    @Override
    public void onClick(View v) {

        activity.applyFilters();


    }
}
