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
      this.activity.overridePendingTransition(2130772025, 2130772028);
   }
}
