package obvirio.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once the welcome animation ends, the text is made INVISIBLE, which keeps its layout space, and
 * the logo animation starts.
 */
class AnimationEndHideListener implements Animation.AnimationListener {
    final PreviewCodeActivity host;

    AnimationEndHideListener(PreviewCodeActivity host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.welcomeText.setVisibility(View.INVISIBLE);
        host.animateLogoByDensity();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
