package obvirio.android.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import privaza.android.baselib.model.ImageInfo;

/**
 * Image load callback: hides the progress bar on success, reloads the image with a transformation on error.
 */
class ImageLoadCallback4 implements c.e.a.l {

    final SearchProductNewActivity activity;
    final ProgressBar progressBar;
    final c.e.a.C imageLoader;
    final ImageInfo imageInfo;
    final int index;
    final int count;
    final ImageView imageView;

    ImageLoadCallback4(SearchProductNewActivity activity, ProgressBar progressBar,
                       c.e.a.C imageLoader, ImageInfo imageInfo, int index, int count, ImageView imageView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.imageLoader = imageLoader;
        this.imageInfo = imageInfo;
        this.index = index;
        this.count = count;
        this.imageView = imageView;
    }

    @Override
    public void onError() {
        c.e.a.J request = imageLoader.a(imageInfo.getSrc());
        request.a(new ru.truba.touchgallery.ResizeTransformation(activity, index, count));
        request.a(imageView, new ProductImageCallback3(this));
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }
}
