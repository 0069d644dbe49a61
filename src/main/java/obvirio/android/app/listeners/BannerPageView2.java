/*
 * Banner pager adapter tied to a home adapter that passes context, layout and click listener to
 * the library base class. It overrides banner image loading with an empty body, so this subclass
 * loads no images itself.
 */
package obvirio.android.app.listeners;

import android.content.Context;
import android.widget.ImageView;

import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.LayoutModel;

class BannerPageView2 extends com.brimevia.autoscrollviewpager.view.BannerPagerAdapter {
    final HomeFragment.HomeAdapter pagerAdapter;

    BannerPageView2(HomeFragment.HomeAdapter pagerAdapter2, Context context, LayoutModel layoutModel, com.brimevia.autoscrollviewpager.view.BannerPagerAdapter.ItemClickListener listener) {
        super(context, layoutModel, listener);
        this.pagerAdapter = pagerAdapter2;
    }

    public void loadBannerImage(ImageView imageView, int position, BannerModel bannerModel) {
    }
}
