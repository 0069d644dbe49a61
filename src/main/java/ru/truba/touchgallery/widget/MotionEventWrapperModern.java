/*
 * Reads the coordinates of any pointer by index straight from the wrapped MotionEvent, and reports
 * the pointer count. An index must be below getPointerCount().
 */
package ru.truba.touchgallery.widget;

import android.view.MotionEvent;

/**
 * Multi-touch MotionEvent access (every pointer, not only the first).
 */
public class MotionEventWrapperModern extends MotionEventWrapper {

	protected MotionEventWrapperModern(MotionEvent event) {
		super(event);
	}

	@Override
	public float getX(int pointerIndex) {
		return event.getX(pointerIndex);
	}

	@Override
	public float getY(int pointerIndex) {
		return event.getY(pointerIndex);
	}

	public int getPointerCount() {
		return event.getPointerCount();
	}
}
