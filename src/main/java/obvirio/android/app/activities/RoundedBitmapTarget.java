/*
 * Picasso target that fills the activity's logo image. A downloaded bitmap is shown unchanged.
 * When loading fails, the placeholder drawable is redrawn with rounded corners and shown instead.
 * Errors in either path are sent as error reports.
 */
package obvirio.android.app.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.ErrorReportTask;

/**
 * Picasso keeps only a weak reference to a Target, so whoever passes this instance in must hold it
 * until loading ends.
 */
class RoundedBitmapTarget implements com.squareup.picasso.Target {
  final BaseActivity activity;

  RoundedBitmapTarget(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom info) {
    try {
      // Successful loads are not rounded; only the failure placeholder gets rounded corners.
      activity.logoImage.setImageBitmap(bitmap);
    } catch (Exception e) {
      new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", RoundedBitmapTarget.class.getSimpleName()).execute();
    }
  }

  @Override
  public void onBitmapFailed(Drawable drawable) {
    try {
      // The placeholder must be a BitmapDrawable; any other drawable type throws
      // ClassCastException, which is caught and reported.
      Bitmap bitmap = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.placeholder_ss)).getBitmap();
      // The output bitmap matches the placeholder's size and pixel config, so the shader maps
      // pixel for pixel.
      Bitmap roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
      Canvas canvas = new Canvas(roundBitmap);
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      // The source bitmap becomes the paint's fill, so drawing a shape copies the placeholder's
      // pixels inside that shape.
      paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
      // A corner radius of 20 px on both axes; only pixels inside the rounded rectangle are
      // painted into the new bitmap.
      canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), 20, 20, paint);
      activity.logoImage.setImageBitmap(roundBitmap);
    } catch (Exception e) {
      new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", RoundedBitmapTarget.class.getSimpleName()).execute();
    }
  }

  @Override
  public void onPrepareLoad(Drawable drawable) {

  }
}
