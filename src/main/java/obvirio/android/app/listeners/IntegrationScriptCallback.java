/*
 * Receives the string result of an integration script run in a WebView for the cart screen. It
 * hides the loading views, marks a blocking integration as done and refreshes the place-order
 * button, then parses the result as JSON. A result whose type is wait_for_bridge shows the loading
 * views again and passes the JSON to the callback. Any other result that parses is handed to the
 * owner's addItemsFromJson, and the callback is called with null.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import org.json.JSONObject;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.IntegrationsModel;

/**
 * Callback for integration script execution responses.
 */
class IntegrationScriptCallback implements ValueCallback<String> {

    final CartFragment2 owner;
    final IntegrationsModel integration;
    final ResponseListener callback;

    IntegrationScriptCallback(CartFragment2 owner, IntegrationsModel integration, ResponseListener callback) {
        this.owner = owner;
        this.integration = integration;
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(String value) {
        this.owner.progressBar.setVisibility(View.GONE);
        this.owner.loadingOverlay.setVisibility(View.GONE);
        
        // Handle blocking integration completion
        if (this.owner.blockingIntegrationIds != null && this.owner.blockingIntegrationIds.size() > 0 && 
            !TextUtils.isEmpty(this.integration.getIntegration_id()) && 
            this.owner.blockingIntegrationIds.contains(this.integration.getIntegration_id())) {
            // Only integrations listed as blocking record a status; an empty id or an empty or
            // null list skips this step.
            this.owner.integrationStatuses.put(this.integration.getIntegration_id(), true);
            this.owner.updatePlaceOrderButton();
        }
        
        // Records whether the callback has already received the JSON, so that it is not called a
        // second time with null below.
        boolean isHandledByBridge = false;
        if (!TextUtils.isEmpty(value)) {
            try {
                // A value that is not a JSON object, e.g. a bare number, throws here and is
                // ignored, leaving isHandledByBridge false.
                JSONObject response = new JSONObject(value);
                if (!response.isNull("type") && response.getString("type").equals("wait_for_bridge")) {
                    isHandledByBridge = true;
                    // The bridge case shows the loading views that were hidden at the top.
                    this.owner.progressBar.setVisibility(View.VISIBLE);
                    this.owner.loadingOverlay.setVisibility(View.VISIBLE);
                    if (this.callback != null) {
                        this.callback.onResponse(response);
                    }
                }
                
                if (!isHandledByBridge) {
                    try {
                        this.owner.addItemsFromJson(response);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        }
        
        // Empty, unparsable and non-bridge results all end here, so a set callback receives
        // exactly one response per result.
        if (!isHandledByBridge && this.callback != null) {
            this.callback.onResponse(null);
        }
    }
}
