/*
 * Shows a web page in a WebView, driven by the JSON passed in the "feature_details" argument. The
 * page is either loaded by GET or reached by posting the feature's elements JSON. Page script gets
 * a JavaScript object named AndroidBridge that can open links, move to login or register screens,
 * share text and report a payment result. onCreateView reads the address from elements_json, and
 * onResume then loads or posts it each time the fragment comes back. When a login or registration
 * started from the page returns, the customer's fields are merged into the same elementsJson and
 * the form is posted again, with the page hidden behind the progress bar.
 */
package obvirio.android.app.feature.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.browser.customtabs.CustomTabsIntent;

import com.mikelau.croperino.R;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.network.requests.JsonPostRequest;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.AddressModel;

import obvirio.android.app.activities.BaseActivity;
import obvirio.android.app.activities.LoginActivity;
import obvirio.android.app.activities.LoginRegisterActivity;
import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.listeners.BaseFragment;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.NativeBridge;
import obvirio.android.app.util.ShopBridge;

/**
 * Page loading and result handling run on the main thread, while the inner bridge is entered from
 * page script; both read and write the fields declared here.
 */
public class WebViewFragment extends BaseFragment {

    //Others
    private JSONObject featureDetails, elementsJson;
    //Views
    private View rootView;
    /**
     * Stays empty until onCreateView finds an address. While empty, onResume loads nothing, and
     * openURLNew compares link hosts against it.
     */
    private String url = "";
    /**
     * Set to true before every GET load or form post in this class; this class itself never reads
     * it back or clears it.
     */
    boolean needsReload = false;
    WebView webView;
    ProgressBar progressBar;
    /**
     * Kept so that onRequestPermissionsResult can call callNumber again once CALL_PHONE is
     * granted; this class itself never assigns it.
     */
    String phoneNumber;

    /**
     * Receives the results of the login (201) and register (202) screens that redirectTo starts
     * with startActivityForResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Leaves a breadcrumb with the request code, so later crash reports show which result
            // arrived.
            CrashReporter.recordError("WebPg-onActivityResult-requestCode-" + requestCode);
            ShopBridge shopBridge;
            JSONObject customer;
            switch (requestCode) {

                case 201:
                    // Acts only when the "login" extra equals 10. A missing extra reads as the
                    // default 0, so a cancelled login changes nothing.
                    if (data != null && data.getIntExtra("login", 0) == 10) {
                        shopBridge = ShopBridge.getInstance();
                        customer = shopBridge.buildCustomerJson(baseActivity, (AddressModel) null);
                        // Copies every customer key into elementsJson and overwrites keys it
                        // already has. The try inside the loop means one failing key does not stop
                        // the rest from being copied.
                        Iterator<?> keys = customer.keys();

                        while (keys.hasNext()) {
                            try {
                                String key = (String) keys.next();
                                Object value = customer.get(key);
                                elementsJson.put(key, value);

                            } catch (Exception e) {

                            }
                        }

                        // The page is hidden and the spinner shown while the new post runs.
                        progressBar.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        needsReload = true;
                        // postFormData sends the request to elementsJson's "url" key. If only
                        // "webview_url" is present, the JSONException is caught inside
                        // postFormData and no request is made.
                        postFormData(elementsJson);
                    }
                    break;
                case 202:
                    // Same flow as the login case, gated on the "register" extra being 10.
                    if (data != null && data.getIntExtra("register", 0) == 10) {
                        shopBridge = ShopBridge.getInstance();
                        customer = shopBridge.buildCustomerJson(baseActivity, (AddressModel) null);
                        Iterator<?> keys = customer.keys();

                        while (keys.hasNext()) {
                            try {
                                String key = (String) keys.next();
                                Object value = customer.get(key);
                                elementsJson.put(key, value);
                            } catch (Exception e) {

                            }
                        }
                        progressBar.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        needsReload = true;
                        postFormData(elementsJson);
                    }
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            // Any exception thrown while handling the result is reported in the background, not
            // rethrown.
            new ErrorReportTask(baseActivity, e, "YOUR_APP_ID", "YOUR_API_TOKEN", WebViewFragment.class.getSimpleName()).execute();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears whatever items the host activity added, so this screen shows no options menu
        // entries.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.webview_item, container, false);
        setHasOptionsMenu(true);
        // initWebView looks up views inside rootView, so it must run after the inflate above.
        initWebView();
        // If the arguments are missing, reading them throws. The empty catch below swallows it,
        // url stays empty and nothing loads.
        Bundle args = this.getArguments();

        try {
            String data = args.getString("feature_details");

            featureDetails = new JSONObject(data);
            elementsJson = featureDetails.getJSONObject("elements_json");

            // "webview_url" wins over "url". For example, {"webview_url":"a","url":"b"} gives url
            // "a".
            if (elementsJson.has("webview_url")) {
                url = elementsJson.getString("webview_url");
            } else if (elementsJson.has("url")) {
                url = elementsJson.getString("url");
            }
            // The back-key listener, screen tracking and full-screen mode are set up only when
            // there is an address to show.
            if (!TextUtils.isEmpty(url)) {
                webView.setOnKeyListener(new WebViewKeyListener(this));
                String tag_action_name = getString(R.string.tag_analytics_webview);
                trackScreen(tag_action_name);
                // equals compares the raw JSON value, so only the exact string "full" hides the
                // action bar.
                if (elementsJson.has("screen_type") && elementsJson.get("screen_type").equals("full")) {
                    hideActionBar();
                }
            }

        } catch (Exception e) {

        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 matches PERMISSION_ALL in callNumber. A granted result retries the call with
            // the stored phoneNumber.
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callNumber(phoneNumber);

                }
                break;


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including right after onActivityResult, so the page reloads each
        // time the fragment returns to the foreground.
        if (!TextUtils.isEmpty(url)) {
            try {
                // With no "request_method" the method defaults to GET. The comparison is
                // case-sensitive, so values like "get" or "PUT" load nothing.
                String method = "GET";
                if (elementsJson.has("request_method")) {
                    method = elementsJson.getString("request_method");
                }
                needsReload = true;
                if (method.equals("GET")) {
                    if (!url.contains("http")) {
                        url = "http://" + url;
                    }
                    webView.loadUrl(url);
                } else if (method.equals("POST")) {
                    // A POST goes to elementsJson's "url" key, not to the field url chosen above.
                    postFormData(elementsJson);
                }

            } catch (Exception e) {

            }


        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sends one screen-view event: the feature name and a screens action as event attributes, plus
     * a platform macro parameter. Failures are reported instead of thrown.
     */
    private void trackScreen(String tag_screen_name) {
        try {
            HashMap<String, Object> parameters = new HashMap<>();
            JSONObject eventAttributes = new JSONObject();
            eventAttributes.put(getString(R.string.tag_analytics_feature_name), tag_screen_name);
            eventAttributes.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            //put macroattributes
            parameters.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));

