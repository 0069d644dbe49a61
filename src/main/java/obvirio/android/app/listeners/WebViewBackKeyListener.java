/*
 * Routes the Back key to the web view's history. On key-down, when the web view can go back, it
 * goes back a page and consumes the event; otherwise it returns false so normal Back handling
 * runs.
 */
package obvirio.android.app.listeners;

import android.view.KeyEvent;
import android.view.View;

class WebViewBackKeyListener implements View.OnKeyListener {
    final WebViewFragment owner;

    WebViewBackKeyListener(WebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && owner.webView.canGoBack()) {
                owner.webView.goBack();
                return true;
            }
        }
        return false;
    }
}
