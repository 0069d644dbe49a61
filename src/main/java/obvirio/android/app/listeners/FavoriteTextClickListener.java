/*
 * Click handler for the favourites text on the wish list. It logs a breadcrumb tagged with the
 * fragment's logTag, clears showEmptyView and then reloads the list.
 */
package obvirio.android.app.listeners;

import android.view.View;

import obvirio.android.app.util.CrashReporter;

class FavoriteTextClickListener implements View.OnClickListener {
    final WishListFragment fragment;

    FavoriteTextClickListener(WishListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError(fragment.logTag + "mTxtFavorite-setOnClickListener");
        fragment.showEmptyView = false;
        fragment.refreshList();

    }
}
