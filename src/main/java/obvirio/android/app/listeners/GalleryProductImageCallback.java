/*
 * Picasso callback for a gallery product image. Success hides the spinner; failure, while the
 * fragment is attached, loads the same source again resized to the stored size.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.ImageInfo;

class GalleryProductImageCallback implements com.squareup.picasso.Callback {
    final GalleryFragment owner;
    final ProgressBar progress;
    final com.squareup.picasso.Picasso picasso;
    final ImageInfo info;
    final int width;
    final int height;
    final ImageView imageView;

    GalleryProductImageCallback(GalleryFragment fragment, ProgressBar progress, com.squareup.picasso.Picasso picasso, ImageInfo info, int width, int height, ImageView imageView) {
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
        this.progress.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        if (this.owner.isAdded()) {
            com.squareup.picasso.RequestCreator wrapper = this.picasso.load(this.info.getSrc());
            wrapper.transform(new ru.truba.touchgallery.ResizeTransformation(this.owner.activity, this.width, this.height));
            // If the resized retry fails as well, the no-image drawable is shown; the retry
            // carries no callback, so this class hears nothing more about it.
            wrapper.error(R.drawable.icon_product_no_image);
            wrapper.into(this.imageView);
        }
    }
}
