/*
 * Glide target that puts a product image into a SuperImageView according to a shape label. On
 * success it hides the progress bar and enlarges images smaller than 150 px on both sides to sizes
 * taken from resources. A circle shape is then drawn with circleCrop, and any other shape as a
 * rounded-bitmap drawable. On failure it shows the no-image icon, made circular only for the
 * circle shape. No bitmap reference is kept, so onLoadCleared has nothing to release.
 */
package obvirio.android.app.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.codeforvictory.android.superimageview.SuperImageView;
import com.mikelau.croperino.R;

class ProductImageTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {

    final ProductDetailsActivity activity;
    final ProgressBar progressBar;
    final SuperImageView imageView;
    /**
     * Compared exactly for "circle" but case-insensitively for landscape and portrait; a null
     * shape throws in both callbacks.
     */
    final String shape;

    ProductImageTarget(ProductDetailsActivity productdetailsactivity, ProgressBar progressbar, SuperImageView superImageView, String s) {
        activity = productdetailsactivity;
        progressBar = progressbar;
        imageView = superImageView;
        shape = s;
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        Bitmap smallest = BitmapFactory.decodeResource(this.activity.context.getResources(),
                R.drawable.icon_product_no_image);
        androidx.core.graphics.drawable.RoundedBitmapDrawable smallestCircular = androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(this.activity.context.getResources(), smallest);
        if(shape.equals("circle"))
            smallestCircular.setCircular(true);
        imageView.setImageDrawable(smallestCircular);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition)
    {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        if((shape).equals("circle")){
            //upscale small images
            if(bitmap.getWidth() < 150 && bitmap.getHeight() < 150){
                // Both sides must be under 150, so a 149x300 image is left alone. A small circle
                // image becomes a square of pdp_image_square pixels before circleCrop.
                bitmap = Bitmap.createScaledBitmap(bitmap, (int)this.activity.getResources().getDimension(R.dimen.pdp_image_square), (int)this.activity.getResources().getDimension(R.dimen.pdp_image_square), false);
            }
            Bitmap bit = this.activity.circleCrop(bitmap);
            imageView.setImageBitmap(bit);
            imageView.invalidate();
        }
        else{
            //upscale small images
            if(bitmap.getWidth() < 150 && bitmap.getHeight() < 150){
                // Landscape becomes twice the half-width dimension wide and the half-width
                // dimension tall, a 2:1 image. Portrait becomes pdp_image_width wide and twice
                // pdp_image_height tall. Any other shape keeps its small size.
                if(shape.equalsIgnoreCase("landscape")){
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int)this.activity.getResources().getDimension(R.dimen.pdp_image_width_half)*2, (int)this.activity.getResources().getDimension(R.dimen.pdp_image_width_half), false);
                }else if(shape.equalsIgnoreCase("portrait")) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) this.activity.getResources().getDimension(R.dimen.pdp_image_width) , (int) this.activity.getResources().getDimension(R.dimen.pdp_image_height) * 2, false);
                }
            }
            // No corner radius is set here on the rounded drawable.
            androidx.core.graphics.drawable.RoundedBitmapDrawable normalBitmap = androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(this.activity.context.getResources(), bitmap);
            imageView.setImageDrawable(normalBitmap);
            imageView.invalidate();
        }
    }

    @Override public void onLoadCleared(Drawable placeholder) {
        // this is called when imageView is cleared on lifecycle call or for
        // some other reason.
        // if you are referencing the bitmap somewhere else too other than this imageView
        // clear it here as you can no longer have the bitmap
    }
}
