/*
 * Makes logoImage6 visible, builds a scale animation from createScaleAnimation(200), starts it on
 * logoImage2 and then attaches an AnimationShowListener that holds this runnable. Every view is
 * reached through host.runnable.fragment, a PreviewCodeActivity.
 */
package obvirio.android.app.activities;

import android.view.View;

class AnimatePanelRunnable implements Runnable {
    final AnimationEndListener host;

    AnimatePanelRunnable(AnimationEndListener host) {
        this.host = host;
    }

    public void run() {
        host.runnable.fragment.logoImage6.setVisibility(View.VISIBLE);
        PreviewCodeActivity splashScreen = host.runnable.fragment;
        splashScreen.scaleAnimation = splashScreen.createScaleAnimation(200);
        host.runnable.fragment.logoImage2.startAnimation(host.runnable.fragment.scaleAnimation);
        host.runnable.fragment.scaleAnimation.setAnimationListener(new AnimationShowListener(this));
    }
}
