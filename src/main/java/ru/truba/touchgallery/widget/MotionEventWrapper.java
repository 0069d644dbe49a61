/*
 * Wraps a MotionEvent behind single-pointer accessors. create uses MotionEventWrapperModern when
 * that class can be loaded and otherwise falls back to this base wrapper, which accepts only
 * pointer index 0.
 */
package ru.truba.touchgallery.widget;

import android.view.MotionEvent;

public class MotionEventWrapper {

	public static MotionEventWrapper create(MotionEvent event) {
		try {
			return new MotionEventWrapperModern(event);
		} catch (VerifyError e) {
			return new MotionEventWrapper(event);
		}
	}

	protected MotionEvent event;

	protected MotionEventWrapper(MotionEvent event) {
		this.event = event;
	}

	public float getX() {
		return event.getX();
	}

	public float getY() {
		return event.getY();
	}

	private void validatePointerIndex(int pointerIndex) {
		// Donut and cupcake do not support multi-touch
		if (pointerIndex > 0) {
			throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
		}
	}

	public float getX(int pointerIndex) {
		validatePointerIndex(pointerIndex);
		return getX();
	}

	public float getY(int pointerIndex) {
		validatePointerIndex(pointerIndex);
		return getY();
	}

	public int getAction() {
		return event.getAction();
	}
}
