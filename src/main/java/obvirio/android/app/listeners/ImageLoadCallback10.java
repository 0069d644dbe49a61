/*
 * Final callback for a cart item image retry: on failure it gives the image view a gray background
 * and the no-image placeholder, and on success it does nothing more.
 */
package obvirio.android.app.listeners;

import android.widget.ProgressBar;

import com.mikelau.croperino.R;

class ImageLoadCallback10 extends ru.truba.touchgallery.ProgressCallback {
    final RetryImageCallback retryCallback;

    ImageLoadCallback10(RetryImageCallback retryCallback, ProgressBar progress) {
        super(progress);
        this.retryCallback = retryCallback;
    }

    public void onSuccess() {
    }

    public void onError() {
        retryCallback.imageHolder.imageView.setBackgroundColor(this.retryCallback.owner.cartFragment.getResources().getColor(R.color.image_background_gray));
        this.retryCallback.imageHolder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
