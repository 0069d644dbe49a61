/*
 * Opens MorePageFragment's language dialog at the currently selected index; a tap does nothing
 * while languages is null or empty.
 */
package obvirio.android.app.listeners;

import android.view.View;

class MoreListClickListener implements View.OnClickListener {
    final MorePageFragment moreFragment;

    MoreListClickListener(MorePageFragment morePageFragment) {
        this.moreFragment = morePageFragment;
    }

    @Override
    public void onClick(View v) {
        if (moreFragment.languages!=null && moreFragment.languages.size()>0) {
            moreFragment.showLanguageDialog(moreFragment.selectedLanguageIndex);
        }
    }
}
