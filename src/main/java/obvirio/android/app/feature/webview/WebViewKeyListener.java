/*
 * Makes the back key step back through the WebView's history before leaving the screen. Only
 * key-down events are handled. When there is no page to go back to, returning false lets the
 * activity handle back as usual.
 */
package obvirio.android.app.feature.webview;

import android.view.KeyEvent;
import android.view.View;

class WebViewKeyListener implements View.OnKeyListener {
    final WebViewFragment fragment;

    WebViewKeyListener(WebViewFragment webViewFragment) {
        fragment = webViewFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            //handle webview backaction
            if (keyCode == KeyEvent.KEYCODE_BACK && fragment.webView.canGoBack()) {
                fragment.webView.goBack();
                return true;
            }
        }
        return false;
    }
}
