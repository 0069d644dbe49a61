/*
 * Progress callback for the profile screen's product image. Either outcome hides the progress bar
 * when one was given, and a failed load shows the no-image drawable instead.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.widget.ProgressBar;

import com.mikelau.croperino.R;

class ImageLoadCallback extends ru.truba.touchgallery.ProgressCallback {
    final ProfileFragment owner;

    ImageLoadCallback(ProfileFragment owner, ProgressBar progressBar) {
        super(progressBar);
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        if (this.progressBar != null)
            this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
        this.owner.productImage.setImageResource(R.drawable.icon_product_no_image);
    }
}
