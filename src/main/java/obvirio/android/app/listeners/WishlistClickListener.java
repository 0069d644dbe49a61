/*
 * Reloads the profile wishlist when tapped. When online, it hides the error layout, shows loading
 * and sends request 10 with a list tag and the current items. When offline, it only shows a toast.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

class WishlistClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    WishlistClickListener(ProfileFragment profileFragment) {
        fragment = profileFragment; }

    @Override
    public void onClick(View v) {
        if (fragment.networkUtils.isConnected()) {
            Bundle bundle = new Bundle();
            fragment.favoritesErrorLayout.setVisibility(View.GONE);
            fragment.wishListLoadingLayout.setVisibility(View.VISIBLE);
            bundle.putString("TAG", fragment.getString(R.string.list));
            // The fragment's current items go out unchanged with the request.
            bundle.putParcelableArrayList(fragment.getString(R.string.wish_list), fragment.wishListItems);
            fragment.sendRequest(10, bundle);
        } else {
            fragment.showToast(fragment.getString(R.string.internet_unavailble));
        }
    }
}
