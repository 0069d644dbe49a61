/*
 * Picasso callback for a home-screen image. Success hides the progress bar. On failure, if the
 * fragment is still attached, it reloads imageInfo's src, resized to width by height, into the
 * same ImageView, with ProductImageLoadCallback handling that retry.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;
import privaza.android.baselib.model.ImageInfo;

class ImageLoadCallback8 implements Callback {
    final ProgressBar progressBar;
    final Picasso imageLoader;
    final ImageInfo imageInfo;
    final int width;
    final int height;
    final ImageView imageView;
    final String url;
    final HomeFragment fragment;

    ImageLoadCallback8(HomeFragment owner, ProgressBar progressBar, Picasso imageLoader, ImageInfo imageInfo, int width, int height, ImageView imageView, String url) {
        this.fragment = owner;
        this.progressBar = progressBar;
        this.imageLoader = imageLoader;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void onSuccess() {
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        // The isAdded check keeps the retry from using fragment.activity once the fragment is
        // detached.
        if (fragment.isAdded()) {
            com.squareup.picasso.RequestCreator requestCreator =
                    this.imageLoader.load(this.imageInfo.getSrc());
            requestCreator.transform(new ru.truba.touchgallery.ResizeTransformation(fragment.activity.getApplicationContext(), this.width, this.height));
            // The progress bar is not hidden on this path; the retry callback is handed this
            // object, which still holds it.
            requestCreator.into(this.imageView, new ProductImageLoadCallback(this));
        }
    }
}
