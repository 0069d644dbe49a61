/*
 * Makes the search field's cursor visible when the field is tapped.
 */
package obvirio.android.app.activities;

import android.view.View;

class SearchCursorClickListener implements View.OnClickListener {

    final SearchProductNewActivity activity;

    SearchCursorClickListener(SearchProductNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setCursorVisible(true);
    }
}
