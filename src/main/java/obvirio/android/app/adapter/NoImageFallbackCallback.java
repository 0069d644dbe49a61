/*
 * Second-stage Picasso callback created by ImageRetryCallback. It reaches the ImageView through
 * that callback and, on error, sets the no-image drawable; success needs no action here.
 */
package obvirio.android.app.adapter;

import com.mikelau.croperino.R;

class NoImageFallbackCallback implements com.squareup.picasso.Callback {
    final ImageRetryCallback holder;

    NoImageFallbackCallback(ImageRetryCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        // both failed
        int placeholder = R.drawable.icon_product_no_image;
        holder.imageView.setImageResource(placeholder);
    }
}
