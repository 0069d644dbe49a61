/*
 * Picasso load callback for a product image: both outcomes hide the holder's progress bar, and a
 * failure also sets the image view to the no-image drawable.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

class ImageLoadCallback implements com.squareup.picasso.Callback {

    final ProductImageCallback holder;

    ImageLoadCallback(ProductImageCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {

        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        holder.progressBar.setVisibility(View.GONE);
        holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
