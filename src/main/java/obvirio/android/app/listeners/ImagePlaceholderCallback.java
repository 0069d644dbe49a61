/*
 * Second-stage callback for the resized retry in ImageLoadCallback4. If that load also fails, it
 * sets the no-image product drawable on the holder's ImageView.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

class ImagePlaceholderCallback implements com.squareup.picasso.Callback {
  final ImageLoadCallback4 holder;

  ImagePlaceholderCallback(final ImageLoadCallback4 holder){
    this.holder=holder;
  }

  @Override
  public void onSuccess() {
  }

  @Override
  public void onError() {
    holder.imageView.setImageResource(R.drawable.icon_product_no_image);
  }
}
