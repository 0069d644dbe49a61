/*
 * Wraps an AutoScrollPager in a RelativeLayout so layouts can host the banner pager as an ordinary
 * view. Both shorter constructors chain to the three-argument one, which creates the inner pager
 * and adds it as a child.
 */
package com.brimevia.autoscrollviewpager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoScrollViewPager extends RelativeLayout {

	private Context context;
	private AutoScrollPager viewPager;
	
	public AutoScrollViewPager(Context context) {
		this(context, null);

	}
	
	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AutoScrollViewPager(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		viewPager = new AutoScrollPager(context);
		this.addView(viewPager);
	}


	public AutoScrollPager getViewPager() {
		return viewPager;
	}

	/**
	 * Bind an adapter to the inner pager.
	 * @param adapter banner adapter
	 * @param interval auto scroll interval in milliseconds
	 */
	public void bindAdapter(BannerPagerAdapter adapter, int interval) {
		if(viewPager!=null) {
			// The inner pager is passed as its own target, so the adapter attaches to it and the
			// pager stores the interval.
			viewPager.attachAdapter(viewPager, adapter, interval);
		}
	}
}
