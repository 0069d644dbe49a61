/*
 * Restarts growAnimation on logoImage1 each time an animation it is attached to ends, which loops
 * that animation for as long as the listener stays set; start and repeat events do nothing.
 */
package obvirio.android.app.activities;

import android.view.animation.Animation;

class LoopAnimationListener implements Animation.AnimationListener {

    final PreviewCodeActivity activity;

    LoopAnimationListener(PreviewCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        //not used in loop
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
        //not used in loop
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        activity.logoImage1.startAnimation(activity.growAnimation);
    }

}
