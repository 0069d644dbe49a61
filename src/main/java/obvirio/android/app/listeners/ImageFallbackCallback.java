/*
 * A Picasso callback that retries a failed image load once. The retry resizes to the given width
 * and the home item height. It chains an error callback that shows a placeholder if the retry also
 * fails.
 */
package obvirio.android.app.listeners;

import android.widget.ImageView;

import com.mikelau.croperino.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ru.truba.touchgallery.ResizeTransformation;

class ImageFallbackCallback implements Callback {
    final GalleryFragment fragment;
    final Picasso picasso;
    final String url;
    final int width;
    final ImageView imageView;

    ImageFallbackCallback(GalleryFragment homeFragment, Picasso picassoInstance, String s, int i, ImageView view) {
        fragment = homeFragment;
        picasso = picassoInstance;
        url = s;
        width = i;
        imageView = view;
    }

    @Override
    public void onSuccess(){}

    @Override
    public void onError(){
        // The retry is skipped when the fragment is no longer added, because it reads the
        // fragment's context and resources.
        if (fragment.isAdded()){
            RequestCreator requestCreator=picasso.load(url);
            requestCreator.transform(new ResizeTransformation(fragment.context,width,(int)fragment.getResources().getDimension(R.dimen.home_page_item_height)));
            requestCreator.into(imageView, new ImageErrorCallback(this));
        }
    }
}
