/*
 * Builds a strip of equal-width tabs, one per page of the attached ViewPager, and keeps strip and
 * pager in step both ways. A tab click sets the pager's page, and a page selection marks the
 * matching tab and scrolls it into view. setViewPager must come after the pager has its adapter,
 * because tabs are built only at that call. They come from the adapter's count and titles, so
 * later adapter changes do not appear.
 */
package obvirio.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mikelau.croperino.R;

/**
 * The tab bar over a ViewPager: one tab view (layout sliding_tab_item) per page, the selected one marked.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    private int[] dividerColors;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the scroll view's width, so weighted tabs share the full width
        // when they fit.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDividerColors(int... colors) {
        this.dividerColors = colors;
    }

    public ViewGroup getTabStripView() {
        return tabStrip;
    }

    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        // A null pager leaves the strip empty and registers no listener.
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new TabPageListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // Without an adapter no tabs are built; calling setViewPager again after setting one
        // builds them.
        if (adapter == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = inflater.inflate(R.layout.sliding_tab_item, tabStrip, false);
            TextView title = tabView.findViewById(R.id.tab_title);
            title.setText(adapter.getPageTitle(i));
            // Zero width with weight 1 gives each tab an equal share; for example, 3 pages on a
            // 900 px strip get 300 px each.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
            tabView.setOnClickListener(new TabClickListener(i));
            tabStrip.addView(tabView, params);
        }
        // Marks the pager's current page right away, because onPageSelected fires only on later
        // changes.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        // getChildAt returns null for a position with no tab, and then no scroll happens.
        // Otherwise the tab's left edge is scrolled to the strip's left.
        View selected = tabStrip.getChildAt(position);
        if (selected != null) {
            smoothScrollTo(selected.getLeft(), 0);
        }
    }

    private class TabClickListener implements OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The click only moves the pager; the tab is marked through the pager's
            // onPageSelected, which reaches selectTab.
            viewPager.setCurrentItem(position);
        }
    }

    private class TabPageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    }
}
