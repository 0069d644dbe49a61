/*
 * Picasso callback for one customer image that hides the progress bar and shows the image view
 * whether the load succeeds or fails.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mikelau.croperino.R;

class ImageLoadCallback7 implements com.squareup.picasso.Callback {
    final CustomerImagesFragment fragment;
    final ImageView imageView;
    final ProgressBar progressBar;

    ImageLoadCallback7(CustomerImagesFragment customerImagesFragment, ImageView imageView, ProgressBar progressBar) {
        this.fragment = customerImagesFragment;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess() {
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * If the load fails, the view is still made visible, but with a white background and the
     * no-image icon, so the cell shows a placeholder instead of staying blank.
     */
    @Override
    public void onError() {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setBackgroundColor(fragment.getResources().getColor(R.color.white));
        imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
