/*
 * Chains two animations: when the animation this listener watches ends, the host's subtitle and
 * caption are made visible (0 is View.VISIBLE) and the caption starts the stored animation, so the
 * caption animates only after the first one has finished.
 */
package obvirio.android.app.activities;

import android.view.animation.Animation;

class AnimationChainListener implements Animation.AnimationListener {
    final Animation animation;
    final PreviewCodeActivity host;

    AnimationChainListener(PreviewCodeActivity previewCodeActivity, Animation animation) {
        this.host = previewCodeActivity;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.host.subtitleText.setVisibility(0);
        this.host.captionText.setVisibility(0);
        this.host.captionText.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
