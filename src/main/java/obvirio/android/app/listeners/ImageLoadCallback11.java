/*
 * Ends the fallback load started by ImageFallbackCallback2: it hides that callback's spinner
 * either way and shows the no-image placeholder when the retry also failed.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

class ImageLoadCallback11 implements com.squareup.picasso.Callback {
	final ImageFallbackCallback2 owner;

	ImageLoadCallback11(ImageFallbackCallback2 callback) {
		this.owner = callback;
	}

	@Override
	public void onError() {
		this.owner.progress.setVisibility(8);
		this.owner.imageView.setImageResource(R.drawable.icon_product_no_image);
	}

	@Override
	public void onSuccess() {
		this.owner.progress.setVisibility(8);
	}
}
