package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import ru.truba.touchgallery.widget.ZoomImageView;

/**
 * ViewPager of full-screen images: while the current image is zoomed and can still move,
 * drags go to the image instead of turning the page.
 */
public class GalleryViewPager extends ViewPager {

	ZoomImageView mCurrentView;
	private float lastX;

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Records where the touch started, so the first move has a reference point.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastX = event.getX();
		}
		// Only a zoomed image (scale above 1) can take drags. At normal scale the pager turns
		// pages.
		if (mCurrentView != null && mCurrentView.getScale() > 1f) {
			// Pinches stay with the image, and so do drags it can still follow. For example,
			// moving from x=100 to x=120 passes 20 to canScrollHorizontallyBy.
			if (event.getPointerCount() > 1 || mCurrentView.canScrollHorizontallyBy(event.getX() - lastX)) {
				lastX = event.getX();
				return false;
			}
		}
		// Updated on every event, so each delta covers a single move.
		lastX = event.getX();
		try {
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			// pointer index out of range when fingers go up in quick succession
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Same pointer-index error as in onInterceptTouchEvent; the event is dropped.
		try {
			return super.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
