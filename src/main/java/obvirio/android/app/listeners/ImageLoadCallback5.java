/*
 * Picasso load callback for an image held by ImageLoadCallback6. Both outcomes hide its progress
 * bar, and a failed load puts the no-image product drawable into the view instead.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;
import com.squareup.picasso.Callback;

//PicassoBitmapLoad Callback
class ImageLoadCallback5 implements Callback {
    final ImageLoadCallback6 owner;


    ImageLoadCallback5(ImageLoadCallback6 owner) {
        this.owner = owner;
    }

    @Override
    public void onError() {
        // INVISIBLE keeps the bar's space in the layout.
        owner.progressBar.setVisibility(View.INVISIBLE);
        owner.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void onSuccess() {
        owner.progressBar.setVisibility(View.INVISIBLE);
    }
}
