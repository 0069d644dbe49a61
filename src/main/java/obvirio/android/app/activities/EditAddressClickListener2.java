/*
 * Click listener that holds an EditAddressActivity; its onClick leaves the view and the activity
 * untouched.
 */
package obvirio.android.app.activities;

import android.view.View;

class EditAddressClickListener2 implements View.OnClickListener {
   final EditAddressActivity activity;

   EditAddressClickListener2(EditAddressActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
   }
}
