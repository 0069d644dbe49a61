/*
 * Chains two animations: when the watched animation ends, it makes the preview activity's footer
 * text visible and starts the stored second animation on it.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class ChainedAnimationListener implements Animation.AnimationListener {

    final PreviewCodeActivity activity;
    final Animation animation;

    ChainedAnimationListener(PreviewCodeActivity activity, Animation animation1) {
        this.activity = activity;
        this.animation = animation1;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Visibility is set before the second animation starts so that the footer can be seen
        // while it animates.
        activity.footerText.setVisibility(View.VISIBLE);
        activity.footerText.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
