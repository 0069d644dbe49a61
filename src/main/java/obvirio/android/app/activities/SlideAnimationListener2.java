/*
 * Chains the preview screen's logo animations. When the watched animation ends, logoImage4 starts
 * the animation returned by createRightShiftAnimation and logoImage5 starts the activity's
 * exitAnimation.
 */
package obvirio.android.app.activities;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class SlideAnimationListener2 implements Animation.AnimationListener {
    final PreviewCodeActivity activity;

    SlideAnimationListener2(final PreviewCodeActivity previewQRActivity) {
        activity = previewQRActivity;
    }

    public void onAnimationEnd(final Animation animation) {
        final TranslateAnimation rightShiftAnimation = activity.createRightShiftAnimation();
        activity.logoImage4.startAnimation(rightShiftAnimation);
        activity.logoImage5.startAnimation(activity.exitAnimation);
    }

    public void onAnimationRepeat(final Animation animation) {
    }

    public void onAnimationStart(final Animation animation) {
    }
}
