/*
 * Runs the forgot-password activity's email submission on click; SubmitOnEnterListener reaches the
 * same submitEmail entry from the keyboard.
 */
package obvirio.android.app.activities;

import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
  final ForgotPasswordActivity activity;

  ForgotPasswordClickListener(ForgotPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.submitEmail();
  }
}
