/*
 * Progress callback for one gallery image load. If the load fails, it paints the holder's image
 * view gray and shows the no-image icon; success adds nothing here.
 */
package obvirio.android.app.listeners;

import android.widget.ProgressBar;

import com.mikelau.croperino.R;

class GalleryImageLoadCallback extends ru.truba.touchgallery.ProgressCallback {
    final GalleryImageLoader holder;

    GalleryImageLoadCallback(GalleryImageLoader holder, ProgressBar progressBar) {
        super(progressBar);
        this.holder = holder;
    }

    @Override
    public void onError() {
        this.holder.imageView.setBackgroundColor(this.holder.owner.fragment.getResources().getColor(R.color.image_background_gray));
        this.holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void onSuccess() {
    }
}
