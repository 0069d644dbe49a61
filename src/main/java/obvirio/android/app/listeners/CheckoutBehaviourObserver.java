/*
 * Keeps the CartFragment hooks map in step with the latest JSON response. When the first action
 * calls setCheckoutBehaviourWithAddress with a non-empty url, that action's params JSON is stored
 * under the call name. Otherwise, or when the stream fails, any stored entry for that name is
 * removed. Subscription and completion events are ignored.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CheckoutBehaviourObserver implements io.reactivex.Observer<JSONObject> {
    final CartFragment store;
    CheckoutBehaviourObserver(CartFragment store) {
        this.store = store;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    @Override
    public void onNext(JSONObject response) {
        try {
            JSONArray actions = response.optJSONArray("actions");
            boolean requestSent = false;
            // Only the first action is examined; later entries in the array have no effect.
            if (actions != null && actions.length() > 0) {
                JSONObject action = actions.getJSONObject(0);
                String call = action.getString("call");
                if (call.equalsIgnoreCase("setCheckoutBehaviourWithAddress")) {
                    JSONObject params = action.getJSONObject("params");
                    String url = params.optString("url");
                    if (params != null && !TextUtils.isEmpty(url)) {
                        this.store.hooks.put(call, params.toString());
                        requestSent = true;
                    }
                }
            }
            // requestSent stays false when actions are missing, the call differs or the url is
            // empty, so an entry from an earlier response is dropped.
            if (!requestSent && this.store.hooks.containsKey("setCheckoutBehaviourWithAddress")) {
                this.store.hooks.remove("setCheckoutBehaviourWithAddress");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable th) {
        if (this.store.hooks.containsKey("setCheckoutBehaviourWithAddress")) {
            this.store.hooks.remove("setCheckoutBehaviourWithAddress");
        }
    }

    @Override
    public void onComplete() {
    }
}
