/*
 * Value callback that ignores every string it receives; the activity it holds is never used.
 */
package obvirio.android.app.activities;

import android.webkit.ValueCallback;

class NoopValueCallback implements ValueCallback<String> {
  final ProductDetailsActivity activity;

  NoopValueCallback(ProductDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceiveValue(String value) {

  }
}
