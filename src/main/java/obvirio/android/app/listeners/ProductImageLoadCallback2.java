/*
 * Gallery image callback that hands its progress bar to ProgressCallback. On error it gives the
 * holder's product image a gray background and the no-image icon. Its success override has an
 * empty body.
 */
package obvirio.android.app.listeners;

import android.widget.ProgressBar;

import com.mikelau.croperino.R;

import ru.truba.touchgallery.ProgressCallback;

class ProductImageLoadCallback2 extends ProgressCallback{

    final ProgressImageCallback owner;

    ProductImageLoadCallback2(ProgressImageCallback owner, ProgressBar progressBar) {
        super(progressBar);
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
    }
    @Override
    public void onError() {
        owner.holder.productImage.setBackgroundColor(owner.owner.fragment.getResources().getColor(R.color.image_background_gray));
        owner.holder.productImage.setImageResource(R.drawable.icon_product_no_image);

    }
}
