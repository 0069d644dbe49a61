/*
 * Moves the auto-scroll pager's inner ViewPager forward one page, with a smooth animation, each
 * time the bound view is clicked.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.brimevia.autoscrollviewpager.view.AutoScrollViewPager;

class AutoScrollNextClickListener implements View.OnClickListener {
    final HomeFragment owner;
    final AutoScrollViewPager pager;

    AutoScrollNextClickListener(HomeFragment owner, AutoScrollViewPager pager) {
        this.owner = owner;
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        // ViewPager clamps an index past the last page.
        pager.getViewPager().setCurrentItem(pager.getViewPager().getCurrentItem() + 1, true);
    }
}