            //track screen
            analytics.sendAnalytics(parameters, eventAttributes);

        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, AppConfig.clientInfo.getApp_id(), "", WebViewFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * Casts the host to BaseActivity. A failed cast or a missing action bar is swallowed, and the
     * action bar then stays visible.
     */
    private void hideActionBar() {
        try {
            ((BaseActivity) getActivity())
                    .getSupportActionBar().hide();
        } catch (Exception e) {
        }


    }

    /**
     * Must run after rootView is inflated. It wires up JavaScript, DOM storage, the page bridge
     * and the client that handles navigation.
     */
    @SuppressLint("NewApi")
    private void initWebView() {
        webView = (WebView) rootView.findViewById(R.id.wv_1);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);


        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        // The display zoom control setting exists only from API 11.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.getSettings().setDisplayZoomControls(true);
        }

        JavaScriptBridge javaScriptBridge = new JavaScriptBridge(getContext());
        // Page script reaches the bridge as window.AndroidBridge. On API 17 and above, only
        // methods marked @JavascriptInterface are callable from it.
        webView.addJavascriptInterface(javaScriptBridge, "AndroidBridge");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setAcceptThirdPartyCookies is available only from Lollipop; older versions skip it.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // Enable localStorage
        webView.getSettings().setDomStorageEnabled(true);

        // force links and redirects to be opened in WebView instead of Android browser
        webView.setWebViewClient(new UrlWebViewClient(this));
    }

    /**
     * Wraps the given JSON under "json_data" and adds a "Version-No" header of "21". It posts to
     * the JSON's own "url" key and hands the outcome to ContentSubscriber, together with the same
     * JSON and address.
     */
    public void postFormData(JSONObject elementsJson) {
        // This local name shadows the field, so posting never changes the address that onResume
        // uses.
        String url = null;
        try {
            url = elementsJson.getString("url");
            JSONObject reqJson = new JSONObject();
            reqJson.put("json_data", elementsJson);
            JSONObject headerDataObj = new JSONObject();
            try {
                headerDataObj.put("Version-No", String.valueOf(21));
            } catch (Exception e) {

            }
            String apiUrl = url;

            // subscribeOn runs the request on a new thread, and observeOn delivers the result back
            // on the main thread.
            new JsonPostRequest(apiUrl, reqJson, headerDataObj)
                    .getObservable()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .subscribe(new ContentSubscriber(this, elementsJson, apiUrl));
        } catch (JSONException ex) {
            // Only JSON errors are caught here, and a missing "url" key is one of them. In that
            // case the request is never built.
            ex.printStackTrace();
        }
    }

    /**
     * Methods callable from page script. WebView calls them on its own background thread, not the
     * main thread.
     */
    public class JavaScriptBridge extends NativeBridge {

        // the enclosing fragment, used by PaymentResultRunnable
        final WebViewFragment fragment = WebViewFragment.this;

        private Context context1;

        public JavaScriptBridge(Context con) {
            super(con);
            context1 = con;
        }


        /**
         * Expects JSON with "type" and "url". The types "in_app" and "browser" open something,
         * "dialog" does nothing, and any other type or an empty url is ignored.
         */
        @JavascriptInterface
        public void openURLNew(String text) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                JSONObject json = new JSONObject(text);
                String urlType = "";
                if (json.has("type")) {
                    urlType = json.getString("type");
                }
                String url = "";
                if (json.has("url")) {
                    url = json.getString("url");
                }
                if (!TextUtils.isEmpty(url)) {
                    // an address off this screen's site opens in the browser, without the bridge
                    if (urlType.equals("in_app") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebViewFragment.this.url).getHost()))
                        urlType = "browser";

                    switch (urlType) {

                        case "in_app":

                            ShopBridge shopBridge = new ShopBridge();
                            JSONObject jsonObject = new JSONObject();
                            String title = "";
                            try {

                                // isNull is true both for a missing key and for a JSON null, so
                                // either one leaves the title empty.
                                if (!json.isNull("title")) {
                                    title = json.getString("title");
                                }

                                if (!TextUtils.isEmpty(title)) {
                                    jsonObject.put("feature_name", title);
                                } else {
                                    jsonObject.put("feature_name", "");
                                }
                                jsonObject.put("container_id", "4");
                                JSONObject appInfoJson = shopBridge.getAppInfoJson(baseActivity);
                                jsonObject.put("app_details", appInfoJson);
                                JSONObject elementsJson = new JSONObject();
                                elementsJson.put("webview_url", url);
                                jsonObject.put("elements_json", elementsJson);
                                Intent mainIntent = new Intent(baseActivity, MainActivityContainer.class);
                                mainIntent.putExtra("feature_details", jsonObject.toString());
                                WebViewFragment.this.startActivity(mainIntent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        // "dialog" is accepted but takes no action.
                        case "dialog":

                            break;
                        case "browser":

                            // Opens the page in a Custom Tab with the app's theme colour, the back
                            // icon as the close button and the URL bar hiding on scroll.
                            Uri uri = Uri.parse(url);
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            builder.setToolbarColor(analytics.getThemeColor());
                            builder.setShowTitle(true);
                            Bitmap backbutton = BitmapFactory.decodeResource(WebViewFragment.this.getResources(), R.drawable.ic_ab_back);
                            builder.setCloseButtonIcon(backbutton);
                            builder.enableUrlBarHiding();
                            CustomTabsIntent customTabsIntent = builder.build();
                            customTabsIntent.launchUrl(baseActivity, uri);
                            baseActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            break;


                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Maps "app_feature_id" to a screen. "loginscreen" and "registerscreen" start activities
         * whose results come back to onActivityResult, and "previousmenu" closes the host
         * activity. Any other value does nothing.
         */
        @JavascriptInterface
        public void redirectTo(String text) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {

                JSONObject json = new JSONObject(text);
                String app_feature_id = "";
                if (json.has("app_feature_id")) {
                    app_feature_id = json.getString("app_feature_id");
                }

                switch (app_feature_id) {
                    case "loginscreen":
                        Intent loginIntent = new Intent(baseActivity, LoginActivity.class);
                        loginIntent.putExtra("is_guest_login", false);
                        loginIntent.putExtra("isFromPlaceOrder", true);
                        loginIntent.putExtra(WebViewFragment.this.getString(R.string.tag_analytics_macro_source_screen), WebViewFragment.this.getString(R.string.tag_source_screen_my_profile));//this is added to track source screen
                        // Request code 201 must match the login case in onActivityResult, or the
                        // merge and re-post never happen.
                        WebViewFragment.this.startActivityForResult(loginIntent, 201);
                        baseActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    case "registerscreen":

                        Intent registerIntent = new Intent(baseActivity, LoginRegisterActivity.class);
                        // CLEAR_TOP brings an existing register activity to the front, clearing
                        // the activities above it, instead of stacking a second copy.
                        registerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        WebViewFragment.this.startActivityForResult(registerIntent, 202);
                        baseActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    case "previousmenu":
                        baseActivity.finish();
                        break;

                }

            } catch (Exception e) {

            }
        }

        /**
         * Overrides NativeBridge's version. It offers the page's text to a plain-text share
         * chooser titled with the app name.
         */
        @Override
        @JavascriptInterface
        public void shareData(String text) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
                WebViewFragment.this.startActivity(Intent.createChooser(sharingIntent, "Sharing via " + WebViewFragment.this.getString(com.codeforvictory.android.superimageview.R.string.app_name)));
            } catch (Exception e) {
            }
        }

        /**
         * Hands the order data to PaymentResultRunnable, which runs 1000 ms later on the Handler's
         * thread.
         */
        @JavascriptInterface
        public void success(String orderData) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            Handler handler = new Handler();
            handler.postDelayed(new PaymentResultRunnable(this, orderData), 1000);
        }


    }

    /**
     * Asks for CALL_PHONE when it is missing, and the answer returns to onRequestPermissionsResult
     * with code 1. Otherwise it dials at once. The number is parsed as a URI as it stands, so it
     * must carry its scheme, for example "tel:5551234".
     */
    final void callNumber(String phoneNumber) {
        int PERMISSION_ALL = 1;
        String[] PERMISSIONS = {Manifest.permission.CALL_PHONE};
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(PERMISSIONS, PERMISSION_ALL);

        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
            startActivity(intent);
        }

    }
}
