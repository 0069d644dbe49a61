package obvirio.android.app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import c.e.a.C;
import c.e.a.l;
import privaza.android.baselib.model.ImageInfo;

class ImageLoadCallback8 implements l {
    final ProgressBar progressBar;
    final C imageLoader;
    final ImageInfo imageInfo;
    final int width;
    final int height;
    final ImageView imageView;
    final String url;
    final HomeFragment fragment;

    ImageLoadCallback8(HomeFragment owner, ProgressBar progressBar, C imageLoader, ImageInfo imageInfo, int width, int height, ImageView imageView, String url) {
        this.fragment = owner;
        this.progressBar = progressBar;
        this.imageLoader = imageLoader;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void onSuccess() {
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        if (fragment.isAdded()) {
            c.e.a.J requestCreator =
                    this.imageLoader.a(this.imageInfo.getSrc());
            requestCreator.a(new ru.truba.touchgallery.ResizeTransformation(fragment.activity.getApplicationContext(), this.width, this.height));
            requestCreator.a(this.imageView, new ProductImageLoadCallback(this));
        }
    }
}
