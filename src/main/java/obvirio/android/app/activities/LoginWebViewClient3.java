/*
 * When the web view finishes loading a page, hides the loading layout and shows the web view. If
 * the given text is among the activity's restricted action ids, it also reveals the activity's
 * action text view.
 */
package obvirio.android.app.activities;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * WebViewClient in LoginRegisterActivity that hides the loading layout and shows the web view once the page has loaded.
 */
class LoginWebViewClient3 extends WebViewClient {

    final LoginRegisterActivity activity;
    final String text;
    final RelativeLayout layout;
    final WebView webView;

    LoginWebViewClient3(LoginRegisterActivity activity, String text, RelativeLayout layout, WebView webView) {
        this.activity = activity;
        this.text = text;
        this.layout = layout;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // All checks must pass: restrictedActionIds is non-null and non-empty, text is non-empty,
        // and text is in the collection. Example: ids containing "x" with text "x" shows
        // actionTextView.
        if (activity.restrictedActionIds != null && activity.restrictedActionIds.size() > 0) {
            if (!TextUtils.isEmpty(text)) {
                if (activity.restrictedActionIds.contains(text)) {
                    activity.actionTextView.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                }
            }
        }
        // This runs whatever the restriction check decided, so the layout ends up hidden and the
        // web view shown on every page finish.
        layout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }
}
