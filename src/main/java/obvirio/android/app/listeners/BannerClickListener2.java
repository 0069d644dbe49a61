/*
 * Switches a banner carousel to the banners of one layout model when a view is clicked. It builds
 * a new banner adapter for the model and hides the text of the dot whose index is held in the
 * pager's tag. It then binds the adapter at position 0, shows the label and loads the banners.
 * Finally it stores the clicked view's tag on the pager and shows the first banner's name, so the
 * pager tag carries the dot index from one click to the next.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimevia.autoscrollviewpager.view.AutoScrollViewPager;
import com.mikelau.croperino.R;

import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.LayoutModel;

class BannerClickListener2 implements View.OnClickListener {
    final HomeFragment fragment;
    final LayoutModel model;
    final AutoScrollViewPager pager;
    final LinearLayout dotLayout;
    final TextView labelView;
    final View tagView;
    final TextView nameView;

    BannerClickListener2(HomeFragment fragment, LayoutModel layoutModel, AutoScrollViewPager viewPager, LinearLayout linearLayout, TextView textView, View view, TextView textView2) {
        this.fragment = fragment;
        this.model = layoutModel;
        this.pager = viewPager;
        this.dotLayout = linearLayout;
        this.labelView = textView;
        this.tagView = view;
        this.nameView = textView2;
    }

    @Override
    public void onClick(View v) {
        com.brimevia.autoscrollviewpager.view.BannerPagerAdapter viewPager = new BannerPageView(this, fragment.activity, model, fragment.bannerItemClickListener);
        try {
            // The tag is null before the first click, and the bounds check skips an index past the
            // dots, e.g. tag 5 with three dots. Errors such as a non-Integer tag are ignored, so
            // the switch still goes ahead.
            if (pager.getTag() != null) {
                int tabHashCode = (Integer) pager.getTag();
                if (tabHashCode < dotLayout.getChildCount()) {
                    View dot = this.dotLayout.getChildAt(tabHashCode);
                    ((TextView) dot.findViewById(R.id.text)).setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
        }
        pager.bindAdapter(viewPager, 0);
        labelView.setVisibility(View.VISIBLE);
        viewPager.loadBanners();
        // This must come after the dot is hidden, because the old tag is read above; the new tag
        // is the dot hidden on the next click.
        pager.setTag(tagView.getTag());
        // Requires the model's list to hold at least one banner, since element 0 is read without a
        // check.
        nameView.setText(((BannerModel) model.getList().get(0)).getBanner_name());
    }
}
