package obvirio.android.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import privaza.android.baselib.model.ImageInfo;

class ProductImageLoader implements c.e.a.l {
    final ProgressBar progressBar;
    final ProductActivity activity;
    private final c.e.a.C loader;
    private final ImageInfo imageInfo;
    private final int width;
    private final int height;
    final ImageView imageView;
    final boolean useFallback;

    ProductImageLoader(ProductActivity activity, ProgressBar progressBar, c.e.a.C loader, ImageInfo imageInfo, int width, int height, ImageView imageView, boolean useFallback) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.loader = loader;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
        this.useFallback = useFallback;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        c.e.a.J request = loader.a(imageInfo.getSrc());
        request.a(new ru.truba.touchgallery.ResizeTransformation(activity, width, height));
        request.a(imageView, new ProductImageLoadCallback2(this));
    }
}
