/*
 * Hides the progress bar for one product image whether the load succeeds or fails. On failure it
 * loads the same source again, this time through a resize transformation built from the activity,
 * index and count. If that load also fails, the no-image drawable is shown instead.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.ImageInfo;

/**
 * Image load callback: hides the progress bar on success, reloads the image with a transformation on error.
 */
class ProductImageCallback2 implements com.squareup.picasso.Callback {

    final SearchProductActivity activity;
    final ProgressBar progressBar;
    final com.squareup.picasso.Picasso imageLoader;
    final ImageInfo imageInfo;
    final int index;
    final int count;
    final ImageView imageView;

    ProductImageCallback2(SearchProductActivity activity, ProgressBar progressBar,
                          com.squareup.picasso.Picasso imageLoader, ImageInfo imageInfo, int index, int count, ImageView imageView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.imageLoader = imageLoader;
        this.imageInfo = imageInfo;
        this.index = index;
        this.count = count;
        this.imageView = imageView;
    }

    @Override
    public void onError() {
        // The retry is started without a callback, so a second failure only leaves the error
        // drawable in place and nothing further runs.
        com.squareup.picasso.RequestCreator request = imageLoader.load(imageInfo.getSrc());
        request.transform(new ru.truba.touchgallery.ResizeTransformation(activity, index, count));
        request.error(R.drawable.icon_product_no_image);
        request.into(imageView);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }
}
