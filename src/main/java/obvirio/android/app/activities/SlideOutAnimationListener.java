/*
 * Chains animations on the preview code screen. When the watched animation ends, logoImage3 starts
 * the activity's centre-left shift animation and logoImage4 starts the activity's
 * slideOutAnimation.
 */
package obvirio.android.app.activities;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class SlideOutAnimationListener implements Animation.AnimationListener {
    final PreviewCodeActivity owner;

    SlideOutAnimationListener(PreviewCodeActivity previewCodeActivity) {
        this.owner = previewCodeActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The shift animation is taken from the activity only once the watched animation has
        // ended, so it reflects the views' state at that moment.
        TranslateAnimation shiftAnimation = owner.createCenterLeftShiftAnimation();
        owner.logoImage3.startAnimation(shiftAnimation);
        owner.logoImage4.startAnimation(owner.slideOutAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
