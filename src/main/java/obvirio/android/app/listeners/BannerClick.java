/*
 * Forwards a tap on a banner page to HomeFragment.handleBannerClick, passing the banner-type tag
 * string from resources, the tapped BannerModel and its position.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.BannerModel;

class BannerClick implements com.brimevia.autoscrollviewpager.view.BannerPagerAdapter.ItemClickListener {
    final HomeFragment fragment;

    BannerClick(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onItemClick(int position, BannerModel model) {
        HomeFragment home = this.fragment;
        home.handleBannerClick(home.getString(R.string.tag_type_banner), model, position);
    }
}
