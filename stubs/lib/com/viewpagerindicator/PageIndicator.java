// Stand-in for ViewPagerIndicator's PageIndicator (com.viewpagerindicator:library): a page change listener
// of a ViewPager; the app uses only the listener methods.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Declares none of the library's own methods, such as setViewPager or setCurrentItem.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
