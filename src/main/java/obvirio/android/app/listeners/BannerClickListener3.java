/*
 * Forwards a banner tap to HomeFragment.handleBannerClick with the banner type tag, the banner and
 * its position, all fixed when the listener is created for that banner.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.BannerModel;

class BannerClickListener3 implements View.OnClickListener {
    final HomeFragment owner;
    final BannerModel bannerModel;
    final int position;

    BannerClickListener3(HomeFragment homeFragment, BannerModel bannerModel, int position) {
        owner = homeFragment;
        this.bannerModel = bannerModel;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.handleBannerClick(owner.getString(R.string.tag_type_banner), bannerModel, position);
    }
}
