/*
 * Chains animations on the preview code screen. When the animation it listens to ends, it shows
 * the tagline text and starts the animation given at construction on it.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener2 implements Animation.AnimationListener {
    final PreviewCodeActivity owner;
    final Animation animation;

    ShowAnimationListener2(PreviewCodeActivity previewCodeActivity, Animation animation) {
        this.owner = previewCodeActivity;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.tagLineText.setVisibility(View.VISIBLE);
        // Uses the stored animation, not the callback's parameter, which is the one that just
        // ended.
        owner.tagLineText.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
