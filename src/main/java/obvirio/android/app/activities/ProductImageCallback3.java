/*
 * A Picasso callback that hides the holder's progress bar when an image load ends, and on failure
 * also shows a no-image placeholder.
 */
package obvirio.android.app.activities;

import com.mikelau.croperino.R;

class ProductImageCallback3 implements com.squareup.picasso.Callback {
  final ImageLoadCallback4 viewHolder;

  ProductImageCallback3(ImageLoadCallback4 viewHolder) {
    this.viewHolder = viewHolder;
  }

  @Override
  public void onError() {
    // 8 is View.GONE, so the bar takes no layout space.
    ProductImageCallback3.this.viewHolder.progressBar.setVisibility(8);
    ProductImageCallback3.this.viewHolder.imageView.setImageResource(R.drawable.icon_product_no_image);
  }

  @Override
  public void onSuccess() {
    ProductImageCallback3.this.viewHolder.progressBar.setVisibility(8);
  }
}
