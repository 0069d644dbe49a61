/*
 * Loads a WebViewFragment's content on click from its elementsJson, checking keys in order. A url
 * is loaded in the web view when online. A body is rendered as HTML. A body_html is rendered after
 * rewriting protocol-relative image sources. When offline, url content and body_html containing
 * http show the offline view instead. The clicked view then plays the fade animation, and JSON
 * errors are reported through ErrorReportTask.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.view.animation.AlphaAnimation;

import org.json.JSONException;

import privaza.android.baselib.analytics.ErrorReportTask;

class ContentClickListener implements View.OnClickListener {
    final WebViewFragment owner;
    final AlphaAnimation fadeAnimation;

    ContentClickListener(WebViewFragment owner, AlphaAnimation animation) {
        this.owner = owner;
        this.fadeAnimation = animation;
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the first key present among url, body and body_html is used; if none is
            // present, only the animation runs.
            if (owner.elementsJson.has("url")) {
                String url = owner.elementsJson.getString("url");
                if (owner.networkChecker.isConnected()) {
                    owner.mode = 0;
                    owner.offlineView.setVisibility(View.INVISIBLE);
                    owner.progressBar.setVisibility(View.VISIBLE);
                    owner.webView.loadUrl(url);
                } else {
                    owner.progressBar.setVisibility(View.GONE);
                    owner.webView.setVisibility(View.GONE);
                    owner.offlineView.setVisibility(View.VISIBLE);
                }
            } else if (owner.elementsJson.has("body")) {
                String body = owner.elementsJson.getString("body");
                owner.loadHtmlBody(body);
            } else if (owner.elementsJson.has("body_html")) {
                //handling image urls without httpprefix
                String body_html = owner.elementsJson.getString("body_html");
                String corrected_html = body_html.replace("src=\"//", "src=\"http://");
                // The check runs on the unrewritten text, so HTML whose only sources are
                // protocol-relative and which has no other http text is loaded without checking
                // the network.
                if (body_html.contains("http")) {
                    if (owner.networkChecker.isConnected()) {
                        owner.offlineView.setVisibility(View.GONE);
                        owner.webView.setVisibility(View.VISIBLE);
                        owner.loadHtmlBody(corrected_html);
                    } else {
                        owner.progressBar.setVisibility(View.GONE);
                        owner.webView.setVisibility(View.GONE);
                        owner.offlineView.setVisibility(View.VISIBLE);
                    }
                } else {
                    owner.loadHtmlBody(corrected_html);
                }
            }
            // Runs after every branch, including the offline ones, but is skipped when a
            // JSONException is thrown earlier.
            v.startAnimation(fadeAnimation);
        } catch (JSONException e) {
            new ErrorReportTask(owner.getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET",
                    ContentClickListener.class.getSimpleName()).execute();
        }
    }
}
