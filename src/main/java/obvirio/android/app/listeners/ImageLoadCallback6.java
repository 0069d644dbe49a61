/*
 * Picasso callback for a home-screen image. On success it hides the progress bar, using INVISIBLE
 * so the bar keeps its layout space. On failure it loads the same URL again, resized to width by
 * height with ResizeTransformation, and reports to ImageLoadCallback5.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

class ImageLoadCallback6 implements com.squareup.picasso.Callback {

    final HomeFragment fragment;
    final ProgressBar progressBar;
    final String url;
    final int width;
    final int height;
    final ImageView imageView;

    ImageLoadCallback6(HomeFragment fragment, ProgressBar progressBar, String url, int width, int height, ImageView imageView) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.url = url;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError() {
        // The retry happens only while the fragment is attached, since it needs the fragment's
        // loader and activity.
        if (fragment.isAdded()) {
            com.squareup.picasso.RequestCreator req = fragment.imageLoader.load(url);
            req.transform(new ru.truba.touchgallery.ResizeTransformation(fragment.activity, width, height));
            req.into(imageView, new ImageLoadCallback5(this));
        }
    }
}
