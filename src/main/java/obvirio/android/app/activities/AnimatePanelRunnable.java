package obvirio.android.app.activities;

import android.view.View;

class AnimatePanelRunnable implements Runnable {
    final AnimationEndListener host;

    AnimatePanelRunnable(AnimationEndListener host) {
        this.host = host;
    }

    public void run() {
        host.owner.splashScreen.logoImage6.setVisibility(View.VISIBLE);
        SplashScreen splashScreen = host.owner.splashScreen;
        splashScreen.scaleAnimation = splashScreen.createScaleAnimation(200);
        host.owner.splashScreen.logoImage2.startAnimation(host.owner.splashScreen.scaleAnimation);
        host.owner.splashScreen.scaleAnimation.setAnimationListener(new AnimationShowListener(this));
    }
}
