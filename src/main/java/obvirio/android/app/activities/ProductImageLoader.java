/*
 * Picasso callback for a product image that retries once. If the first load succeeds, the progress
 * bar is hidden. If it fails, the image source is requested again with a resize transformation to
 * the stored width and height. ProductImageLoadCallback2 handles that second result through this
 * object's package-visible fields.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import privaza.android.baselib.model.ImageInfo;

class ProductImageLoader implements com.squareup.picasso.Callback {
    final ProgressBar progressBar;
    final ProductActivity activity;
    private final com.squareup.picasso.Picasso loader;
    private final ImageInfo imageInfo;
    private final int width;
    private final int height;
    final ImageView imageView;
    final boolean useFallback;

    ProductImageLoader(ProductActivity activity, ProgressBar progressBar, com.squareup.picasso.Picasso loader, ImageInfo imageInfo, int width, int height, ImageView imageView, boolean useFallback) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.loader = loader;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
        this.useFallback = useFallback;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        // No third attempt follows, because the second callback only shows the image or the
        // placeholder.
        com.squareup.picasso.RequestCreator request = loader.load(imageInfo.getSrc());
        request.transform(new ru.truba.touchgallery.ResizeTransformation(activity, width, height));
        request.into(imageView, new ProductImageLoadCallback2(this));
    }
}
