/*
 * Observer that shows an integration's fetched HTML in the profile screen's WebView. A non-empty
 * string replaces the progress bar with the WebView and loads the markup, using the integration
 * model's value as base URL. An error hides both views.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import privaza.android.baselib.model.IntegrationsModel;

class IntegrationWebSubscriber extends io.reactivex.observers.DisposableObserver<String> {
    final ProfileFragment2 owner;
    final ProgressBar progressBar;
    final WebView webView;
    final IntegrationsModel model;

    IntegrationWebSubscriber(ProfileFragment2 owner, ProgressBar progressBar, WebView webView, IntegrationsModel model) {
        this.owner = owner;
        this.progressBar = progressBar;
        this.webView = webView;
        this.model = model;
    }

    @Override
    public void onNext(String s) {
        // Null or empty HTML changes nothing, so the progress bar keeps showing.
        if (!TextUtils.isEmpty(s)) {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // The base URL lets relative links and resources inside the HTML resolve against the
            // model's value.
            webView.loadDataWithBaseURL(model.getValue(), s, "text/html; charset=UTF-8", null, null);
        }
    }

    @Override
    public void onError(Throwable t) {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {

    }
}
