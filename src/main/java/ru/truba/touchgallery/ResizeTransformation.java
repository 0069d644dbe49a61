package ru.truba.touchgallery;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that scales an image down to fit inside the given width and height,
 * keeping its aspect ratio. Images that already fit are left as they are.
 */
public class ResizeTransformation implements Transformation {

	private final int width;
	private final int height;

	public ResizeTransformation(Context context, int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		// A bound of zero or less turns resizing off.
		if (width <= 0 || height <= 0 || (source.getWidth() <= width && source.getHeight() <= height)) {
			return source;
		}
		// The smaller ratio keeps both sides inside the bounds. For example, 2000x1000 into
		// 800x800 gives a ratio of 0.4 and a result of 800x400.
		float ratio = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
		// At least 1 pixel, so very thin images never scale to a zero size.
		int targetWidth = Math.max(1, Math.round(source.getWidth() * ratio));
		int targetHeight = Math.max(1, Math.round(source.getHeight() * ratio));
		Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
		// createScaledBitmap may return the source itself, which must not be recycled. A new
		// bitmap replaces the source, so the source is freed.
		if (result != source) {
			source.recycle();
		}
		return result;
	}

	@Override
	public String key() {
		// Both bounds are part of the key, so cached results of different sizes stay apart.
		return "resize(" + width + "x" + height + ")";
	}
}
