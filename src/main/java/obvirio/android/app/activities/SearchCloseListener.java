/*
 * Close button handler for search: it finishes the activity, then sets a slide-in-left and
 * slide-out-right transition, which applies to this exit because it follows finish().
 */
package obvirio.android.app.activities;

import android.view.View;

class SearchCloseListener implements View.OnClickListener {
    final SearchProductNewActivity activity;

    SearchCloseListener(SearchProductNewActivity searchProductNewActivity) {
        this.activity = searchProductNewActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
        this.activity.overridePendingTransition(obvirio.android.app.R.anim.slide_in_left, obvirio.android.app.R.anim.slide_out_right);
    }
}
