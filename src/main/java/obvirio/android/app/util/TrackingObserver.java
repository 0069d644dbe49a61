/*
 * Observer that AnalyticsTracker subscribes to the activity-log request. All four callbacks have
 * empty bodies, so emitted bundles, errors and completion are ignored.
 */
package obvirio.android.app.util;

import android.os.Bundle;

class TrackingObserver implements io.reactivex.Observer<Bundle> {


    final AnalyticsTracker tracker;

    TrackingObserver(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

    }

    @Override
    public void onNext(Bundle o) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

}
