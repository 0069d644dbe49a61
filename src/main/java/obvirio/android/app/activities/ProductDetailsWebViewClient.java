/*
 * WebView client for an integration block on the product details screen. When a page finishes
 * loading, it hides the progress bar, shows the web view and sends an onload event to
 * handleWebViewEvent. If the integration's id appears in the activity's integrationIds, it also
 * shows actionLayout2 and hides the given layout.
 */
package obvirio.android.app.activities;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import privaza.android.baselib.model.IntegrationsModel;

class ProductDetailsWebViewClient extends WebViewClient
{
    final IntegrationsModel model;
    final RelativeLayout layout;
    final ProgressBar bar;
    final WebView view;
    final ProductDetailsActivity activity;

    ProductDetailsWebViewClient( ProductDetailsActivity productdetailsactivity, IntegrationsModel integrationsmodel, RelativeLayout relativelayout, ProgressBar progressbar, WebView webview )
    {
        super();
        activity = productdetailsactivity;
        model = integrationsmodel;
        layout = relativelayout;
        bar = progressbar;
        view = webview;
    }

    public void onPageFinished( WebView webview, String s )
    {
        // The null, size and empty checks let a missing list or a blank integration id skip the
        // layout swap instead of failing.
        if( activity.integrationIds != null && activity.integrationIds.size() > 0 && !TextUtils.isEmpty( model.getIntegration_id() ) && activity.integrationIds.contains( model.getIntegration_id() ) )
        {
            activity.actionLayout2.setVisibility( 0 );
            layout.setVisibility( 8 );
        }
        bar.setVisibility( 8 );
        view.setVisibility( 0 );
        // onPageFinished can run more than once for one load, for example after a redirect, so
        // handleWebViewEvent may receive several onload events.
        activity.handleWebViewEvent( "onload" );
    }
}
