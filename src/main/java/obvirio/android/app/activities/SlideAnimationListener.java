/*
 * Advances the preview screen's animation chain when the watched slide ends. It stores the second
 * logo's x position in baseOffset, starts the zoom animation on the third logo, and reveals the
 * welcome text with its transition animation.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class SlideAnimationListener implements Animation.AnimationListener {
    final PreviewCodeActivity owner;

    SlideAnimationListener(PreviewCodeActivity tc) {
        owner = tc;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // baseOffset is taken at the end of the slide, before the zoom and welcome-text animations
        // begin.
        owner.baseOffset = owner.logoImage2.getX();
        owner.logoImage3.startAnimation(owner.zoomAnimation);

        owner.welcomeText.setVisibility(View.VISIBLE);
        owner.welcomeText.startAnimation(owner.transitionAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
