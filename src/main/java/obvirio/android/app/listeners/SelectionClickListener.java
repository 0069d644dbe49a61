/*
 * Opens the currency dialog from the more page with the current selection, but only when at least
 * one currency is loaded.
 */
package obvirio.android.app.listeners;

import android.view.View;

class SelectionClickListener implements View.OnClickListener {
    final MorePageFragment fragment;

    SelectionClickListener(MorePageFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (this.fragment.currencies != null && this.fragment.currencies.size() > 0) {
            this.fragment.showCurrencyDialog(this.fragment.selectedCurrencyIndex);
        }
    }
}
