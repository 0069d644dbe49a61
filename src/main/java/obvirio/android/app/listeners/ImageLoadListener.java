/*
 * Picasso load callback for a gallery image: the progress bar is hidden on both outcomes, and on
 * error the image falls back to the no-image drawable.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.squareup.picasso.Callback;

import com.mikelau.croperino.R;

class ImageLoadListener implements Callback {
    final GalleryImageCallback owner;

    ImageLoadListener(GalleryImageCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        owner.progressBar.setVisibility(View.GONE);
        owner.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
