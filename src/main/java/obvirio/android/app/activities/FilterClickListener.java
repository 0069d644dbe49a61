package obvirio.android.app.activities;

import android.view.View;

/**
 * Takes the clicks on the loading overlay so that they do not reach the filter list below it.
 */
class FilterClickListener implements View.OnClickListener {

    final FilterActivity2 activity;

    FilterClickListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    /**
     * The body is empty on purpose. Setting any click listener makes the overlay clickable, and
     * that is what keeps the touches.
     */
    @Override
    public void onClick(View v) {
    }
}
