/*
 * Turns off the shared personalizer debug flag on each emission or error. Each emission also sends
 * a local broadcast with a fixed action so receivers in the app can react. The bundle's contents
 * are not read.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import privaza.android.baselib.analytics.AppConfig;

class LimespotBroadcastObserver implements Observer<Bundle> {

    final CartFragment2 owner;

    LimespotBroadcastObserver(CartFragment2 cartFragment) {
        owner = cartFragment; }

    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public void onNext(Bundle b) {
        AppConfig.PersonalizerConfig.isDebug = false;
        Intent intent = new Intent("limespot_apicall_broadcast");
        LocalBroadcastManager.getInstance(owner.getContext()).sendBroadcast(intent);
    }

    @Override
    public void onError(Throwable e) {
        // Errors reset the flag as well, so it does not stay on after a failed call, but they send
        // no broadcast.
        AppConfig.PersonalizerConfig.isDebug = false; }

    @Override
    public void onComplete() {}
}
