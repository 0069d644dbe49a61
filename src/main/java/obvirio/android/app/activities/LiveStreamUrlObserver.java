/*
 * Receives strings from an RxJava stream and passes each non-empty one to the streaming activity's
 * applyInventory. Null or empty values are skipped, and error, completion and subscription
 * callbacks do nothing.
 */
package obvirio.android.app.activities;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class LiveStreamUrlObserver implements Observer<String> {
    final LiveStreamingActivity activity;

    LiveStreamUrlObserver(LiveStreamingActivity liveStreamingActivity) {
        this.activity = liveStreamingActivity;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(String s) {
        if (!TextUtils.isEmpty(s))
            activity.applyInventory(s);
    }
}
