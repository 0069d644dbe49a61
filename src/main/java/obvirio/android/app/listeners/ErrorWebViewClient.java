/*
 * WebView client for a home page web layout that keeps every URL inside the WebView and shows the
 * page in place of the progress bar once loading finishes. Both error callbacks hide the progress
 * bar and the error view: the older code-based one and the request-based one.
 */
package obvirio.android.app.listeners;

import android.annotation.TargetApi;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class ErrorWebViewClient extends WebViewClient {
    final HomeFragment fragment;
    final ProgressBar progressBar;
    final WebView webView;
    final View errorView;

    ErrorWebViewClient(HomeFragment fragment, ProgressBar progressBar, WebView webView, View errorView) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.webView = webView;
        this.errorView = errorView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load each followed URL itself instead of handing it to
        // another app.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * The system calls this overload only on API 23 and later; older devices use the four-argument
     * one above.
     */
    @TargetApi(android.os.Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
        super.onReceivedError(view, req, rerr);
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }
}
