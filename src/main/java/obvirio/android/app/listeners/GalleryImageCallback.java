/*
 * Image-load callback for a profile gallery image. On success it hides the progress spinner. On
 * error, if the fragment is still attached, it loads the same source again through the stored
 * loader. That second load is resized by the image's index and the total count, and it reports to
 * an ImageLoadListener wrapping this callback.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import privaza.android.baselib.model.ImageInfo;

class GalleryImageCallback implements com.squareup.picasso.Callback {
    final ImageInfo imageInfo;
    final int index;
    final com.squareup.picasso.Picasso requestCreator;
    final int count;
    final ImageView imageView;
    final ProgressBar progressBar;
    final ProfileFragment fragment;

    GalleryImageCallback(ProfileFragment profileFragment, ProgressBar progressBar, com.squareup.picasso.Picasso requestCreator, ImageInfo imageInfo, int index, int count, ImageView imageView) {
        this.fragment = profileFragment;
        this.progressBar = progressBar;
        this.requestCreator = requestCreator;
        this.imageInfo = imageInfo;
        this.index = index;
        this.count = count;
        this.imageView = imageView;
    }

    @Override
    public void onError() {
        // The retry is skipped once the fragment is detached, because the resize transform needs
        // the fragment's activity.
        if (this.fragment.isAdded()) {
            com.squareup.picasso.RequestCreator request = this.requestCreator.load(this.imageInfo.getSrc());
            request.transform(new ru.truba.touchgallery.ResizeTransformation(this.fragment.activity, this.index, this.count));
            request.into(this.imageView, new ImageLoadListener(this));
        }
    }

    @Override
    public void onSuccess() {
        // The spinner is hidden only on success; this class leaves it visible when a load fails.
        this.progressBar.setVisibility(View.GONE);
    }
}
