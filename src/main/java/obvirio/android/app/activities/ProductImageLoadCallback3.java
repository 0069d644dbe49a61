/*
 * Image-load callback for a product row that relies on ProgressCallback to manage the progress
 * bar. On failure it replaces the product image with a gray background and the no-image drawable,
 * reaching the row and the activity through its owner.
 */
package obvirio.android.app.activities;

import android.widget.ProgressBar;

import com.mikelau.croperino.R;

class ProductImageLoadCallback3 extends ru.truba.touchgallery.ProgressCallback {
    final ImageLoadCallback3 owner;

    ProductImageLoadCallback3(ImageLoadCallback3 owner, ProgressBar prog) {
        super(prog);
        this.owner = owner;
    }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    owner.holder.productImage.setBackgroundColor(owner.parent.activity.getResources().getColor(R.color.image_background_gray));
                    owner.holder.productImage.setImageResource(R.drawable.icon_product_no_image);

                }

}
