/*
 * Starts a fresh search when the keyboard's search action is pressed. It hides the keyboard,
 * cancels any pending refresh task, empties the product list and resets the search tag before
 * triggering the search.
 */
package obvirio.android.app.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchProductNewActivity activity;

    SearchEditorActionListener(SearchProductNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            activity.handler.removeCallbacks(activity.refreshTask);
            activity.products.clear();
            activity.searchTag = "";
            activity.triggerSearch();
            // Returning true marks the action handled, while other actions return false and get
            // default handling.
            return true;
        }
        return false;
    }
}
