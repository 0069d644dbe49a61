/*
 * Works like the other integration client, but it also makes the stored WebView visible before
 * sending the onload event and updating the blocking-integration status.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import privaza.android.baselib.model.IntegrationsModel;

class IntegrationWebViewClient extends WebViewClient {
    final CartFragment2 owner;
    final WebView webView;
    final IntegrationsModel model;

    IntegrationWebViewClient(CartFragment2 cartFragment, WebView view, IntegrationsModel integrationModel) {
        owner = cartFragment;
        webView = view;
        model = integrationModel; }

    @Override
    public void onPageFinished(WebView view, String url) {
        // This runs on every finished page, including later navigations, so visibility is set each
        // time.
        webView.setVisibility(View.VISIBLE);
        owner.dispatchEvent("onload");
        // Only ids present in the blocking list are marked; an empty id or a null or empty list
        // leaves the statuses and the button unchanged.
        if (owner.blockingIntegrationIds != null && owner.blockingIntegrationIds.size() > 0 && !TextUtils.isEmpty(model.getIntegration_id())) {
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
