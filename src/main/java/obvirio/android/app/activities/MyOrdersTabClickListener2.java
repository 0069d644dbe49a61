/*
 * Switches the orders screen to its second tab. The first container is hidden and the second
 * shown, and the tab colours swap: the second tab takes the title background colour and the first
 * returns to defaultTextColor.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

class MyOrdersTabClickListener2 implements View.OnClickListener {
   final MyOrdersActivity activity;

   MyOrdersTabClickListener2(MyOrdersActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.firstContainer.setVisibility(View.GONE);
      this.activity.secondContainer.setVisibility(View.VISIBLE);
      this.activity.secondTab.setTextColor(this.activity.getResources().getColor(R.color.title_background_color));
      this.activity.firstTab.setTextColor(this.activity.defaultTextColor);
   }
}
