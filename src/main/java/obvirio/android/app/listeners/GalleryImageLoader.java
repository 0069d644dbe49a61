/*
 * Picasso callback for one page of the gallery banner adapter. Success hides the page's spinner.
 * Failure retries the same image once, resized by a ResizeTransformation built from the page index
 * and the home page item height, and passes the retry's outcome to ImageLoadCallback2.
 */
package obvirio.android.app.listeners;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.ImageInfo;

class GalleryImageLoader implements com.squareup.picasso.Callback {
    final GalleryFragment.BannerPagerAdapter owner;
    final ImageInfo imageInfo;
    final int index;
    final ImageView imageView;
    final ProgressBar progressBar;

    GalleryImageLoader(GalleryFragment.BannerPagerAdapter adapter, ProgressBar progressBar, ImageInfo imageInfo, int i, ImageView imageView) {
        this.owner = adapter;
        this.progressBar = progressBar;
        this.imageInfo = imageInfo;
        this.index = i;
        this.imageView = imageView;
    }

    @Override
    public void onError() {
        // The retry reads the fragment's resources, which are only available while it is added;
        // for a detached fragment the spinner is left as it is.
        if (this.owner.fragment.isAdded()) {
            // Retry the load with a resizing transformation
            com.squareup.picasso.RequestCreator request = this.owner.imageLoader.load(this.imageInfo.getSrc());
            request.transform(new ru.truba.touchgallery.ResizeTransformation(this.owner.context, this.index, (int) this.owner.fragment.getResources().getDimension(R.dimen.home_page_item_height)));
            request.into(this.imageView, new ImageLoadCallback2(this));
        }
    }

    @Override
    public void onSuccess() {
        this.progressBar.setVisibility(8);
    }
}
