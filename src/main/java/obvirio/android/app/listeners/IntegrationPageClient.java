/*
 * A WebView client for a cart integration page. When a page finishes loading, it sends an onload
 * event. If this integration's id is in the blocking list, it also marks the integration as loaded
 * and refreshes the place-order button.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import privaza.android.baselib.model.IntegrationsModel;

class IntegrationPageClient extends WebViewClient {
    final CartFragment2 owner;
    final IntegrationsModel model;

    IntegrationPageClient(CartFragment2 cartFragment, IntegrationsModel integrationModel) {
        owner = cartFragment;
        model = integrationModel; }

    @Override
    public void onPageFinished(WebView view, String url) {
        owner.dispatchEvent("onload");
        // A null or empty blocking list, or an empty integration id, leaves the statuses and the
        // button unchanged.
        if(owner.blockingIntegrationIds != null && owner.blockingIntegrationIds.size() > 0 && !TextUtils.isEmpty(model.getIntegration_id())){
            if (owner.blockingIntegrationIds.contains(model.getIntegration_id())) {
                owner.integrationStatuses.put(model.getIntegration_id(), true);
                owner.updatePlaceOrderButton();
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every link itself.
        return false; }
}
