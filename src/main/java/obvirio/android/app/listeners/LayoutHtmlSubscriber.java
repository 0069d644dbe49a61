/*
 * Observer that loads a home layout's HTML string into its WebView, using the layout URL as base.
 * On success it leaves view visibility unchanged, while an error hides both the progress bar and
 * the WebView.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import privaza.android.baselib.model.LayoutModel;

class LayoutHtmlSubscriber extends io.reactivex.observers.DisposableObserver<String> {
    final HomeFragment fragment;
    final WebView webView;
    final LayoutModel layout;
    final ProgressBar progressBar;

    LayoutHtmlSubscriber(HomeFragment fragment, WebView webView, LayoutModel layout, ProgressBar progressBar) {
        this.fragment = fragment;
        this.webView = webView;
        this.layout = layout;
        this.progressBar = progressBar;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable t) {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onNext(String s) {
        // Null or empty HTML is skipped, leaving the WebView as it was.
        if (!TextUtils.isEmpty(s)) {
            webView.loadDataWithBaseURL(layout.getUrl(), s, "text/html; charset=UTF-8", null, null);
        }
    }
}
