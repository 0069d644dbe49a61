/*
 * Reset button for the filter screen: it clears selections through clearSelections, then redraws
 * the value list.
 */
package obvirio.android.app.activities;

import android.view.View;

class FilterRefreshClickListener implements View.OnClickListener {
    private final FilterActivity2 activity;


    FilterRefreshClickListener(FilterActivity2 activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearSelections();
        // The value adapter may not exist yet, so it is refreshed only when set.
        if (activity.valueAdapter != null) {
            activity.valueAdapter.notifyDataSetChanged();
        }
    }
}
