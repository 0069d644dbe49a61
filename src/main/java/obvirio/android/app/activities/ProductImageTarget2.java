package obvirio.android.app.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

class ProductImageTarget2 implements c.e.a.P {
   final PreviewCodeActivity.SplashViewHolder holder;
   final PreviewCodeActivity adapter;

   ProductImageTarget2(PreviewCodeActivity.SplashViewHolder holder, PreviewCodeActivity activity) {
      this.holder = holder;
      this.adapter = activity;
   }

   @Override
   public void a(Bitmap bitmap, c.e.a.C.d_2 loadedFrom) {
      this.holder.splashBitmap = bitmap;
      this.holder.showSplashContent();
   }

   @Override
   public void a(Drawable drawable) {
      this.holder.showSplashContent();
   }

   @Override
   public void b(Drawable drawable) {
   }
}
