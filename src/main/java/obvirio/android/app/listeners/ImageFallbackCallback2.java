/*
 * Picasso callback for one gallery image. On success it hides the spinner. On failure it retries
 * once, loading the image info's src resized to the given width and height, and hands the retry to
 * ImageLoadCallback11.
 */
package obvirio.android.app.listeners;

import android.widget.ImageView;
import android.widget.ProgressBar;

import privaza.android.baselib.model.ImageInfo;

class ImageFallbackCallback2 implements com.squareup.picasso.Callback {
	final GalleryFragment owner;
	final ProgressBar progress;
	final com.squareup.picasso.Picasso picasso;
	final ImageInfo info;
	final int width;
	final int height;
	final ImageView imageView;

	ImageFallbackCallback2(GalleryFragment fragment, ProgressBar progress, com.squareup.picasso.Picasso picasso, ImageInfo info, int width, int height, ImageView imageView) {
		this.owner = fragment;
		this.progress = progress;
		this.picasso = picasso;
		this.info = info;
		this.width = width;
		this.height = height;
		this.imageView = imageView;
	}

	@Override
	public void onSuccess() {
		// 8 is View.GONE.
		this.progress.setVisibility(8);
	}

	@Override
	public void onError() {
		// The retry is skipped when the fragment is detached, because the resize transformation
		// needs its activity. In that case the spinner is left unchanged.
		if (this.owner.isAdded()) {
			com.squareup.picasso.RequestCreator wrapper = this.picasso.load(this.info.getSrc());
			wrapper.transform(new ru.truba.touchgallery.ResizeTransformation(this.owner.activity, this.width, this.height));
			wrapper.into(this.imageView, new ImageLoadCallback11(this));
		}

	}
}
