/*
 * When the animation it listens to ends, the preview screen's secondary layout becomes INVISIBLE,
 * which hides it but keeps its space. The tertiary layout then starts the animation passed in at
 * construction; the start and repeat callbacks do nothing.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {
    final  PreviewCodeActivity owner;
    final  Animation animation;

    FadeOutAnimationListener( PreviewCodeActivity owner,  Animation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    public void onAnimationEnd( Animation animation) {
        this.owner.secondaryLayout.setVisibility(View.INVISIBLE);
        this.owner.tertiaryLayout.startAnimation(this.animation);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
