/*
 * Clear button handler for search: it resets the pager, empties the input and returns the screen
 * to its idle look, swapping the clear button for the search icon and hiding the category and
 * keyword titles and lists.
 */
package obvirio.android.app.activities;

import android.view.View;

class SearchResetListener implements View.OnClickListener {
    final SearchProductNewActivity activity;

    SearchResetListener(SearchProductNewActivity searchProductNewActivity) {
        this.activity = searchProductNewActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.resetPager();
        this.activity.searchInput.setText("");
        // 8 is View.GONE, so hidden views take no layout space; 0 is View.VISIBLE.
        this.activity.clearButton.setVisibility(8);
        this.activity.searchIcon.setVisibility(0);
        this.activity.categoriesTitle.setVisibility(8);
        this.activity.keywordsTitle.setVisibility(8);
        this.activity.categoriesList.setVisibility(8);
        this.activity.keywordsList.setVisibility(8);
    }
}
