/*
 * Turns the JSON string returned by a page script into a go-ahead decision for the product page. A
 * parsed {"proceed":true} leads to onSuccess. A false or missing proceed leads to onFailure with
 * the optional message. An empty string or a parse error leads to onSuccess.
 */
package obvirio.android.app.activities;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import org.json.JSONObject;

import privaza.android.baselib.listener.ResponseListener;

class ProceedResponseCallback implements ValueCallback<String> {
  final ProductDetailsActivity activity;
  final ResponseListener callback;

  ProceedResponseCallback(ProductDetailsActivity activity, ResponseListener callback) {
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public void onReceiveValue(String value) {
    // With no returned value the flow is allowed to continue.
    if (!TextUtils.isEmpty(value)) {
      try {
        JSONObject object = new JSONObject(value);
        boolean proceed = false;
        String message = "";
        // Example: {"proceed":false,"message":"Pick a size"} fails with "Pick a size"; {} fails
        // with an empty message.
        if (!object.isNull("proceed")) {
          proceed = object.getBoolean("proceed");
        }
        if (proceed) {
          if (callback != null) {
            callback.onSuccess(null);
          }
        } else {
          if (!object.isNull("message")) {
            message = object.getString("message");
          }
          if (callback != null) {
            callback.onFailure(message);
          }
        }
      } catch (Exception e) {
        // Unparseable text is treated as permission to proceed, not as a failure.
        if (callback != null) {
          callback.onSuccess(null);
        }
      }
    } else {
      if (callback != null) {
        callback.onSuccess(null);
      }
    }
  }
}
