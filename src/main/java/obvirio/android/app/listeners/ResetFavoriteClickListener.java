/*
 * Click handler that sets the wish list's showEmptyView flag, hides both the list and the empty
 * view, calls showContent, then highlights the right tab and resets the left tab to the default
 * color.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

class ResetFavoriteClickListener implements View.OnClickListener {
    final WishListFragment fragment;

    ResetFavoriteClickListener(WishListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.showEmptyView = true;
        fragment.wishListView.setVisibility(View.GONE);
        fragment.showContent();
        // emptyView is hidden after showContent, so it stays hidden no matter what showContent
        // set.
        fragment.emptyView.setVisibility(View.GONE);
        fragment.rightTab.setTextColor(fragment.getResources().getColor(R.color.title_background_color));
        fragment.leftTab.setTextColor(fragment.defaultTextColor);

    }
}
