/*
 * Runs on every text change in the search field. It drops the product, keyword and category
 * adapters, then shows either the idle search view when the field is empty or the searching view
 * while it schedules refreshTask.
 */
package obvirio.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mikelau.croperino.R;

class SearchTextWatcher implements TextWatcher {

    final SearchProductNewActivity activity;

    SearchTextWatcher(SearchProductNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // All three adapters are set to null on every change, whatever the text.
        activity.productAdapter = null;
        activity.keywordsAdapter = null;
        activity.categoriesAdapter = null;
        activity.fragmentContainer.setVisibility(View.INVISIBLE);
        // Both conditions hold when the field has just been cleared to empty text.
        if (count <= 0  && s.length() <= 0) {

            if (activity.progressBar.getVisibility() == View.VISIBLE) activity.progressBar.setVisibility(View.GONE);

            activity.clearButton.setVisibility(View.GONE);
            activity.searchIcon.setVisibility(View.VISIBLE);
            activity.statusText
                    .setText(activity.getResources().getString(R.string.search_title));
            activity.productList.setVisibility(View.GONE);
            activity.fragmentContainer.setVisibility(View.VISIBLE);
            // headerCount goes back to 3 in the idle state.
            activity.headerCount = 3;
        } else {
            activity.products.clear();
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.searchIcon.setVisibility(View.GONE);
            activity.noResultsLayout.setVisibility(View.VISIBLE);
            activity.statusText
                    .setText(activity.getString(R.string.search_result)
                            + " \"" + activity.searchInput.getText().toString().trim()
                            + "\"");

            // Debounce: the pending refreshTask is removed before it is posted again 600 ms later,
            // so only the last edit in a burst triggers it. Typing "abc" with 200 ms gaps runs the
            // task once, 600 ms after "c".
            activity.handler.removeCallbacks(activity.refreshTask);

            activity.progressBar.setVisibility(View.VISIBLE);
            // searchTag is cleared before showProductList is called.
            activity.searchTag = "";
            activity.showProductList();
            activity.handler.postDelayed(activity.refreshTask,
                    600L);

            // The product list is hidden and the container made invisible after showProductList,
            // and these are the values left when the change is handled.
            activity.productList.setVisibility(View.GONE);
            activity.fragmentContainer.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
