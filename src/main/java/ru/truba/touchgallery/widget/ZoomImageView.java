/*
 * One Matrix maps the drawable to the screen. fitImage resets it to a centered fit whenever the
 * drawable or the view size changes, pinches scale it about the focus point, and drags translate
 * it. After each pinch or drag, keepInside re-centers the image or pulls it back. The scale field
 * tracks zoom relative to the fit, and both GalleryViewPager and canScrollHorizontallyBy read it.
 */
package ru.truba.touchgallery.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image to the view and lets the user pinch to zoom (1x to 4x)
 * and drag the zoomed image, which is kept inside the view.
 */
public class ZoomImageView extends ImageView {

	static final float MIN_SCALE = 1f;
	static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float scale = 1f;
	private float lastX;
	private float lastY;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// This clamps each step so scale stays between 1 and 4. At scale 3, a pinch factor
				// of 2 is cut to 4/3, giving 4. At scale 1, a factor of 0.5 becomes 1, so nothing
				// changes.
				float factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
				scale *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInside();
				return true;
			}
		});
	}

	public float getScale() {
		return scale;
	}

	/** True when the zoomed image can still move in the given horizontal direction (dx > 0: to the right). */
	public boolean canScrollHorizontallyBy(float dx) {
		if (scale <= MIN_SCALE) return false;
		RectF bounds = imageBounds();
		if (bounds == null) return false;
		// Moving right is possible while the image's left edge is past 0. Moving left is possible
		// while its right edge is beyond the view width.
		return dx > 0 ? bounds.left < 0 : bounds.right > getWidth();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	private void fitImage() {
		Drawable drawable = getDrawable();
		scale = 1f;
		matrix.reset();
		// Before layout, or for a drawable with no intrinsic size, the matrix stays identity.
		// onSizeChanged fits the image again once the view has a size.
		if (drawable != null && getWidth() > 0 && getHeight() > 0
				&& drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		setImageMatrix(matrix);
	}

	private RectF imageBounds() {
		Drawable drawable = getDrawable();
		if (drawable == null) return null;
		RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(bounds);
		return bounds;
	}

	private void keepInside() {
		RectF bounds = imageBounds();
		if (bounds == null) return;
		float dx = 0, dy = 0;
		// An image narrower than the view is centered. For example, a view 1080 wide and an image
		// 800 wide at left 50 give dx = 140 - 50 = 90. A wider image has any gap at either edge
		// closed.
		if (bounds.width() <= getWidth()) dx = (getWidth() - bounds.width()) / 2f - bounds.left;
		else if (bounds.left > 0) dx = -bounds.left;
		else if (bounds.right < getWidth()) dx = getWidth() - bounds.right;
		if (bounds.height() <= getHeight()) dy = (getHeight() - bounds.height()) / 2f - bounds.top;
		else if (bounds.top > 0) dy = -bounds.top;
		else if (bounds.bottom < getHeight()) dy = getHeight() - bounds.bottom;
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees each event first, so its pinch state is current when
		// isInProgress is checked below.
		scaleDetector.onTouchEvent(event);
		MotionEventWrapper wrapper = MotionEventWrapper.create(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = wrapper.getX();
				lastY = wrapper.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!scaleDetector.isInProgress() && scale > MIN_SCALE) {
					matrix.postTranslate(wrapper.getX() - lastX, wrapper.getY() - lastY);
					keepInside();
				}
				lastX = wrapper.getX();
				lastY = wrapper.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// When one of two fingers lifts, the last position moves to the finger that stays.
				// That is index 1 if index 0 lifted, and index 0 otherwise, so the next move does
				// not jump.
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(remaining);
				lastY = event.getY(remaining);
				break;
			case MotionEvent.ACTION_UP:
				if (scale == MIN_SCALE) performClick();
				break;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
