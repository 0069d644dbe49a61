/*
 * Picasso callback for a grid product image. In both outcomes it hides the card's loading
 * ProgressBar, and on error it also shows the no-image drawable.
 */
package obvirio.android.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mikelau.croperino.R;

class ProductImageCallback implements com.squareup.picasso.Callback {
    final ProductGridAdapter owner;
    final ProgressBar progressBar;
    final ImageView imageView;

    ProductImageCallback(ProductGridAdapter owner, ProgressBar progressBar, ImageView imageView) {
        this.owner = owner;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    public void onSuccess() {

        progressBar.setVisibility(View.GONE);
    }

    public void onError() {

        // This matches what loadImage shows when the product has no image info at all.
        imageView.setImageResource(R.drawable.icon_product_no_image);
        progressBar.setVisibility(View.GONE);
    }
}
