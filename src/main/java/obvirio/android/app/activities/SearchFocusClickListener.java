/*
 * Makes the search field's text cursor visible when the view this listener is set on is tapped;
 * nothing here hides the cursor again.
 */
package obvirio.android.app.activities;

import android.view.View;

class SearchFocusClickListener implements View.OnClickListener {
    final SearchProductActivity activity;

    SearchFocusClickListener(SearchProductActivity activity) {
        this.activity = activity;
    }

                        @Override
                        public void onClick(View v) {

                            activity.searchInput.setCursorVisible(true);
                        }

}
