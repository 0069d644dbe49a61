/*
 * Picasso callback that ends the loading state of one gallery image, hiding its progress bar and
 * showing the image whether the load succeeds or fails.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mikelau.croperino.R;

class ImageLoadCallback3 implements com.squareup.picasso.Callback {
    final ImageGalleryFragment owner;
    final ImageView imageView;
    final ProgressBar progressBar;

    ImageLoadCallback3(ImageGalleryFragment owner, ImageView imageView, ProgressBar progressBar) {
        this.owner = owner;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    public void onSuccess() {
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The view's tag records the outcome: "load_image" on success and "failed_image" on error.
        imageView.setTag("load_image");
    }

    public void onError() {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // On error the background turns white behind the placeholder drawable.
        imageView.setBackgroundColor(owner.getResources().getColor(R.color.white));
        imageView.setImageResource(R.drawable.icon_product_no_image);
        imageView.setTag("failed_image");
    }
}
