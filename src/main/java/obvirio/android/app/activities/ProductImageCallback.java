package obvirio.android.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

class ProductImageCallback implements c.e.a.l {
    final ProductDetailsActivity.ImagePagerAdapter holder;
    final ProgressBar progressBar;
    final String url;
    final int width;
    final int height;
    final ImageView imageView;

    ProductImageCallback(ProductDetailsActivity.ImagePagerAdapter holder, ProgressBar progressBar, String url, int width, int height, ImageView imageView) {
        this.holder = holder;
        this.progressBar = progressBar;
        this.url = url;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        c.e.a.J request = holder.picasso.a(url);
        request.a(new ru.truba.touchgallery.ResizeTransformation(holder.context, width, height));

        request.a(imageView, new ImageLoadCallback(this));
    }
}
