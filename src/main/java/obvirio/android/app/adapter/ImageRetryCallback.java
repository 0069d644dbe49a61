package obvirio.android.app.adapter;

import android.widget.ImageView;

import c.e.a.J;

/**
 * Image fallback mechanism
 * first load -> retry -> placeholder
 */
class ImageRetryCallback implements c.e.a.l {
    final HomeLayoutAdapter adapter;
    final String url;
    final int width;
    final int height;
    final ImageView imageView;

    ImageRetryCallback(HomeLayoutAdapter adapter, String url, int width, int height, ImageView imageView) {
        this.adapter = adapter;
        this.url = url;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    public void onSuccess() {

    }

    public void onError() {
        try {
            J request = adapter.imageLoader.a(url);
            request.a(new ru.truba.touchgallery.ResizeTransformation(adapter.context, width, height));
            request.a(imageView, new NoImageFallbackCallback(this));

        } catch (Exception e) {

        }
    }
}
