package obvirio.android.app.listeners;

import android.view.View;
import android.widget.ProgressBar;

class ProgressImageCallback  extends ru.truba.touchgallery.ProgressCallback {
    final int width;
    final int height;
    final ProductViewHolder holder;
    final String url;
    final ProductAdapter owner;

    ProgressImageCallback(ProductAdapter owner, ProgressBar progressBar, String url, int width, int height, ProductViewHolder holder) {
        super(progressBar);
        this.owner = owner;
        this.url = url;
        this.width = width;
        this.height = height;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
        c.e.a.J requestCreator =
                this.owner.imageLoader.a(this.url);
        requestCreator.a(new ru.truba.touchgallery.ResizeTransformation(this.owner.fragment.activity, this.width, this.height));
        requestCreator.a(this.holder.productImage, new ProductImageLoadCallback2(this, this.holder.imageProgress));
    }
}
