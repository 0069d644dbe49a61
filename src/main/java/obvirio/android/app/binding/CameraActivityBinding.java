/*
 * Holds the twelve typed views of the camera screen: top, middle and bottom layouts, the camera
 * preview and graphic overlay, and the image and text views for logo, status, icon, title,
 * subtitle, hint and caption. The concrete subclass sets each of them once.
 */
package obvirio.android.app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import obvirio.android.app.view.camera.CameraSourcePreview;
import obvirio.android.app.view.camera.GraphicOverlay;

public abstract class CameraActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final GraphicOverlay graphicOverlay;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final CameraSourcePreview cameraPreview;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final RelativeLayout middleLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  /**
   * The argument order must match the subclass's super call. Swapping two views of the same type
   * would still compile but bind the wrong view.
   */
  protected CameraActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView logoImage, GraphicOverlay graphicOverlay, TextView titleText, ImageView statusImage,
      CameraSourcePreview cameraPreview, TextView subtitleText, TextView hintText,
      ImageView iconImage, TextView captionText, RelativeLayout topLayout,
      RelativeLayout middleLayout, RelativeLayout bottomLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logoImage = logoImage;
    this.graphicOverlay = graphicOverlay;
    this.titleText = titleText;
    this.statusImage = statusImage;
    this.cameraPreview = cameraPreview;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.iconImage = iconImage;
    this.captionText = captionText;
    this.topLayout = topLayout;
    this.middleLayout = middleLayout;
    this.bottomLayout = bottomLayout;
  }
}
