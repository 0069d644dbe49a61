/*
 * Picasso callback for product images in the live stream product list. A successful load needs no
 * further work. A failed load paints the gray image background and swaps in the no-image
 * placeholder, so the cell is not left empty.
 */
package obvirio.android.app.activities;

import android.widget.ImageView;

import com.mikelau.croperino.R;

class LiveStreamImageErrorCallback implements com.squareup.picasso.Callback {
    private final LiveStreamingActivity.ProductListAdapter adapter;
    private final ImageView imageView;

    LiveStreamImageErrorCallback(LiveStreamingActivity.ProductListAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        imageView.setBackgroundColor(adapter.activity.getResources().getColor(R.color.image_background_gray));
        imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
