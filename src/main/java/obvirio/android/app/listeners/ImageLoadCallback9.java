/*
 * Picasso callback for a home screen image that does work only on failure, and only while the
 * fragment is attached. The stored url, size and view let onError issue a second request.
 */
package obvirio.android.app.listeners;

import android.widget.ImageView;

class ImageLoadCallback9 implements com.squareup.picasso.Callback {
    final HomeFragment fragment;
    final com.squareup.picasso.Picasso picassoInstance;
    final String url;
    final int width;
    final int height;
    final ImageView imageView;

    ImageLoadCallback9(final HomeFragment fragment,final com.squareup.picasso.Picasso picassoInstance,final String url,final int width,final int height,final ImageView imageView){
        this.fragment=fragment;
        this.picassoInstance=picassoInstance;
        this.url=url;
        this.width=width;
        this.height=height;
        this.imageView=imageView;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        // Retry the load with a resize transformation, falling back to the placeholder image
        if (fragment.isAdded()) {
            com.squareup.picasso.RequestCreator requestCreator = picassoInstance.load(url);

            requestCreator.transform(new ru.truba.touchgallery.ResizeTransformation(fragment.activity, width, height));
            // The retry reports to a ProductImageCallback wrapping this one rather than to this
            // onError, so a second failure does not re-enter here.
            requestCreator.into(imageView, new ProductImageCallback(this));
        }
    }
}
