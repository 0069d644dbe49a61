/*
 * Picasso target for the splash logo. A loaded bitmap is stored on the holder and shown on the
 * activity's backgroundImage when showLogoOnSplash is exactly "1"; for any other value the image
 * view is hidden. The failure and prepare callbacks do nothing, so after a failed load
 * backgroundImage keeps whatever state it had.
 */
package obvirio.android.app.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

class ProductImageLoadCallback implements com.squareup.picasso.Target {
   final PreviewCodeActivity.SplashViewHolder holder;
   final PreviewCodeActivity adapter;

   ProductImageLoadCallback(PreviewCodeActivity.SplashViewHolder holder, PreviewCodeActivity activity) {
      this.holder = holder;
      this.adapter = activity;
   }

   @Override
   public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom loadedFrom) {
      this.holder.logoBitmap = bitmap;
      if(this.holder.logoBitmap != null) {
         if(this.adapter.showLogoOnSplash.equals("1")) {
            this.adapter.backgroundImage.setVisibility(View.VISIBLE);
            this.adapter.backgroundImage.setImageBitmap(this.holder.logoBitmap);
         } else {
            this.adapter.backgroundImage.setVisibility(View.GONE);
         }
      }

   }

   @Override
   public void onBitmapFailed(Drawable drawable) {
   }

   @Override
   public void onPrepareLoad(Drawable drawable) {
   }
}
