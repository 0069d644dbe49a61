/*
 * When the animation it listens to ends, the preview screen's primary layout is set to GONE, so it
 * no longer takes space. The secondary layout then starts the animation passed in at construction;
 * the start and repeat callbacks do nothing.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class FadeInAnimationListener implements Animation.AnimationListener {
    final  PreviewCodeActivity owner;
    final  Animation animation;

    FadeInAnimationListener( PreviewCodeActivity owner,  Animation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    public void onAnimationEnd( Animation animation) {
        this.owner.primaryLayout.setVisibility(View.GONE);
        this.owner.secondaryLayout.startAnimation(this.animation);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
