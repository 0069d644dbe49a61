/*
 * Handles the result of an integration's visibility check script on the cart screen without
 * reading the returned value. If the integration is in the owner's blocking list, the place-order
 * button is made visible. The callback, when set, is then called with null.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.IntegrationsModel;

/**
 * Callback to handle integration visibility check responses.
 */
class IntegrationVisibilityCallback implements ValueCallback<String> {

    final CartFragment2 owner;
    final IntegrationsModel integration;
    final ResponseListener callback;

    IntegrationVisibilityCallback(CartFragment2 owner, IntegrationsModel integration, ResponseListener callback) {
        this.owner = owner;
        this.integration = integration;
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(String value) {
        if (this.owner.blockingIntegrationIds != null && this.owner.blockingIntegrationIds.size() > 0 && 
            !TextUtils.isEmpty(this.integration.getIntegration_id()) && 
            this.owner.blockingIntegrationIds.contains(this.integration.getIntegration_id())) {
            this.owner.placeOrderButton.setVisibility(View.VISIBLE);
        }
        if (this.callback != null) {
            this.callback.onResponse(null);
        }
    }
}
