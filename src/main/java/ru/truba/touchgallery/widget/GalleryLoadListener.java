package ru.truba.touchgallery.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso target of a gallery item: shows the loaded image in the zoom view and hides the progress bar.
 */
class GalleryLoadListener implements Target {

	/**
	 * Picasso holds targets weakly, so this listener must stay referenced elsewhere while it
	 * loads.
	 */
	private final GalleryItemView itemView;

	GalleryLoadListener(GalleryItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		itemView.imageView.setImageBitmap(bitmap);
		itemView.imageView.setVisibility(View.VISIBLE);
		itemView.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {
		// On failure only the spinner is hidden; the image view keeps its earlier visibility.
		itemView.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
		itemView.progressBar.setVisibility(View.VISIBLE);
	}
}
