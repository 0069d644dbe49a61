/*
 * Last Picasso callback in the image retry chain started by ProductImageLoader. Success hides the
 * spinner. Failure also hides it and shows the no-image placeholder.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

class ProductImageLoadCallback2 implements com.squareup.picasso.Callback {
    private final ProductImageLoader holder;

    ProductImageLoadCallback2(ProductImageLoader holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        // The gray background is skipped when the loader was created with useFallback set.
        if (!holder.useFallback) {
            holder.imageView.setBackgroundColor(holder.activity.getResources().getColor(R.color.image_background_gray));
        }
        holder.progressBar.setVisibility(View.GONE);
        holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
