package obvirio.android.app.listeners;

import android.widget.ImageView;

class ImageLoadCallback4 implements c.e.a.l {
    final HomeFragment fragment;
    final c.e.a.C picassoInstance;
    final String url;
    final int width;
    final int height;
    final ImageView imageView;

    ImageLoadCallback4(final HomeFragment fragment,final c.e.a.C picassoInstance,final String url,final int width,final int height,final ImageView imageView){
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
            c.e.a.J requestCreator = picassoInstance.a(url);

            requestCreator.a(new ru.truba.touchgallery.ResizeTransformation(fragment.activity, width, height));
            requestCreator.a(imageView, new ImagePlaceholderCallback(this));
        }
    }
}
