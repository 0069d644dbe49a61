/*
 * Swipe handler that collapses and restores the activity's product pager. A downward swipe slides
 * the pager out over 200 ms, hides it and reveals toggleButton; an upward swipe does the reverse.
 * Each branch checks the pager's current visibility first, so a second swipe in the same direction
 * does nothing.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class LiveStreamingPanelToggle extends LiveStreamingActivity.SwipeTouchListener {
   final LiveStreamingActivity activity;

   LiveStreamingPanelToggle(LiveStreamingActivity activity, Context context) {
   // SwipeTouchListener is an inner class of LiveStreamingActivity, so its constructor needs an
   // enclosing instance, which the qualified activity.super call supplies.
   activity.super(context);
      this.activity = activity;
  }

   @Override
   @SuppressLint({"RestrictedApi"})
   public void onSwipeDown() {
      if(this.activity.productPager.getVisibility() == View.VISIBLE) {
         this.activity.toggleButton.setVisibility(View.VISIBLE);
         Animation animation = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), obvirio.android.app.R.anim.slide_down);
         animation.setDuration(200L);
         this.activity.productPager.startAnimation(animation);
         this.activity.productPager.setVisibility(View.GONE);
      }

   }

   @Override
   public void onSwipeUp() {
      if(this.activity.productPager.getVisibility() == View.GONE) {
         this.activity.productPager.setVisibility(View.VISIBLE);
         Animation animation = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), obvirio.android.app.R.anim.slide_up);
         animation.setDuration(200L);
         this.activity.productPager.startAnimation(animation);
         this.activity.toggleButton.setVisibility(View.GONE);
      }

   }
}
