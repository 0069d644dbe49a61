/*
 * Runs live search as the user types. Each change drops the current adapter and hides the results
 * area, then either schedules a search or returns the screen to its idle state. Only onTextChanged
 * does any work.
 */
package obvirio.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mikelau.croperino.R;

class SearchTextWatcher2 implements TextWatcher {

    final SearchProductActivity activity;

    SearchTextWatcher2(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.adapter = null;
        activity.fragmentContainer.setVisibility(View.INVISIBLE);
        // Any remaining text counts as a query; an empty field returns the screen to idle.
        if (count > 0 || s.length() > 0) {
            activity.products.clear();
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.searchIcon.setVisibility(View.GONE);
            activity.resultsHeader.setText(activity.getString(R.string.string_showing_results_for) + " " + "\"" + activity.searchInput.getText().toString().trim() + "\"");
            // The pending runnable is removed before it is posted again, which debounces typing:
            // the search runs only after the text has stayed unchanged for 600 ms. For example,
            // three letters typed 200 ms apart start one search, 600 ms after the last letter.
            activity.searchHandler.removeCallbacks(activity.searchRunnable);
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.searchTag = "";
            activity.searchHandler.postDelayed(activity.searchRunnable, 600);
            activity.recyclerView.setVisibility(View.GONE);
            activity.fragmentContainer.setVisibility(View.INVISIBLE);
        } else {
            // In the idle state the spinner and clear button are hidden, and the search icon and
            // fragment container are shown.
            if (activity.progressBar.getVisibility() == View.VISIBLE)
                activity.progressBar.setVisibility(View.GONE);
            activity.clearButton.setVisibility(View.GONE);
            activity.searchIcon.setVisibility(View.VISIBLE);
            activity.resultsHeader.setText(activity.getResources().getString(R.string.search_text));
            activity.recyclerView.setVisibility(View.GONE);
            activity.fragmentContainer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
