/*
 * Picasso callback for a product row in the gallery's home adapter: a failed load swaps in the
 * no-image placeholder, and a successful load changes nothing.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

class ImageErrorListener implements com.squareup.picasso.Callback {
    final GalleryFragment.HomeAdapter.ProductViewHolder owner;

    ImageErrorListener(GalleryFragment.HomeAdapter.ProductViewHolder productViewHolder) {
        owner = productViewHolder;
    }

    public void onError() {
        owner.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    public void onSuccess() {
    }
}
