package obvirio.android.app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import privaza.android.baselib.model.ImageInfo;

class GalleryImageCallback implements c.e.a.l {
    final ImageInfo imageInfo;
    final int index;
    final c.e.a.C requestCreator;
    final int count;
    final ImageView imageView;
    final ProgressBar progressBar;
    final ProfileFragment fragment;

    GalleryImageCallback(ProfileFragment profileFragment, ProgressBar progressBar, c.e.a.C requestCreator, ImageInfo imageInfo, int index, int count, ImageView imageView) {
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
        if (this.fragment.isAdded()) {
            c.e.a.J request = this.requestCreator.a(this.imageInfo.getSrc());
            request.a(new ru.truba.touchgallery.ResizeTransformation(this.fragment.activity, this.index, this.count));
            request.a(this.imageView, new ImageLoadListener(this));
        }
    }

    @Override
    public void onSuccess() {
        this.progressBar.setVisibility(View.GONE);
    }
}
