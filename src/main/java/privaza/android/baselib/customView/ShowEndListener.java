/*
 * When an animation ends, calls applyElevation on its ScrollHideListener with 14 if the offset
 * captured at construction is positive, otherwise 0.
 */
package privaza.android.baselib.customView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowEndListener extends AnimatorListenerAdapter {

    final ScrollHideListener owner;
    final int scrollOffset;

    ShowEndListener(ScrollHideListener owner, int scrollOffset) {
        this.owner = owner;
        this.scrollOffset = scrollOffset;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.applyElevation(scrollOffset > 0 ? 14 : 0);
    }

}
