/*
 * Opens the tapped product image full screen. It gathers one URL per image from the adapter's
 * list, preferring the original source and falling back to the plain source. It then logs the
 * tapped position and starts ProductFullScreenActivity with the URL list and that position.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import obvirio.android.app.util.CrashReporter;

class ImageFullScreenClickListener implements View.OnClickListener {
    final ProductDetailsActivity.ImagePagerAdapter holder;
    final int position;

    ImageFullScreenClickListener(ProductDetailsActivity.ImagePagerAdapter outer, int position) {
        this.holder= outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < holder.images.size(); i++) {
            String imgUrl = holder.images.get(i).getOriginalSrc();
            // An image with neither source is skipped. For example, three images where the second
            // has no source give a list of two URLs.
            if (!TextUtils.isEmpty(imgUrl)) {
                imageUrls.add(imgUrl);
            } else {
                imgUrl = holder.images.get(i).getSrc();
                if (!TextUtils.isEmpty(imgUrl)) {
                    imageUrls.add(imgUrl);
                }
            }
        }

        CrashReporter.recordError("PDPg-ViewPagerAdapter-onClick-image-position-"+position);

        // If no image yields a URL, no activity is started and no transition is played.
        if (imageUrls.size() > 0) {
            Intent intent = new Intent(holder.outer, ProductFullScreenActivity.class);
            intent.putExtra("position", position);
            intent.putStringArrayListExtra("imageUrls", imageUrls);

            holder.outer.startActivity(intent);
            holder.outer.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
