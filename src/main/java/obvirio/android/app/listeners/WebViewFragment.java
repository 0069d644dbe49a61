/*
 * Shows a content page from the "feature_details" argument in a WebView, choosing by the keys in
 * its elements_json. A url is loaded over the network; otherwise a body or body_html string is
 * wrapped as an HTML page and loaded as Base64 data. Views are looked up before the arguments are
 * read because every branch uses the web view, progress bar and connectivity checker. When
 * offline, the url path and linked body_html shows the offline view instead, and any failure while
 * reading or loading is reported through ErrorReportTask.
 */
package obvirio.android.app.listeners;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import java.nio.charset.Charset;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.network.ConnectivityChecker;

public class WebViewFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    WebView webView;
    private Button closeButton;
    private View rootView;
    View offlineView;
    ProgressBar progressBar;
    protected ConnectivityChecker networkChecker;
    private TextView titleView;
    JSONObject elementsJson;
    int mode;
    private JSONObject featureJson;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the menu removes items already added, so this page shows no action items;
        // setHasOptionsMenu(true) in onCreateView makes this method run.
        menu.clear();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_webviewmore, container, false);
        setHasOptionsMenu(true);
        setupViews();
        Bundle bundle = getArguments();

        // A missing bundle, feature_details or elements_json throws inside this try and is only
        // reported; the fragment still returns its root view with nothing loaded.
        try {
            String json = bundle.getString("feature_details");
            featureJson = new JSONObject(json);
            AnalyticsLogger.log("morepagewebview",featureJson.toString());
            elementsJson = featureJson.getJSONObject("elements_json");

            if(elementsJson.has("url"))
            {
                //if it has the url then give priority to url load
                String backendUrl = elementsJson.getString("url");
                if(networkChecker.isOnline())
                {
                    // Unlike the body paths, the spinner is not hidden here after the load call.
                    progressBar.setVisibility(View.VISIBLE);
                    webView.loadUrl(backendUrl);
                }
                else
                {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    offlineView.setVisibility(View.VISIBLE);
                }
            }
            else if(elementsJson.has("body"))
            {
               // A plain body is loaded without any connectivity check.
               loadHtmlBody(elementsJson.getString("body"));
            }
            else if(elementsJson.has("body_html"))
            {
                String body = elementsJson.getString("body_html");
                String message = body.replace("src=\"//","src=\"http://");
                // The check reads the original body, so content whose only links were
                // protocol-relative is loaded even when offline.
                if(body.contains("http"))
                {
                    if(networkChecker.isOnline()){
                        offlineView.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);

                      loadHtmlBody(message);
                    }
                    else{
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        offlineView.setVisibility(View.VISIBLE);
                    }

                }
                else
                {
                    loadHtmlBody(message);
                }

            }

        }
        catch (Exception exception) {
            new ErrorReportTask(getActivity(), exception, "YOUR_APP_ID", "YOUR_API_SECRET", WebViewFragment.class.getSimpleName()).execute();
        }
        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps text in a styled paragraph: "Hi" becomes <html><body><p ...><font ...><span
     * ...>Hi<br/></span></p></body></html>; text that already contains <html><body> gets only the
     * paragraph wrapper around it.
     */
    void loadHtmlBody(String data){
        if (!data.contains("<html><body>")) {
            data = "<html><body><p align=\"justify\" ><font color=\"black\">" +
                    "<span style=\"font-family:Helvetica; font-size: 15; line-height:1.5\">" + data + "<br/>" +
                    "</span></p></body></html>";
        }
        else{
            data = "<p align=\"justify\" ><font color=\"black\">" +
                    "<span style=\"font-family:Helvetica; font-size: 15; line-height:1.5\">" + data + "<br/>" +
                    "</span></p>";
        }

        // The viewport meta and image style are appended after the markup so images scale down to
        // the screen width.
        data = data + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n<style type=\"text/css\">\nimg{display: block;\n   max-width: 100%;\n   height: auto;}\n</style>";
        webView.setVisibility(View.VISIBLE);
        // Sending Base64 of the UTF-8 bytes means characters such as # and % in the markup need no
        // URL escaping for loadData.
        webView.loadData(Base64.encodeToString(data.getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING), "text/html;charset=utf-8", "base64");
        progressBar.setVisibility(View.GONE);
    }
    @SuppressLint("NewApi")
    private void setupViews()
    {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        webView = (WebView) rootView.findViewById(R.id.web);
        // JavaScript is enabled so loaded pages run their scripts and the javascript: URL in
        // injectStyle can execute.
        webView.getSettings().setJavaScriptEnabled(true);
        networkChecker = ConnectivityChecker.getInstance(getActivity());
        offlineView = rootView.findViewById(R.id.tv_offline_retry);
        closeButton = (Button) rootView.findViewById(R.id.close);

        titleView = (TextView) rootView.findViewById(R.id.title);

        webView.setWebViewClient(new WebViewErrorClient(this));

        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.5f);

        // The close button's listener receives a fade from full to half opacity.
        closeButton.setOnClickListener(new ContentClickListener(this, animation));


        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false); //Remove default zoom button set

        webView.setOnKeyListener(new WebViewBackKeyListener(this));
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Appends a style element to the page head that forces the listed elements to 95% width and
     * automatic height, overriding page rules with !important.
     */
    void injectStyle(WebView webView) {
        WebView view = webView;
        StringBuilder tagContent = new StringBuilder();
        tagContent.append("table, td , tr, img, iframe, video, body, form, label, div, th, canvas, article, section");
        tagContent.append(" {width:95%!important; height:auto!important;} ");

        try {
            // NO_WRAP keeps the encoded CSS free of line breaks, which would end the single-quoted
            // JavaScript string, and Base64 leaves no quotes in the CSS to escape.
            view.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var script = document.createElement('style');" +
                    "script.type = 'text/css';" +
                    // the browser BASE64-decodes the style content
                    "script.innerHTML = window.atob('" + Base64.encodeToString(tagContent.toString().getBytes(), Base64.NO_WRAP) + "');" +
                    "parent.appendChild(script);" +
                    "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
