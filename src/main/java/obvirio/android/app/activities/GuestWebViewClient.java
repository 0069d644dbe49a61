/*
 * Web view client for GuestLoginActivity. When a page finishes, it swaps the progress bar for the
 * web view given at construction, and it leaves every link to load inside the web view.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class GuestWebViewClient extends WebViewClient {

    final GuestLoginActivity activity;
    final ProgressBar progressBar;
    final WebView webView;

    GuestWebViewClient(GuestLoginActivity guestloginactivity, ProgressBar progressbar, WebView webView) {
        activity = guestloginactivity;
        progressBar = progressbar;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        progressBar.setVisibility(View.GONE);
        this.webView.setVisibility(View.VISIBLE);
    }

    /**
     * Returning false lets this web view load the URL itself instead of handing it to another app.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        return false;
    }
}
