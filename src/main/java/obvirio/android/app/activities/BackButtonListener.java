/*
 * Forwards a click on whatever view it is attached to into the owning activity's back-press
 * handling.
 */
package obvirio.android.app.activities;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
  final BaseActivity activity;

  BackButtonListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onBackPressed();
  }
}
