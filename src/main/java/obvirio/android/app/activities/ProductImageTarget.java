package obvirio.android.app.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.codeforvictory.android.superimageview.SuperImageView;
import com.mikelau.croperino.R;

class ProductImageTarget extends com.bumptech.glide.f.a.c_2<Bitmap> {

    final ProductDetailsActivity activity;
    final ProgressBar progressBar;
    final SuperImageView imageView;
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
        androidx.core.graphics.drawable.c_2 smallestCircular = androidx.core.graphics.drawable.d_2.a(this.activity.context.getResources(), smallest);
        if(shape.equals("circle"))
            smallestCircular.a(true);
        imageView.setImageDrawable(smallestCircular);
    }

    @Override
    public void a(Bitmap bitmap, com.bumptech.glide.f.b.b_2<? super Bitmap> transition)
    {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        if((shape).equals("circle")){
            //upscale small images
            if(bitmap.getWidth() < 150 && bitmap.getHeight() < 150){
                bitmap = Bitmap.createScaledBitmap(bitmap, (int)this.activity.getResources().getDimension(2131165652), (int)this.activity.getResources().getDimension(2131165652), false);
            }
            Bitmap bit = this.activity.circleCrop(bitmap);
            imageView.setImageBitmap(bit);
            imageView.invalidate();
        }
        else{
            //upscale small images
            if(bitmap.getWidth() < 150 && bitmap.getHeight() < 150){
                if(shape.equalsIgnoreCase("landscape")){
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int)this.activity.getResources().getDimension(2131165650)*2, (int)this.activity.getResources().getDimension(2131165650), false);
                }else if(shape.equalsIgnoreCase("portrait")) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) this.activity.getResources().getDimension(2131165654) , (int) this.activity.getResources().getDimension(2131165648) * 2, false);
                }
            }
            androidx.core.graphics.drawable.c_2 normalBitmap = androidx.core.graphics.drawable.d_2.a(this.activity.context.getResources(), bitmap);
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
