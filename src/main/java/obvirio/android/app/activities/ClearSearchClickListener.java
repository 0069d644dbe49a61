/*
 * Resets the search box on tap. The input text is emptied, the clear button is hidden and the
 * search icon is shown again, which puts both icons back in their empty-field state.
 */
package obvirio.android.app.activities;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final SearchProductActivity activity;

    ClearSearchClickListener(SearchProductActivity activity) {
        this.activity = activity;
    }

                        @Override
                        public void onClick(View v) {
                            activity.searchInput.setText("");
                            activity.clearButton.setVisibility(View.GONE);
                            activity.searchIcon.setVisibility(View.VISIBLE);
                        }

}
