/*
 * Progress callback for one cart row's image load. It hides the row's spinner on either outcome,
 * and on failure it retries the same URL through the adapter's Picasso loader.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.widget.ProgressBar;

import com.mikelau.croperino.R;
import com.squareup.picasso.RequestCreator;

class CartImageLoadCallback extends ru.truba.touchgallery.ProgressCallback {

    final CartFragment.CartAdapter parent;
    final String url;
    final int width;
    final int height;
    final CartFragment.CartAdapter.ItemViewHolder holder;

    CartImageLoadCallback(CartFragment.CartAdapter parent, ProgressBar bar, String url, int width, int height, CartFragment.CartAdapter.ItemViewHolder holder) {
        super(bar);
        this.parent = parent;
        this.url = url;
        this.width = width;
        this.height = height;
        this.holder = holder;
    }

    @Override
    public void onError() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        // The retry is a fresh request for the same URL, resized to the stored width and height
        // for the row's image context. It falls back to the no-image drawable if that load fails
        // too. No callback is attached to the retry, so it cannot trigger this method again.
        RequestCreator request = parent.imageLoader.load(url);
        request.transform(new ru.truba.touchgallery.ResizeTransformation(holder.productImage.getContext(), width, height));
        request.error(R.drawable.icon_product_no_image);
        request.into(holder.productImage);
    }

    @Override
    public void onSuccess() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }
}
