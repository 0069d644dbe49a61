/*
 * Picasso callback for a product image held by ImageLoadCallback8. Both outcomes hide the progress
 * bar, and an error also shows the no-image icon.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;
import com.squareup.picasso.Callback;

class ProductImageLoadCallback implements Callback{

    final ImageLoadCallback8 owner;

    ProductImageLoadCallback(ImageLoadCallback8 owner) {
        this.owner = owner;
    }

    @Override
    public void onError() {

        // The gray background is skipped only when the url field is exactly "1".
        if (!owner.url.equals("1")) {
            owner.imageView.setBackgroundColor(owner.fragment.getResources().getColor(R.color.image_background_gray));

        }
        owner.progressBar.setVisibility(View.GONE);
        owner.imageView.setImageResource(R.drawable.icon_product_no_image);

    }

    @Override
    public void onSuccess() {
        owner.progressBar.setVisibility(View.GONE);
    }
}
