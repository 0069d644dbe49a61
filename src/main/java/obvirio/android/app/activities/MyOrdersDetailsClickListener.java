/*
 * Opens the order details screen on a tap with a slide-in-left/slide-out-right transition. The
 * intent carries no extras; it is built from the application context but started through the
 * activity.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.view.View;

class MyOrdersDetailsClickListener implements View.OnClickListener {
   final MyOrdersActivity activity;

   MyOrdersDetailsClickListener(MyOrdersActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent(view.getContext().getApplicationContext(), MyOrdersDetailsActivity.class);
      this.activity.startActivity(intent);
      this.activity.overridePendingTransition(obvirio.android.app.R.anim.slide_in_left, obvirio.android.app.R.anim.slide_out_right);
   }
}
