/*
 * When the web page finishes loading, hides the owner's progress spinner and shows its account web
 * view.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageLoadClient extends WebViewClient {
    final WishListFragment owner;

    PageLoadClient(WishListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        owner.webProgress.setVisibility(View.GONE);
        owner.accountWebView.setVisibility(View.VISIBLE);
    }
}
