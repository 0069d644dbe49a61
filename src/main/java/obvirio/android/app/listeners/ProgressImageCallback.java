/*
 * Picasso callback for a checkout summary product image. Both outcomes hide the inherited progress
 * bar when one was given. On error, it retries loading url, resized to width by height, into the
 * holder's product image.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.widget.ProgressBar;

class ProgressImageCallback  extends ru.truba.touchgallery.ProgressCallback {
    final int width;
    final int height;
    final CheckoutSummaryFragment.ProductAdapter.ProductViewHolder holder;
    final String url;
    final CheckoutSummaryFragment.ProductAdapter owner;

    ProgressImageCallback(CheckoutSummaryFragment.ProductAdapter owner, ProgressBar progressBar, String url, int width, int height, CheckoutSummaryFragment.ProductAdapter.ProductViewHolder holder) {
        super(progressBar);
        this.owner = owner;
        this.url = url;
        this.width = width;
        this.height = height;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        // progressBar comes from ProgressCallback and may be null, hence the checks in both
        // callbacks.
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
        com.squareup.picasso.RequestCreator requestCreator =
                this.owner.imageLoader.load(this.url);
        requestCreator.transform(new ru.truba.touchgallery.ResizeTransformation(this.owner.fragment.activity, this.width, this.height));
        // The retry reports to the holder's imageProgress, not to the progressBar given to this
        // callback.
        requestCreator.into(this.holder.productImage, new ProductImageLoadCallback2(this, this.holder.imageProgress));
    }
}
