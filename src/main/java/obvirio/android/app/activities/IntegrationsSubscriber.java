/*
 * Sends queued integration events for the product details screen once the observed source emits.
 * Each entry in integrations2 goes through sendLimespotEvent, the queue is emptied, and a local
 * broadcast tells receivers in the app that the call happened. The emitted Bundle itself is never
 * read.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.os.Bundle;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.model.IntegrationsModel;

class IntegrationsSubscriber implements io.reactivex.Observer<Bundle> {
    final ProductDetailsActivity activity;

    IntegrationsSubscriber(ProductDetailsActivity activity) {
        this.activity = activity;
    }

                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {

                }

                @Override
                public void onNext(Bundle integrations) {

                    AppConfig.PersonalizerConfig.isDebug = false;
                    for (int i = 0; i < activity.integrations2.size(); i++) {
                        IntegrationsModel model = activity.integrations2.get(i);
                        activity.sendLimespotEvent(model);
                    }
                    // Clearing the queue after the loop keeps the same events from being sent
                    // again on a later emission.
                    activity.integrations2.clear();

                    Intent localIntent = new Intent("limespot_apicall_broadcast");
// Broadcasts the Intent to receivers in this app.
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity.context).sendBroadcast(localIntent);
                }

                @Override
                public void onError(Throwable e) {
                    // The debug flag is reset on error as well, so both success and error leave it
                    // false.
                    AppConfig.PersonalizerConfig.isDebug = false;

                }

                @Override
                public void onComplete() {
                }

}
