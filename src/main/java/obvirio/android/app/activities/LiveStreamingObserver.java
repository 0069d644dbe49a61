/*
 * RxJava observer for a live-streaming request that yields a string. Each callback closes the
 * activity's wait dialog if it is showing. onNext also parses the string as JSON and, when "error"
 * is 0, shows the server's "message" in a non-cancelable dialog with an "ok" button.
 */
package obvirio.android.app.activities;

import android.app.AlertDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

class LiveStreamingObserver implements Observer<String> {

    final LiveStreamingActivity activity;

    LiveStreamingObserver(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(String s) {
        if (activity.waitDialog.isShowing()) {
            activity.waitDialog.dismiss();
        }
        try {
            JSONObject object = new JSONObject(s);
            // If "error" is missing or non-zero, nothing is shown. Any parsing failure is
            // swallowed, leaving only the closed wait dialog.
            if (object.has("error") && object.getInt("error") == 0) {
                String message = object.getString("message");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Because the dialog is not cancelable, only the ok button closes it.
                builder.setMessage(message).setCancelable(false).setPositiveButton("ok",
                        new AlertOkListener(this)).show();

            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onError(Throwable e) {
        // On error the wait dialog is closed, but no message is shown to the user.
        if (activity.waitDialog.isShowing()) {
            activity.waitDialog.dismiss();
        }
    }

    @Override
    public void onComplete() {
        if (activity.waitDialog.isShowing()) {
            activity.waitDialog.dismiss();
        }
    }
}
