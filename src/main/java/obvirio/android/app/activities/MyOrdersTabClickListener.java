/*
 * Switches MyOrdersActivity to its first tab. It shows the first container, hides the second,
 * colours the first tab with title_background_color and returns the second tab to
 * defaultTextColor.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

class MyOrdersTabClickListener implements View.OnClickListener {
   final MyOrdersActivity activity;

   MyOrdersTabClickListener(MyOrdersActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.firstContainer.setVisibility(View.VISIBLE);
      this.activity.secondContainer.setVisibility(View.GONE);
      this.activity.firstTab.setTextColor(this.activity.getResources().getColor(R.color.title_background_color));
      this.activity.secondTab.setTextColor(this.activity.defaultTextColor);
   }
}
