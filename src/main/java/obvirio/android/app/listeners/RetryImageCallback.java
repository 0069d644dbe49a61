/*
 * Picasso callback for a cart item image. Success hides the progress bar. Failure loads the same
 * URL again with a resize transformation to the stored width and height and passes that outcome to
 * a second callback.
 */
package obvirio.android.app.listeners;

import android.widget.ProgressBar;

class RetryImageCallback extends ru.truba.touchgallery.ProgressCallback {
    final CartFragment2.CartAdapter.ItemViewHolder imageHolder;
    final CartFragment2.CartAdapter owner;
    final String url;
    final int width;
    final int height;

    RetryImageCallback(CartFragment2.CartAdapter owner, ProgressBar progress, String url, int width, int height, CartFragment2.CartAdapter.ItemViewHolder imageHolder) {
        super(progress);
        this.owner = owner;
        this.url = url;
        this.width = width;
        this.height = height;
        this.imageHolder = imageHolder;
    }

    public void onSuccess() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(8);
        }
    }

    // Retries the load with a resizing transformation, falling back to a placeholder image
    public void onError() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(8);
        }
        // The second load reports to the holder's image progress bar, and ImageLoadCallback10
        // handles its failure, so retries stop after one.
        com.squareup.picasso.RequestCreator request = this.owner.imageLoader.load(this.url);
        request.transform(new ru.truba.touchgallery.ResizeTransformation(this.owner.cartFragment.activity, this.width, this.height));
        request.into(this.imageHolder.imageView, new ImageLoadCallback10(this, this.imageHolder.imageProgress));
    }
}
