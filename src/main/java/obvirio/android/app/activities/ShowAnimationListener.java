/*
 * Chains the preview screen's intro sequence: when the watched animation ends, it makes the second
 * logo image visible and starts the activity's intro animation on it.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
    final PreviewCodeActivity owner;

    ShowAnimationListener(PreviewCodeActivity tc) {
        owner = tc;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.logoImage2.setVisibility(View.VISIBLE);
        owner.logoImage2.startAnimation(owner.introAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
