package com.brimevia.autoscrollviewpager.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ViewPager that moves one page forward each interval. A Timer thread fires the tick, and the page
 * change runs on the thread that created the pager's handler.
 */
public class AutoScrollPager extends ViewPager {
	
	//control auto scroll
	private boolean running;

	//time interval
	private int interval = 0;
	
	//auto scroll task
	private Runnable scrollTask = new AutoScrollRunnable(this);
	
	private int currentPage;
	
	private Timer timer;

	public AutoScrollPager(Context context) {
		this(context, null);
		replaceScroller();
	}

	public AutoScrollPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		replaceScroller();
	}

	/**
	 * Replace the pager's scroller with a slower one via reflection.
	 */
	private void replaceScroller() {
		try {
			// Reflection on the private "mScroller" field. If the field is absent or inaccessible,
			// the exception is printed and the default scroller stays.
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(this, new SlowScroller (getContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static final class UiHandler extends Handler {

	}
	
	/**
	 * Handler() binds to the looper of the thread that builds the view, normally the UI thread, so
	 * posted scrolls run there.
	 */
	private UiHandler handler = new UiHandler();

	private static final class AutoScrollRunnable implements Runnable {
		final AutoScrollPager pager;

		AutoScrollRunnable(AutoScrollPager autoScrollPager) {
			pager = autoScrollPager;
		}

		@Override
		public void run() {
			pager.scrollToNext();
		}
	}

	private class AutoScrollTask extends TimerTask {
		
		@Override
		public void run() {
			// Runs on the Timer thread; posting hands the page change to the UI thread, where
			// views may be touched.
			handler.post(scrollTask);
		}
	}
	 
	
	/**
	 * Attach an adapter to this pager.
	 * @param pager pager to associate with the adapter
	 * @param adapter banner adapter
	 * @param interval auto scroll interval in milliseconds
	 */
	public void attachAdapter(AutoScrollPager pager, BannerPagerAdapter adapter, int interval) {
		adapter.associateWith(pager, adapter);
		this.interval = interval;
	}
	
	/**
	 * Scroll to next banner page.
	 */
	final void scrollToNext() {
		currentPage = getCurrentItem();
		// Wraps to 0 at the last item. With a count of Integer.MAX_VALUE this only happens at
		// MAX_VALUE - 1.
		if (currentPage == getAdapter().getCount() - 1) {
			currentPage = 0;
		} else {
			currentPage++;
		}
		this.setCurrentItem(currentPage);
	    // Maps the virtual page to a banner index. With limit 4, page 1073741821 reports 1.
	    onPagePositionChanged(currentPage % ((BannerPagerAdapter) getAdapter()).getItemLimit());
	}
	
	/**
	 * Override call back to control.
	 * @param position banner index of the current page
	 */
	public void onPagePositionChanged(int position) {
		if(getParent()==null) {
			
		}
	}

	/**
	 * Callback when limit changed.
	 * @param limit item limit
	 */
	public void onLimitChanged(int limit) {

	}

	/**
	 * Handle touch event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Restarting on ACTION_UP gives a swiped page a full interval again, but only while auto
		// scroll is on.
		if (ev.getAction() == MotionEvent.ACTION_UP && running) {
			startAutoScroll();
		}
		return super.onTouchEvent(ev);
	}
	
	/*------------------------------------ Schedule Task-----------------------------------*/
	/**
	 * Schedule task for next show.
	 */
	private void scheduleTimer() {
		running = true;
		if(timer==null) {
			timer = new Timer();
		}
		// First tick after one interval, then every interval. Timer rejects a period <= 0, so
		// callers check interval first.
		timer.schedule(new AutoScrollTask(), interval, interval);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// After a re-attach, scrolling resumes only if it was running when detached, because
		// detaching leaves running set.
		if (running && timer == null && interval > 0) {
			scheduleTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			// A cancelled Timer cannot be reused, so it is dropped. Pending posts are removed so
			// no scroll runs after detach.
			timer.cancel();
			timer = null;
		}
		handler.removeCallbacks(scrollTask);
	}
	
	
	
	/*---------------------------------- External Methods---------------------------------*/
	/**
	 * Check auto scroll status.
	 * @return true while auto scrolling
	 */
	public boolean isAutoScrolling() {
		return running;
	}
	
	/**
	 * Stop auto scroll
	 */
	public void stopAutoScroll() {
		running = false;
		if(timer!=null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * Start auto scroll
	 */
	public void startAutoScroll() {
		if(((BannerPagerAdapter) getAdapter()).getItemLimit()==0) {
			return;
		} else {
			// Stopping first ensures only one Timer ever ticks.
			stopAutoScroll();
			if(interval>0) {
				scheduleTimer();
			}
		}
	}

	
	public class SlowScroller extends Scroller {
		
		public SlowScroller(Context context) {
			super(context, new DecelerateInterpolator());
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// The requested duration is ignored, so every animated page change takes 1100 ms.
			super.startScroll(startX, startY, dx, dy, 1100);
		}	
	}
}
