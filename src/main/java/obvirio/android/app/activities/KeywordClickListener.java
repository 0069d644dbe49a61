/*
 * Puts a tapped keyword suggestion into the search box. When connected, it moves the cursor to the
 * end, resets paging and runs the search; when offline, it shows a connectivity toast.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class KeywordClickListener implements View.OnClickListener {
    final SearchProductNewActivity.SuggestionAdapter holder;
    final String keyword;

    KeywordClickListener(SearchProductNewActivity.SuggestionAdapter holder, String keyword) {
        this.holder = holder;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown here is caught and discarded, so the click handler never propagates
        // one.
        try {
            // Tapping the keyword already in the box, ignoring case, does nothing, so the same
            // search is not rerun.
            if (!holder.outer.searchInput.getText().toString().equalsIgnoreCase(keyword)) {
                holder.outer.searchInput.setText(keyword);
                CrashReporter.recordError(holder.outer.TAG + "Keyword-setOnClickListener" + keyword);
                if (holder.outer.appConfigManager.isConnected()) {
                    holder.outer.searchInput.setSelection(holder.outer.searchInput.getText().length());
                    holder.outer.resetPager();
                    holder.outer.triggerSearch();
                } else {
                    holder.outer.showToast(holder.outer.getString(R.string.check_internet));
                }
            }
        } catch (Exception e) {

        }
    }
}
