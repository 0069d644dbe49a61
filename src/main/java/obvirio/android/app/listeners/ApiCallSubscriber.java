/*
 * Observer that, on each emitted Bundle, flushes the HomeFragment's queued layouts by sending one
 * request per layout. It then empties the queue and sends "limespot_apicall_broadcast" through the
 * local broadcast manager. The Bundle's contents are never read, and both onNext and onError set
 * the PersonalizerConfig debug flag to false.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.model.LayoutModel;

class ApiCallSubscriber implements Observer<Bundle>{

    final HomeFragment owner;

    ApiCallSubscriber(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Bundle bundle) {
        AppConfig.PersonalizerConfig.isDebug=false;
        for (int i = 0; i< owner.limespotLayouts.size(); i++) {
            LayoutModel model = owner.limespotLayouts.get(i);
            owner.sendLimespotRequest(model);
        }
        // Clearing after the loop means each queued layout is requested once per emission. A later
        // emission with nothing queued still sends the broadcast.
        owner.limespotLayouts.clear();

        Intent intent = new Intent("limespot_apicall_broadcast");
        LocalBroadcastManager.getInstance(owner.activity).sendBroadcast(intent);

    }

    @Override
    public void onError(Throwable e) {
        AppConfig.PersonalizerConfig.isDebug=false;
    }

    @Override
    public void onComplete() {

    }
}
