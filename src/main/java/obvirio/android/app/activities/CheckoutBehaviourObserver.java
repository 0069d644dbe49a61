/*
 * Receives an integrations response for the product page and keeps the activity's checkout hooks
 * in step with it. Only the first entry of the "actions" array is examined. A
 * setCheckoutBehaviourWithAddress action with a non-empty url is stored under its call name. When
 * no such action arrives, or the JSON fails to parse, any stored hook and its integration model
 * are dropped. The optional callback is then told success or failure.
 */
package obvirio.android.app.activities;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.IntegrationsModel;

class CheckoutBehaviourObserver implements Observer<JSONObject> {
  final ProductDetailsActivity activity;
  final IntegrationsModel model;
  final ResponseListener callback;

  CheckoutBehaviourObserver(ProductDetailsActivity activity, IntegrationsModel model, ResponseListener callback) {
    this.activity = activity;
    this.model = model;
    this.callback = callback;
  }

  @Override
  public void onSubscribe(Disposable d) {
  }

  @Override
  public void onNext(JSONObject value) {
    try {
      // getJSONArray throws when "actions" is missing, which routes the value to onError.
      JSONArray array = value.getJSONArray("actions");
      boolean found = false;
      if (array != null && array.length() > 0) {
        JSONObject action = array.getJSONObject(0);
        String call = action.getString("call");
        // The comparison ignores case, but the hook is stored under the call string exactly as
        // received.
        if (call.equalsIgnoreCase("setCheckoutBehaviourWithAddress")) {
          JSONObject params = action.getJSONObject("params");
          String url = params.getString("url");
          if (params != null && !TextUtils.isEmpty(url)) {
            found = true;
            // The params object is kept as its JSON string, for example {"url":"..."}, keyed by
            // the call name.
            activity.checkoutHooks.put(call, params.toString());
          }
        }
      }
      // Without a fresh valid action, the earlier checkout behaviour and its integration model are
      // removed, so none of it outlives this response.
      if (!found && activity.checkoutHooks.containsKey("setCheckoutBehaviourWithAddress")) {
        activity.checkoutHooks.remove("setCheckoutBehaviourWithAddress");
        activity.cartIntegrations2.remove(model);
      }
      // Success is reported even when the hook was just removed; only a parse failure reports
      // failure.
      if (callback != null) {
        callback.onSuccess(null);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      // Parse errors run the same cleanup as a stream error and then report failure through the
      // callback.
      onError(e);
    }
  }

  @Override
  public void onError(Throwable e) {
    if (activity.checkoutHooks.containsKey("setCheckoutBehaviourWithAddress")) {
      activity.checkoutHooks.remove("setCheckoutBehaviourWithAddress");
      activity.cartIntegrations2.remove(model);
    }
    if (callback != null) {
      callback.onFailure(null);
    }
  }

  @Override
  public void onComplete() {
  }
}
