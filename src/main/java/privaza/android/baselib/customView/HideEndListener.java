/*
 * Clears the elevation of the owning ScrollHideListener's view once its hide animation ends; the
 * start callback does nothing.
 */
package privaza.android.baselib.customView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideEndListener extends AnimatorListenerAdapter {

    final ScrollHideListener owner;

    HideEndListener(ScrollHideListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.applyElevation(0);
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

}
