/*
 * Receives the response body of a form POST started by WebViewFragment.postFormData and shows it
 * in that fragment's WebView. The request's element JSON decides how the body is read: with
 * "response_type" set to "json" the body is parsed for a "url" to load, and anything else is
 * rendered as HTML. On error it only hides the progress bar and reveals the WebView, and
 * completion needs no action.
 */
package obvirio.android.app.feature.webview;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

class ContentSubscriber extends io.reactivex.observers.DisposableObserver<String> {
    final WebViewFragment fragment;
    final JSONObject json;
    final String baseUrl;

    ContentSubscriber(WebViewFragment webViewFragment, JSONObject jsonObject, String str) {
        fragment = webViewFragment;
        json = jsonObject;
        baseUrl = str;
    }


    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable t) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNext(String data) {
        if (!TextUtils.isEmpty(data)) {
            String response_type = "html";
            // A missing, null or unreadable "response_type" keeps the default "html".
            if (!json.isNull("response_type")) {
                try {
                    response_type = json.getString("response_type");
                } catch (Exception e) {
                    response_type = "html";
                }
            }
            if (response_type.equals("json")) {
                try {
                    // This local shadows the field: it is the parsed response, not the request's
                    // element JSON. A body without "url", or one that fails to parse, leaves the
                    // view unchanged.
                    JSONObject json = new JSONObject(data);
                    if (json.has("url")) {
                        String url = json.getString("url");
                        fragment.webView.loadUrl(url);

                        fragment.progressBar.bringToFront();
                        fragment.webView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    //do nothing
                }

            } else {
                // The POST URL is used as the base URL, so relative links and resources in the
                // returned HTML resolve against the server that produced it.
                fragment.webView.loadDataWithBaseURL(baseUrl, data, "text/html; charset=UTF-8", null, null);

            }


        }

    }
}
