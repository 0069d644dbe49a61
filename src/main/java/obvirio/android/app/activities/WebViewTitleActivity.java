/*
 * Builds a full-screen WebView in code, sets the toolbar title from the intent and loads the URL
 * from the intent. While the page has history, back goes to the previous page before leaving the
 * activity. The web view runs JavaScript, and a plain WebViewClient keeps link navigation inside
 * it.
 */
package obvirio.android.app.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import privaza.android.baselib.analytics.ErrorReportTask;

/**
 * A web page under a title bar: extras "url" (the page) and "title" (the bar's title). The size chart of the
 * product page opens here.
 */
public class WebViewTitleActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            LinearLayout content = new LinearLayout(this);
            content.setOrientation(LinearLayout.VERTICAL);
            webView = new WebView(this);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            content.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(content);
            // toolbar may be null here, so the back icon and the close listener are attached only
            // when it exists.
            if (toolbar != null) {
                toolbar.setNavigationIcon(com.mikelau.croperino.R.drawable.back_button);
                toolbar.setNavigationOnClickListener(new WebViewCloseClickListener(this));
            }
            String title = getIntent().getStringExtra("title");
            // An empty or missing title clears the action bar title instead of leaving the
            // previous one in place.
            if (!TextUtils.isEmpty(title))
                setTitleSpanned(Html.fromHtml(title));
            else
                setActionBarTitle("");
            String url = getIntent().getStringExtra("url");
            // Without a URL the web view is hidden, which leaves only the title bar on screen.
            if (!TextUtils.isEmpty(url))
                webView.loadUrl(url);
            else
                webView.setVisibility(View.GONE);
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void onBackPressed() {
        // webView is null if onCreate failed before creating it; in that case back simply closes
        // the activity.
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
}
