/*
 * Chains animations: when the bounce started by DensityAnimationRunnable ends,
 * AnimatePanelRunnable is scheduled 100 ms later.
 */
package obvirio.android.app.activities;

import android.os.Handler;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final DensityAnimationRunnable runnable;

    AnimationEndListener(DensityAnimationRunnable densityanimationrunnable) {
        runnable = densityanimationrunnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Handler() binds to the looper of the thread that delivers the animation end.
        Handler handler = new Handler();
        handler.postDelayed(new AnimatePanelRunnable(this), 100L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
