/*
 * Marks a blocking integration of CartFragment2 as loaded once its request answers, then refreshes
 * the place-order button; the response text itself is never read.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;

import privaza.android.baselib.model.IntegrationsModel;

class OnloadIntegrationObserver extends io.reactivex.observers.DisposableObserver<String> {
    final CartFragment2 owner;
    final IntegrationsModel model;

    OnloadIntegrationObserver(CartFragment2 owner, IntegrationsModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onNext(String response) {
        // Only ids listed in blockingIntegrationIds are recorded; a null or empty list, or an
        // empty model id, changes nothing.
        if (owner.blockingIntegrationIds != null && owner.blockingIntegrationIds.size() > 0 && !TextUtils.isEmpty(model.getIntegration_id())
                && owner.blockingIntegrationIds.contains(model.getIntegration_id())) {
            owner.integrationStatuses.put(model.getIntegration_id(), true);
            owner.updatePlaceOrderButton();
        }
    }

    @Override
    public void onError(Throwable e) {
        // A failed request is treated like an empty reply, so an error still unblocks the
        // integration.
        onNext("");
    }

    @Override
    public void onComplete() {

    }
}
