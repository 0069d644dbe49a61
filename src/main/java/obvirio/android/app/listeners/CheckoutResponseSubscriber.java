/*
 * Turns the address validation reply into a toast plus a failure callback, or a success callback
 * carrying the raw reply; with no listener, only the toast can happen.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;

import org.json.JSONObject;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.FormModel;

/**
 * The reply of the form's validation API: an error message is shown, else the caller goes on.
 */
class CheckoutResponseSubscriber extends io.reactivex.observers.DisposableObserver<String> {
    final AddressFormSheet owner;
    final int position;
    final FormModel field;
    final ResponseListener listener;

    CheckoutResponseSubscriber(AddressFormSheet owner, int position, FormModel field, ResponseListener listener) {
        this.owner = owner;
        this.position = position;
        this.field = field;
        this.listener = listener;
    }

    @Override
    public void onNext(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Only a JSON object whose "error" field is true counts as a failure. A body that does
            // not parse, or has no true flag, goes to onSuccess unchanged.
            if (json.optBoolean("error", false)) {
                String message = json.optString("message");
                if (!TextUtils.isEmpty(message)) {
                    // An empty or missing message skips the toast, but onFailure is still called
                    // with an empty string, because optString returns "" for a missing key.
                    owner.showToast(message);
                }
                if (listener != null) {
                    listener.onFailure(message);
                }
                // Returning here keeps the success callback below from also firing.
                return;
            }
        } catch (Exception e) {
        }
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Transport errors skip the toast and pass only the throwable's message, which may be
        // null, to onFailure.
        if (listener != null) {
            listener.onFailure(e.getMessage());
        }
    }

    @Override
    public void onComplete() {

    }
}
