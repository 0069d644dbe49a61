/*
 * RxJava observer of String values for the live streaming screen; it keeps the activity, but
 * subscribe, next, error and complete all take no action, so emissions change nothing there.
 */
package obvirio.android.app.activities;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class LiveStreamingSubscriber implements Observer<String> {
    final LiveStreamingActivity activity;

    LiveStreamingSubscriber(LiveStreamingActivity liveStreamingActivity) {
        this.activity = liveStreamingActivity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onNext(String str) {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }
}
