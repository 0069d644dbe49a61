/*
 * The final fallback for an image load: on failure it puts a placeholder drawable into the
 * fallback callback's image view; success does nothing.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;
import com.squareup.picasso.Callback;

class ImageErrorCallback implements Callback {
    final ImageFallbackCallback holder;

    ImageErrorCallback(ImageFallbackCallback fallbackCallback) {
        holder = fallbackCallback; }

    @Override
    public void onSuccess(){}

    @Override
    public void onError(){
        holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
