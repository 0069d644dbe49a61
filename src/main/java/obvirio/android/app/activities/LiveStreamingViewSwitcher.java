/*
 * Swipe listener for the live-stream product adapter. A downward swipe shows the toggle button,
 * plays the slide_down animation on the product pager and then hides the pager.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class LiveStreamingViewSwitcher extends LiveStreamingActivity.SwipeTouchListener
{

    final LiveStreamingActivity.ProductListAdapter owner;

    LiveStreamingViewSwitcher( LiveStreamingActivity.ProductListAdapter productlistadapter, Context context )
    {
    		// SwipeTouchListener is an inner class of LiveStreamingActivity, so its constructor
    		// must be called through an enclosing instance, which the adapter's activity supplies.
    		productlistadapter.activity.super( context );
    		owner = productlistadapter;
    }

    @Override
    @SuppressLint({
        "RestrictedApi"
    })
    public void onSwipeDown()
    {
        owner.activity.toggleButton.setVisibility( 0 );
        Animation animation = AnimationUtils.loadAnimation( owner.activity.getApplicationContext(), obvirio.android.app.R.anim.slide_down );
        // Overrides whatever duration the animation resource sets, fixing it at 200 ms.
        animation.setDuration( 200L );
        owner.activity.productPager.startAnimation( animation );
        owner.activity.productPager.setVisibility( 8 );
    }
}
