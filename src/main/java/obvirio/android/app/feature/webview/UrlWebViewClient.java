/*
 * Keeps navigation inside the fragment's WebView and hands phone and mail links to the system.
 * When a page finishes loading it hides the progress bar and shows the WebView. If the fragment
 * has flagged a reload, it also drops history and cache, so back navigation cannot return to
 * earlier pages.
 */
package obvirio.android.app.feature.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlWebViewClient extends WebViewClient {
    final WebViewFragment fragment;

    UrlWebViewClient(WebViewFragment webViewFragment) {
        fragment = webViewFragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (fragment.needsReload) {
            fragment.webView.clearHistory();
            fragment.webView.clearCache(true);
        }
        fragment.progressBar.setVisibility(View.GONE);
        fragment.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // The whole "tel:" URL is stored so that onRequestPermissionsResult can place the call
        // once permission is granted.
        if (url.startsWith("tel:")) {
            fragment.phoneNumber = url;
            fragment.callNumber(fragment.phoneNumber);
            return true;
        } else if (url.startsWith("mailto:")) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            try {
                fragment.startActivity(i);
            } catch (ActivityNotFoundException e) {
                // No application available to handle this link.
            }
            return true;
        }

        // Returning false lets the WebView load every other URL itself.
        return false;
    }


}
