/*
 * Loads fetched HTML into a profile web view, using the integration's value as the base URL so
 * relative links resolve against it. A non-empty emission hides the progress bar and shows the
 * page, while an error hides both the progress bar and the web view.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import privaza.android.baselib.model.IntegrationsModel;

class WebContentSubscriber extends io.reactivex.observers.DisposableObserver<String> {
    final ProfileFragment owner;
    final ProgressBar progressBar;
    final WebView webView;
    final IntegrationsModel integrationsModel;

    WebContentSubscriber(ProfileFragment profileFragment, ProgressBar progressBar, WebView webView, IntegrationsModel integrationsModel) {
        this.owner = profileFragment;
        this.progressBar = progressBar;
        this.webView = webView;
        this.integrationsModel = integrationsModel;
    }

    @Override
    public void onError(Throwable e) {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(String html) {
        // A null or empty emission leaves the progress bar showing and the web view unchanged.
        if (!TextUtils.isEmpty(html)) {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadDataWithBaseURL(integrationsModel.getValue(), html, "text/html; charset=UTF-8", null, null);
        }
    }
}
