/*
 * Value callback for the product page that only looks at a non-empty result; it changes no state
 * and calls nothing on the activity.
 */
package obvirio.android.app.activities;

import android.text.TextUtils;
import android.webkit.ValueCallback;

class PageScriptCallback implements ValueCallback<String> {
  final ProductDetailsActivity activity;

  PageScriptCallback(ProductDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceiveValue(String value) {
    if (!TextUtils.isEmpty(value)) {
      value.length();
    }
  }
}
