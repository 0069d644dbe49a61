/*
 * Picasso callback for a wish-list image: success hides its spinner, and failure loads the same
 * source again, resized to the stored width and height.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import privaza.android.baselib.model.ImageInfo;

class GalleryImageCallback2 implements com.squareup.picasso.Callback {
    final ImageInfo imageInfo;
    final int width;
    final com.squareup.picasso.Picasso imageLoader;
    final int height;
    final ImageView imageView;
    final ProgressBar progressBar;
    final WishListFragment fragment;

    GalleryImageCallback2(WishListFragment wishListFragment, ProgressBar progressBar, com.squareup.picasso.Picasso imageLoader, ImageInfo imageInfo, int width, int height, ImageView imageView) {
        this.fragment = wishListFragment;
        this.progressBar = progressBar;
        this.imageLoader = imageLoader;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    @Override
    public void onError() {
        // The retry needs the fragment's context, so a detached fragment leaves the failed load as
        // it is.
        if (this.fragment.isAdded()) {
            com.squareup.picasso.RequestCreator request = this.imageLoader.load(this.imageInfo.getSrc());
            request.transform(new ru.truba.touchgallery.ResizeTransformation(this.fragment.context, this.width, this.height));
            // The retry reports to an ImagePlaceholderCallback2 built around this callback rather
            // than to this onError, so this method does not call itself.
            request.into(this.imageView, new ImagePlaceholderCallback2(this));
        }
    }

    @Override
    public void onSuccess() {
        this.progressBar.setVisibility(View.GONE);
    }
}
