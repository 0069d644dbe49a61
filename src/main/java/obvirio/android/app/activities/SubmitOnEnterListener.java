/*
 * Submits the forgot-password email when the keyboard's Done action fires, hiding the soft
 * keyboard first. The Done event is consumed, and every other action is left to default handling.
 */
package obvirio.android.app.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SubmitOnEnterListener implements TextView.OnEditorActionListener {
  final ForgotPasswordActivity activity;

  SubmitOnEnterListener(ForgotPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      // The keyboard is closed before submitting so it does not stay over the screen during the
      // request.
      imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
      activity.submitEmail();
      return true;
    }
    // Returning false lets the text view apply its normal behaviour for actions other than Done.
    return false;
  }
}
