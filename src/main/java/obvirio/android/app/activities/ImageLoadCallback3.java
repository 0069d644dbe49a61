/*
 * Tracks a product image load in a cart row. On success it hides the progress bar. On error it
 * hides the bar and starts a second load of the same URL, resized to the stored width and height,
 * into the row's product image with its own callback.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.RequestCreator;

class ImageLoadCallback3 extends ru.truba.touchgallery.ProgressCallback {

    final ShippingChargesActivity.CartAdapter parent;
    final String url;
    final int width;
    final int height;
    final ShippingChargesActivity.CartAdapter.ItemViewHolder holder;

    ImageLoadCallback3(ShippingChargesActivity.CartAdapter parent, ProgressBar bar, String url, int width, int height, ShippingChargesActivity.CartAdapter.ItemViewHolder holder) {
        super(bar);
        this.parent = parent;
        this.url = url;
        this.width = width;
        this.height = height;
        this.holder = holder;
    }

    @Override
    public void onError() {
        // The progress bar can be null, so it is checked before it is hidden.
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        RequestCreator request = parent.imageLoader.load(url);
        request.transform(new ru.truba.touchgallery.ResizeTransformation(parent.activity, width, height));
        request.into(holder.productImage, new ProductImageLoadCallback3(this, holder.imageProgress));
    }

    @Override
    public void onSuccess() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }
}
