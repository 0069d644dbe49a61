package obvirio.android.app.activities;

import android.content.Intent;
import android.os.Bundle;

import privaza.android.baselib.analytics.AppConfig;

class SplashBroadcastObserver implements f.b.h_2<Bundle> {
    final SplashActivity activity;

    SplashBroadcastObserver(SplashActivity activity) {
        this.activity = activity;
    }

    public void onSubscribe(f.b.b.b_2 d) {
    }

    public void onNext(Bundle value) {

        AppConfig.PersonalizerConfig.isDebug = false;

        Intent broadcastStationCall = new Intent("limespot_apicall_broadcast");

        b.h.a.b_2.a(activity).a(broadcastStationCall);
    }

    public void onError(Throwable e) {

        AppConfig.PersonalizerConfig.isDebug = false;
    }

    public void onComplete() {

    }
}
