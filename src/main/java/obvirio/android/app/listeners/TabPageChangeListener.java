/*
 * Keeps the controls around a banner pager in step with the page being shown. On each page
 * selection, the previous-arrow is dimmed and disabled on the first page, and the subtitle shows
 * the selected banner's name. The pager's tag holds the index of the tab whose layout model
 * supplies the banners. The scroll callbacks do nothing.
 */
package obvirio.android.app.listeners;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brimevia.autoscrollviewpager.view.AutoScrollViewPager;

import java.util.ArrayList;

import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.LayoutModel;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeFragment fragment;
    final AutoScrollViewPager pager;
    final ArrayList<LayoutModel> modelList;
    final ImageView previousImageView;
    final TextView subtitleView;

    TabPageChangeListener(HomeFragment fragment, AutoScrollViewPager pager, ArrayList<LayoutModel> modelList, ImageView previousImageView, TextView subtitleView) {
        this.fragment = fragment;
        this.pager = pager;
        this.modelList = modelList;
        this.previousImageView = previousImageView;
        this.subtitleView = subtitleView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 gives alpha 0.3 and a disabled arrow. Any later page gives full opacity and
        // an enabled arrow.
        previousImageView.setAlpha(position == 0 ? 0.3f : 1f);
        previousImageView.setEnabled(position != 0);
        try {
            // An untagged pager reads tab 0. If the tag is not an Integer, the cast throws and the
            // catch below leaves the subtitle unchanged.
            int tab = pager.getTag() != null ? (Integer) pager.getTag() : 0;
            // For example, tag 2 and position 1 read modelList.get(2).getList().get(1). If an
            // index is out of range or the item is not a BannerModel, the exception is swallowed
            // and the old subtitle stays.
            subtitleView.setText(((BannerModel) modelList.get(tab).getList().get(position)).getBanner_name());
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
