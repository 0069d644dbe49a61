/*
 * Tap handler that brings back a collapsed product pager. It runs the same steps as an upward
 * swipe: the pager is shown with a 200 ms slide-up animation and toggleButton is hidden.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class LiveStreamingShowPanelListener implements View.OnClickListener {
   final LiveStreamingActivity activity;

   LiveStreamingShowPanelListener(LiveStreamingActivity activity) {
      this.activity = activity;
   }

   @Override
   @SuppressLint({"RestrictedApi"})
   public void onClick(View view) {
      // 8 is the value of View.GONE, so taps while the pager is already visible are ignored.
      if(this.activity.productPager.getVisibility() == 8) {
         this.activity.productPager.setVisibility(View.VISIBLE);
         Animation animation = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), obvirio.android.app.R.anim.slide_up);
         animation.setDuration(200L);
         this.activity.productPager.startAnimation(animation);
         this.activity.toggleButton.setVisibility(View.GONE);
      }

   }
}
