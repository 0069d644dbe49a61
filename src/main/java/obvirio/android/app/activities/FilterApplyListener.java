/*
 * Click handler whose only action is to call resetSelections on the wrapped FilterActivity3.
 */
package obvirio.android.app.activities;

import android.view.View;

class FilterApplyListener implements View.OnClickListener {

    final FilterActivity3 activity;

    FilterApplyListener(FilterActivity3 filterActivity4) {
        activity = filterActivity4;
    }

    @Override
    public void onClick(View v) {
        activity.resetSelections();
    }
}
