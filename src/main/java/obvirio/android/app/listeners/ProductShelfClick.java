/*
 * Forwards a tap on a home banner item to HomeFragment.handleBannerClick, with the banner type
 * tag, the banner model and the item position.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.BannerModel;

class ProductShelfClick implements View.OnClickListener {
    final HomeFragment owner;
    final BannerModel bannerModel;

    ProductShelfClick(HomeFragment homeFragment, BannerModel bannerModel) {
        owner = homeFragment;
        this.bannerModel = bannerModel;
    }

    @Override
    public void onClick(View view) {
        // The position comes from the view tag, so "3" gives 3; a missing or non-numeric tag keeps
        // 0.
        int position = 0;
        try {
            position = Integer.parseInt(view.getTag().toString());
        } catch (Exception exception) {
        }

        owner.handleBannerClick(owner.getString(R.string.tag_type_banner), bannerModel, position);
    }
}
