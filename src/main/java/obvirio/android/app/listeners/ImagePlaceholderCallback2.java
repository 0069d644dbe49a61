/*
 * Picasso callback for a gallery image held by GalleryImageCallback2. Both outcomes hide its
 * progress bar, and on error the image view shows a gray background and the no-image product icon
 * instead.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import com.squareup.picasso.Callback;

class ImagePlaceholderCallback2 implements Callback {
    final GalleryImageCallback2 holder;

    ImagePlaceholderCallback2(GalleryImageCallback2 holder) {
        this.holder = holder;
    }

    @Override
    public void onError() {
        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.imageView.setBackgroundColor(this.holder.fragment.getResources().getColor(R.color.image_background_gray));
        this.holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void onSuccess() {
        this.holder.progressBar.setVisibility(View.GONE);
    }
}
