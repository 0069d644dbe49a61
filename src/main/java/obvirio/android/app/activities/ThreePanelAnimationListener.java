/*
 * Chains animations on the preview code screen. When the watched animation ends, it reveals the
 * code input, start button and submit button, and starts one of the three animations given at
 * construction on each.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class ThreePanelAnimationListener implements Animation.AnimationListener {
    final PreviewCodeActivity owner;
    final Animation firstAnimation;
    final Animation secondAnimation;
    final Animation thirdAnimation;

    ThreePanelAnimationListener(PreviewCodeActivity activity, Animation codeFormAnimation,
                                Animation startButtonAnimation, Animation submitButtonAnimation) {

        this.owner = activity;
        this.firstAnimation = codeFormAnimation;
        this.secondAnimation = startButtonAnimation;
        this.thirdAnimation = submitButtonAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each view is made visible before its animation starts so the animation can be seen. All
        // three start in the same callback, so they run together rather than one after another.
        owner.codeInput.setVisibility(View.VISIBLE);
        owner.codeInput.startAnimation(firstAnimation);
        owner.startButton.setVisibility(View.VISIBLE);
        owner.startButton.startAnimation(secondAnimation);
        owner.submitButton.setVisibility(View.VISIBLE);
        owner.submitButton.startAnimation(thirdAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
