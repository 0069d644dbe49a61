/*
 * Keeps login pages loading inside the WebView and shows the WebView, hiding the progress bar,
 * once a page finishes.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class LoginWebViewClient extends WebViewClient {
    final LoginActivity activity;
    final ProgressBar progressBar;
    final WebView webView;

    LoginWebViewClient(LoginActivity activity, ProgressBar progressBar, WebView webView) {
        super();
        this.activity = activity;
        this.progressBar = progressBar;
        this.webView = webView;
    }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning false lets the WebView load each link itself instead of passing it to
            // another app.
            return false;

        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // This runs after every finished page, and nothing here brings the progress bar back
            // for later loads.
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);

        }

}
