/*
 * Click handler that tells the filter activity to apply its current selections through
 * applyAndFinish.
 */
package obvirio.android.app.activities;

import android.view.View;

class FilterClickListener2 implements View.OnClickListener {
    private final FilterActivity2 activity;

    FilterClickListener2(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyAndFinish();
    }
}
