/*
 * Handles the keyboard's search action on the search screen by showing any products already loaded
 * and hiding the keyboard.
 */
package obvirio.android.app.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {

    final SearchProductActivity activity;

    SearchEditorActionListener2(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Nothing is redrawn when the product list is null or empty, but the keyboard is still
            // hidden.
            if (activity.products != null && activity.products.size() > 0) {
                activity.showProducts(activity.products, activity.bindEnabled);
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // True marks the search action as handled; other actions fall through to the default
            // handling.
            return true;
        }
        return false;
    }
}
