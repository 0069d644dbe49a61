/*
 * Observer for an API call made from a PreviewCodeActivity: any outcome turns the personalizer
 * debug flag off, and only a successful emission broadcasts limespot_apicall_broadcast; the
 * emitted Bundle itself is ignored.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.os.Bundle;

import privaza.android.baselib.analytics.AppConfig;

class ApiCallObserver implements io.reactivex.Observer<Bundle> {
    final PreviewCodeActivity activity;

    ApiCallObserver(PreviewCodeActivity activity) {
        this.activity = activity;
    }

    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    public void onNext(Bundle value) {

        AppConfig.PersonalizerConfig.isDebug = false;

        Intent broadcastStationCall = new Intent("limespot_apicall_broadcast");

        // Sent through LocalBroadcastManager, so only receivers registered inside this app process
        // hear it.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastStationCall);
    }

    public void onError(Throwable e) {

        AppConfig.PersonalizerConfig.isDebug = false;
    }

    public void onComplete() {

    }
}
