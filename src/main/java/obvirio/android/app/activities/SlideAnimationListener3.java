/*
 * Chains two animations on logoImage5 in PreviewCodeActivity: the image becomes visible when the
 * slide starts, and when the slide ends the activity's centre sway animation starts on the same
 * image.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Animation listener in PreviewCodeActivity that shows logoImage5 and then starts its sway animation.
 */
class SlideAnimationListener3 implements Animation.AnimationListener {

    final PreviewCodeActivity activity;

    SlideAnimationListener3(PreviewCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The image is shown at the start so it is visible for the whole slide.
        activity.logoImage5.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A new sway animation is requested from the activity each time a slide ends.
        TranslateAnimation swayAnimation = activity.createCenterSwayAnimation();
        activity.logoImage5.startAnimation(swayAnimation);
    }
}
