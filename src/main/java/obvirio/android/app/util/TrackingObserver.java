package obvirio.android.app.util;

import android.os.Bundle;

class TrackingObserver implements f.b.h_2<Bundle> {


    final AnalyticsTracker tracker;

    TrackingObserver(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onSubscribe(f.b.b.b_2 disposable) {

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
