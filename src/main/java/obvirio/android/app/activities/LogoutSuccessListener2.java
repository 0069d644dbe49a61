/*
 * Success step after logout is confirmed on the track-order screen. It records a breadcrumb, sends
 * message 23 naming the my-profile analytics value as the source screen, and then closes the
 * activity.
 */
package obvirio.android.app.activities;

import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.callbacks.SuccessCallback;

import obvirio.android.app.util.CrashReporter;

class LogoutSuccessListener2 implements SuccessCallback {
  final TrackOrderActivity activity;

  LogoutSuccessListener2(TrackOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess() {
    CrashReporter.recordError("Base-logout-setOnClickListener");
    Bundle bundle = new Bundle();
    // Both the bundle key and its value are resource strings, which mark the source screen for
    // analytics.
    bundle.putString(activity.getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.tag_analytics_value_my_profile));
    activity.sendMessage(23, bundle);
    activity.finish();
  }
}
