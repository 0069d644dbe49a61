/*
 * Click handler that moves an AutoScrollViewPager back one page with smooth scrolling.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.brimevia.autoscrollviewpager.view.AutoScrollViewPager;

class PreviousPageClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final AutoScrollViewPager autoScrollViewPager;

    PreviousPageClickListener(HomeFragment fragment, AutoScrollViewPager autoScrollViewPager) {
        this.fragment = fragment;
        this.autoScrollViewPager = autoScrollViewPager;
    }

    @Override
    public void onClick(View v) {
        // The target is the current index minus one, for example from page 3 to page 2, and the
        // true flag animates the move.
        autoScrollViewPager.getViewPager().setCurrentItem(autoScrollViewPager.getViewPager().getCurrentItem() - 1, true);
    }
}
