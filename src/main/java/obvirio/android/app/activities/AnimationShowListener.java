package obvirio.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class AnimationShowListener implements Animation.AnimationListener {
    final AnimatePanelRunnable host;

    AnimationShowListener(AnimatePanelRunnable host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The pulse text is made visible before its animation starts, so the animation runs on a
        // shown view.
        host.host.runnable.fragment.pulseText.setVisibility(View.VISIBLE);
        host.host.runnable.fragment.animatePulseText();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
