package obvirio.android.app.listeners;

import android.widget.ImageView;
import android.widget.ProgressBar;

import privaza.android.baselib.model.ImageInfo;

class ImageFallbackCallback2 implements c.e.a.l {
	final HomeFragment2 owner;
	final ProgressBar progress;
	final c.e.a.C picasso;
	final ImageInfo info;
	final int width;
	final int height;
	final ImageView imageView;

	ImageFallbackCallback2(HomeFragment2 fragment, ProgressBar progress, c.e.a.C picasso, ImageInfo info, int width, int height, ImageView imageView) {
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
		this.progress.setVisibility(8);
	}

	@Override
	public void onError() {
		if (this.owner.isAdded()) {
			c.e.a.J wrapper = this.picasso.a(this.info.getSrc());
			wrapper.a(new ru.truba.touchgallery.ResizeTransformation(this.owner.activity, this.width, this.height));
			wrapper.a(this.imageView, new ImageLoadCallback11(this));
		}

	}
}
