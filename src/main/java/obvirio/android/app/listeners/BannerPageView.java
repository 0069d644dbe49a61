/*
 * Banner pager adapter built from a context, a layout model and an item-click callback, keeping a
 * reference to its owning listener; its image-loading hook is overridden with an empty body, so
 * this adapter puts no image into the page's ImageView.
 */
package obvirio.android.app.listeners;

import android.content.Context;
import android.widget.ImageView;

import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.LayoutModel;

class BannerPageView extends com.brimevia.autoscrollviewpager.view.BannerPagerAdapter {
    final BannerClickListener2 owner;

    BannerPageView(BannerClickListener2 owner, Context context, LayoutModel layout, com.brimevia.autoscrollviewpager.view.BannerPagerAdapter.ItemClickListener callback) {
        super(context, layout, callback);
        this.owner = owner;
    }

    @Override
    public void loadBannerImage(ImageView imageView, int position, BannerModel model) {
    }
}
