/*
 * Picasso callback that gives a failed image one more try. On error it reloads the same url
 * through the adapter's imageLoader, resized by ResizeTransformation to the stored width and
 * height, into the same ImageView. That second request reports to a NoImageFallbackCallback, which
 * shows the no-image drawable if it also fails.
 */
package obvirio.android.app.adapter;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

/**
 * Image fallback mechanism
 * first load -> retry -> placeholder
 */
class ImageRetryCallback implements com.squareup.picasso.Callback {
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
        // Exceptions while building or starting the retry are swallowed, leaving the view as the
        // first load left it.
        try {
            RequestCreator request = adapter.imageLoader.load(url);
            request.transform(new ru.truba.touchgallery.ResizeTransformation(adapter.context, width, height));
            request.into(imageView, new NoImageFallbackCallback(this));

        } catch (Exception e) {

        }
    }
}
