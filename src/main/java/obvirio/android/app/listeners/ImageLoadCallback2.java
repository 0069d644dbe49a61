/*
 * Final callback for a gallery page's resized retry. It hides the spinner either way, and on
 * failure it shows the no-image icon in place of the picture.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

class ImageLoadCallback2 implements com.squareup.picasso.Callback {
    final GalleryImageLoader holder;

    ImageLoadCallback2(GalleryImageLoader loader) {
        this.holder = loader;
    }

    @Override
    public void onError() {
        this.holder.progressBar.setVisibility(8);
        this.holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void onSuccess() {
        this.holder.progressBar.setVisibility(8);
    }
}
