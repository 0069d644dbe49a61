/*
 * Picasso callback for a product image: a failed load shows the no-image drawable, and a
 * successful one needs no action.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

class ProductImageCallback implements com.squareup.picasso.Callback {
    final ImageLoadCallback9 holder;

    ProductImageCallback(ImageLoadCallback9 holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
