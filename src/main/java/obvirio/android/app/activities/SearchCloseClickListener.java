/*
 * Closes the search screen when the close view is tapped and plays the slide_in_left and
 * slide_out_right animations for the transition.
 */
package obvirio.android.app.activities;

import android.view.View;

class SearchCloseClickListener implements View.OnClickListener {
    private final SearchProductActivity activity;

    SearchCloseClickListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(obvirio.android.app.R.anim.slide_in_left, obvirio.android.app.R.anim.slide_out_right);
    }
}
