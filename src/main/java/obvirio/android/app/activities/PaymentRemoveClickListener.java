/*
 * Confirm action for removing a payment entry. It sends message 45 to the activity with a remove
 * tag and the entry's JSON, then shows a transparent loading layout while the removal runs.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.ErrorReportTask;

class PaymentRemoveClickListener implements DialogInterface.OnClickListener {
  final PaymentOptionsActivity activity;
  final String modelJson;

  PaymentRemoveClickListener(PaymentOptionsActivity activity, String modelJson) {
    this.activity = activity;
    this.modelJson = modelJson;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    try {
      Bundle bundle = new Bundle();
      // A String stored through putSerializable is still a String in the bundle, so readers can
      // fetch it with getString.
      bundle.putSerializable("TAG", activity.getString(R.string.remove));
      bundle.putString(activity.getString(R.string.tag_model_json), modelJson);
      activity.sendMessage(45, bundle);
      activity.loadingLayout.setVisibility(View.VISIBLE);
      // Colour 0 leaves the layout transparent, so the screen stays visible while touches are
      // blocked.
      activity.loadingLayout.setBackgroundColor(0);
    } catch (Exception e) {
      new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", PaymentRemoveClickListener.class.getSimpleName());
    }
  }
}
