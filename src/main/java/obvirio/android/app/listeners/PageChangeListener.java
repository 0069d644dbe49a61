/*
 * Redraws the page indicators of a home banner whenever a page is selected, using the layout's
 * limit as the number of dots.
 */
package obvirio.android.app.listeners;

import privaza.android.baselib.model.LayoutModel;

class PageChangeListener implements com.viewpagerindicator.PageIndicator {
    final HomeFragment.HomeAdapter pagerAdapter;
    final HomeFragment.HomeAdapter.BannerViewHolder viewHolder;
    final LayoutModel layout;

    PageChangeListener(HomeFragment.HomeAdapter pagerAdapter, HomeFragment.HomeAdapter.BannerViewHolder viewHolder, LayoutModel layout) {
        this.pagerAdapter = pagerAdapter;
        this.viewHolder = viewHolder;
        this.layout = layout;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // The modulo maps a pager position to a dot; with a limit of 5, position 7 marks dot 2.
        this.pagerAdapter.fragment.addPageIndicators(this.viewHolder.indicatorLayout, this.layout.getLimit(), position % this.layout.getLimit());
    }
}
