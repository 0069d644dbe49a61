/*
 * Restarts the gallery search when the refresh view is tapped.
 */
package obvirio.android.app.listeners;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final GalleryFragment fragment;

    RefreshClickListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.startSearch();
    }
}
