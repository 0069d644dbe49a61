/*
 * Picasso target for the splash image. It stores a loaded bitmap in the holder's splashBitmap and
 * then calls showSplashContent. A failed load also calls showSplashContent, with splashBitmap left
 * as it was, so the splash content appears whether or not the image arrives.
 */
package obvirio.android.app.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

class ProductImageTarget2 implements com.squareup.picasso.Target {
   final PreviewCodeActivity.SplashViewHolder holder;
   final PreviewCodeActivity adapter;

   ProductImageTarget2(PreviewCodeActivity.SplashViewHolder holder, PreviewCodeActivity activity) {
      this.holder = holder;
      this.adapter = activity;
   }

   @Override
   public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom loadedFrom) {
      this.holder.splashBitmap = bitmap;
      this.holder.showSplashContent();
   }

   @Override
   public void onBitmapFailed(Drawable drawable) {
      this.holder.showSplashContent();
   }

   @Override
   public void onPrepareLoad(Drawable drawable) {
   }
}
