/*
 * Opens the home fragment's search when its view is clicked.
 */
package obvirio.android.app.listeners;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    ReloadClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openSearch();
    }
}
