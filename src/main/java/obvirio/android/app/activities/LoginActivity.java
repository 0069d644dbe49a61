/*
 * Runs the e-mail and password sign-in screen and the login-integration web views that can also
 * sign a customer in. Form input is checked locally, then sent as message 8 through the base
 * activity's messaging, and replies reach ResponseHandler, which hands them to handleLoginResponse
 * or handleCartResponse. Cached login config decides whether a success is posted to a hook URL
 * before the screen closes, and it feeds setupToolbar, which builds the web views whose JavaScript
 * bridge passes customer data to sendEncryptedData. Each way out of the screen sets a result
 * holding the "login" extra (10 or 2) or a checkout-failure flag for the calling screen, then
 * finishes with a slide animation.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.google.android.material.textfield.TextInputLayout;

import ecommerce.privaza.shopify.checkout.CustomerLoginRequest;
import ecommerce.plobalapps.shopify.checkout.LoginHandler;
import ecommerce.privaza.shopify.common.GetConfigHandlerNew;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ObserverModel;

import obvirio.android.app.R;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.NativeBridge;
import obvirio.android.app.util.ShopBridge;
import obvirio.android.app.view.ErrorSpan;

public class LoginActivity extends BaseActivity {
    /**
     * Prefix joined to each breadcrumb string passed to CrashReporter.recordError, so entries from
     * this screen share one recognisable start.
     */
    String TAG = "LogPg-";
    /**
     * Messenger wrapping ResponseHandler, so every message delivered to it is dispatched on
     * msg.what by that handler; created in onCreate and passed on by sendMessage.
     */
    private Messenger messenger11;
    private EditText emailInput, passwordInput;
    private TextView forgotPasswordText;
    /**
     * Created in onCreate after initializeViews, shown by sendLoginRequest and closed when a reply
     * reports failure or when the cart list reply arrives.
     */
    ProgressDialog progressDialog = null;
    private ShopBridge checkoutManager;
    private ErrorSpan errorSpan;
    float paymentAmount;
    HashMap<String, String> hooks, orderAttributes;
    ArrayList<IntegrationsModel> integrations, integrationsExtra;
    private CallbackManager callbackManager;
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    private LinearLayout aboveAppNameContainer;
    AlertDialog popupDialog;
    WebView popupWebView;

    /**
     * Values written under the "login" extra of the result intent: 10 for signed in, 2 for signed
     * out.
     */
    private final int loggedInCode = 10;
    private final int loggedOutCode = 2;
    /**
     * Starts at 0 and is set to 10 or 2 by handleLoginResponse; handleCartResponse reads it to
     * pick the result, and any value other than 10, including 0, is reported as 2.
     */
    private int loginResult = 0;
    private String responseMessage = "";
    boolean fromPlaceOrder = false;
    boolean fromBuyNow = false;
    String sourceScreen = "";
    boolean loadingEnabled = true;
    boolean retryEnabled = true;
    /**
     * Link of a config hook whose "call" flag is true; when set, a successful login is posted
     * there instead of closing the screen directly.
     */
    private String loginHookUrl;

    /**
     * Replaces the default user agent on the integration web views and their popups, so pages see
     * a mobile browser string rather than the WebView one.
     */
    String userAgent = "Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C)"
            + " AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19";

    /**
     * Logs a screen-view event with the login feature name and the platform macro; it runs from
     * onResume, so every return to this screen, for example from the forgot-password screen, logs
     * again.
     */
    private void trackLoginScreen() {
        try {
            JSONObject metadata = new JSONObject();
            String screen_name = getString(R.string.tag_analytics_login);
            metadata.put(getString(R.string.tag_analytics_feature_name), screen_name);
            metadata.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

            HashMap<String, Object> macroValues = new HashMap<>();
            macroValues.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            themeHelper.trackAnalytics(macroValues, metadata);
        } catch (Exception e) {
            // Failures are reported and swallowed, so analytics can never stop the screen from
            // showing.
            new ErrorReportTask(this, e, AppConfig.clientInfo.getApp_id(), "", LoginActivity.class.getSimpleName()).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            CrashReporter.recordError(TAG + "onActivityResult");
            // For request code 202, the screen closes only when the returned "register" extra
            // equals loggedInCode; any other reply leaves the user here.
            if (requestCode == 202) {
                if (data != null) {
                    if (data.getIntExtra("register", 0) == loggedInCode) {
                        Intent intent = new Intent();
                        intent.putExtra("login", loggedInCode);
                        setResult(RESULT_OK, intent);

                        // Preview builds skip the Intercom sign-in; otherwise the stored customer
                        // ID and e-mail identify the user, and nothing is registered when the ID
                        // is empty.
                        if (!AppConfig.clientInfo.is_preview_app()) {
                            Utility utility = Utility.getInstance(this);
                            String customerId = utility.getKeyValuePair("ID");

                            if (!TextUtils.isEmpty(customerId)) {
                                Intercom.client().registerIdentifiedUser(Registration.create()
                                        .withUserId(customerId)
                                        .withEmail(utility.getKeyValuePair("EMAIL")));
                            }
                        }
                        finish();
                        overridePendingTransition(R.anim.anim_slide_in_right_to_left, R.anim.anim_slide_out_right_to_left);
                    }
                }
            } else if (requestCode == 203) {
                if (data != null) {
                    if (data.hasExtra(getString(R.string.tag_checkout_failure))) {
                        Intent intent = new Intent();
                        // A cart marked invalid is passed back with its validation list, so the
                        // calling screen gets the same list it would have received directly; the
                        // failure flag is set in either case.
                        if (data.hasExtra(getString(R.string.cartValid)) && data.getStringExtra(getString(R.string.cartValid)).equalsIgnoreCase("false")) {
                            intent.putExtra(getString(R.string.cartValid), "false");
                            intent.putExtra(getString(R.string.validate_list), data.getParcelableArrayListExtra(getString(R.string.validate_list)));
                        }
                        intent.putExtra(getString(R.string.tag_checkout_failure), true);
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.anim_slide_in_right_to_left, R.anim.anim_slide_out_right_to_left);

                    } else if (data.getIntExtra("guest_login", 0) == loggedInCode) {
                        // A guest login reported with loggedInCode is passed on as a normal
                        // signed-in result.
                        Intent intent = new Intent();
                        intent.putExtra("login", loggedInCode);
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.anim_slide_in_right_to_left, R.anim.anim_slide_out_right_to_left);
                    }
                }
            } else if (com.facebook.FacebookSdk.isFacebookRequestCode(requestCode)) {
                // Any other request code that belongs to the Facebook SDK is forwarded to its
                // callback manager.
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", LoginActivity.class.getSimpleName()).execute();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the left-to-right slide, the reverse of the right-to-left slide used when the
        // screen closes after a login or forward navigation.
        overridePendingTransition(R.anim.anim_slide_in_left_to_right, R.anim.anim_slide_out_left_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        CrashReporter.recordError(TAG + "onCreate");
        // Views are bound before the extras are read; the config fetch started inside runs
        // asynchronously and its results are posted to the main thread, so they cannot arrive
        // before onCreate returns and the fields below are set.
        initializeViews();

        Intent startIntent = getIntent();
        if (startIntent != null) {
            // Extras that are absent leave the defaults in place: false flags, null maps and
            // lists, and an empty source screen.
            if (startIntent.hasExtra("isFromPlaceOrder"))
                fromPlaceOrder = startIntent.getBooleanExtra("isFromPlaceOrder", false);

            fromBuyNow = startIntent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);

            if (startIntent.hasExtra("hooks"))
                hooks = (HashMap<String, String>) startIntent.getSerializableExtra("hooks");

            if (startIntent.hasExtra(getString(R.string.integrations)))
                integrationsExtra = (ArrayList<IntegrationsModel>) startIntent.getSerializableExtra(getString(R.string.integrations));

            if (startIntent.hasExtra("order_attributes"))
                orderAttributes = (HashMap<String, String>) startIntent.getSerializableExtra("order_attributes");

            if (startIntent.hasExtra(getString(R.string.tag_analytics_macro_source_screen)))
                sourceScreen = startIntent.getStringExtra(getString(R.string.tag_analytics_macro_source_screen));

            // Defaults to 0 when the caller passes no amount.
            paymentAmount = startIntent.getFloatExtra("payment_amount", 0);
        }

        messenger11 = new Messenger(new ResponseHandler());
        progressDialog = new ProgressDialog(LoginActivity.this);
        // The dialog cannot be dismissed by the user, so it stays up until a reply closes it or
        // the screen finishes.
        progressDialog.setCancelable(false);

        errorSpan = new ErrorSpan(AppConfig.defaultTypeface);
        checkoutManager = ShopBridge.getInstance();

        AnalyticsLogger.log("is_from_buy_now", LoginActivity.class.getSimpleName() + " " + String.valueOf(fromBuyNow));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.plain, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CrashReporter.recordError(TAG + "onResume");
        trackLoginScreen();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When opened from the splash screen the back arrow is removed and the logo is hidden, so
        // the screen acts as an entry point rather than a step back.
        if (!TextUtils.isEmpty(sourceScreen)) {
            switch (sourceScreen) {
                case "Splash Screen":
                    toolbar.setNavigationIcon(null);
                    logoImage.setImageResource(R.drawable.ic_ss_logo);
                    logoImage.setVisibility(View.INVISIBLE);
                    break;

            }
        }
    }

    /**
     * Handles reply 8, reading REQUEST_STATUS and the message text. On success loginResult becomes
     * 10 and the screen either posts to the hook or closes at once; on failure the dialog is
     * dismissed, loginResult becomes 2 and the server message is shown, so the user can retry.
     */
    private void handleLoginResponse(Message message) {
        try {
            Bundle data = message.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            responseMessage = data.getString(getString(R.string.message));

            if (status) {
                loginResult = loggedInCode;
                // With a hook configured, this method neither sets a result nor finishes; that is
                // left to the flow postToLoginHook starts.
                if(!TextUtils.isEmpty(loginHookUrl)) {
                    postToLoginHook();
                } else {
                    // A result is set only for callers that wait for it, namely place-order and
                    // the splash screen; other callers get no result intent, though the screen
                    // still finishes.
                    if (fromPlaceOrder || (!TextUtils.isEmpty(sourceScreen) && sourceScreen.equals("Splash Screen"))) {
                        Intent intent = new Intent();
                        intent.putExtra("login", loggedInCode);
                        setResult(RESULT_OK, intent);
                    }

                    if (!AppConfig.clientInfo.is_preview_app()) {
                        Utility utility = Utility.getInstance(this);
                        String customerId = utility.getKeyValuePair("ID");

                        if (!TextUtils.isEmpty(customerId)) {
                            Intercom.client().registerIdentifiedUser(Registration.create()
                                    .withUserId(customerId)
                                    .withEmail(utility.getKeyValuePair("EMAIL")));
                        }
                    }
                    trackLogin("Shopify");
                    finish();
                    overridePendingTransition(R.anim.anim_slide_in_right_to_left, R.anim.anim_slide_out_right_to_left);
                }
            } else {
                if (progressDialog != null)
                    progressDialog.dismiss();
                loginResult = loggedOutCode;
                showMessage(responseMessage);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", LoginActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Shows a URL in a cancelable, untitled dialog whose spinner is hidden straight away, so the
     * page appears without a loading indicator.
     */
    final void showWebDialog(String url) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_webview);
        dialog.setCancelable(true);

        WebView webView = (WebView) dialog.findViewById(R.id.webview);
        ProgressBar loader = (ProgressBar) dialog.findViewById(R.id.progress_bar_webview);

        loader.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        // A plain WebViewClient keeps link navigation inside the dialog instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);

        dialog.show();
    }

    /**
     * JavaScript bridge added as "AndroidBridge" to each integration web view and popup; it keeps
     * the WebView it was built for, so the URL check below uses the page that made the call.
     */
    public class CustomerJsBridge extends NativeBridge {
        final LoginActivity activity = LoginActivity.this;
        private Context context;
        private WebView webView;

        public CustomerJsBridge(Context context, WebView webView) {
            super(context);
            this.context = context;
            this.webView = webView;
        }

        /**
         * Accepts a JSON string from the page and acts only when it holds a "customer" object with
         * an "email" key; the whole customer object, not just the e-mail, goes to
         * sendEncryptedData. Bad JSON is printed and ignored.
         */
        @JavascriptInterface
        public void customerData(final String details) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                JSONObject jsonObj = new JSONObject(details);
                if (jsonObj.has("customer")) {
                    JSONObject json = jsonObj.getJSONObject("customer");
                    if (json.has("email")) {
                        String email = json.getString("email");
                        // JavaScript interface methods run on a WebView background thread, and
                        // WebView.getUrl must be called on the UI thread, so the check and the
                        // hand-off are posted there.
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // only a page of a login integration may sign a customer in
                                    if (IntegrationsModel.isIntegrationUrl(integrations, webView.getUrl()))
                                        sendEncryptedData(json);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sends a login event whose macros hold the stored customer name, e-mail and ID, the source
     * screen and the given login type. Each active integration flag then sends its own message 59
     * with a "TAG" and type, so two active integrations produce two messages.
     */
    final void trackLogin(String loginType) {
        try {
            Utility utility = Utility.getInstance(this);

            JSONObject metadata = new JSONObject();
            metadata.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_login));
            metadata.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_action_login));

            HashMap<String, Object> macroValues = new HashMap<>();
            macroValues.put(getString(R.string.tag_analytics_macro_cust_name), utility.getKeyValuePair("FIRSTNAME")
                    + " " + utility.getKeyValuePair("LASTNAME"));

            macroValues.put(getString(R.string.tag_analytics_macro_cust_email), utility.getKeyValuePair("EMAIL"));
            macroValues.put(getString(R.string.tag_analytics_macro_source_screen), sourceScreen);
            macroValues.put(getString(R.string.tag_analytics_macro_cust_id), utility.getKeyValuePair("ID"));
            macroValues.put(getString(R.string.tag_analytics_macro_login_type), loginType);

            themeHelper.sendAnalytics(macroValues, metadata);

            com.facebook.FacebookSdk.getApplicationContext();

            // Message 59 goes through the same sendMessage path as the login request; the bundle's
            // "TAG" tells the receiver which integration it is for.
            if (AppConfig.PersonalizerConfig.isActive) {
                Bundle data = new Bundle();
                data.putString("TAG", "LIMESPOT");
                data.putString(getString(R.string.type), "Users");

                sendMessage(59, data);
            }

            if (AppConfig.KlaviyoConfig.isActive) {
                Bundle data = new Bundle();
                data.putString("TAG", "klaviyo");
                data.putString(getString(R.string.type), "User Login");
                data.putString(getString(R.string.param), "User Login");

                sendMessage(59, data);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", LoginActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Builds the hook body and posts it to loginHookUrl. The customer fields and "shopify_data"
     * are added only when the user is signed in and a customer object exists; otherwise an empty
     * JSON object is posted.
     */
    private void postToLoginHook() {
        try {
            JSONObject jsonObject = new JSONObject();
            Utility utility = Utility.getInstance(this);
            if (utility.IsUserLoggedIn() && SDKUtility.getCustomer() != null) {
                jsonObject.put("firstName", SDKUtility.getCustomer().firstName);
                jsonObject.put("lastName", SDKUtility.getCustomer().lastName);
                jsonObject.put("email", SDKUtility.getCustomer().email);
                jsonObject.put("screen", "login_register");
                jsonObject.put("event", "login");
                JSONObject jsonObject1 = ShopBridge.getInstance().buildCustomerJson(getApplicationContext(), (AddressModel) null);
                if (jsonObject1.has("customer_details")) {
                    jsonObject.put("shopify_data", jsonObject1.getJSONObject("customer_details"));
                }
            }

            // The request runs on a new thread and LoginResponseSubscriber gets its result on the
            // main thread, where it is free to touch views and finish the activity.
            new CustomerLoginRequest(LoginActivity.this, jsonObject, loginHookUrl).request().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(new LoginResponseSubscriber(this));
        } catch (Exception e) {

        }
    }

    /**
     * Opens the forgot-password screen on top of this one without finishing it, so back returns
     * here and onResume logs the screen again.
     */
    final void goToForgotPassword() {
        CrashReporter.recordError(TAG + "goToForgotPassword");
        Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_right_to_left, R.anim.anim_slide_out_right_to_left);
    }

    /**
     * Starts a fresh login config fetch and then, without waiting for it, parses the config
     * already cached in prefs. Any parse error, including when nothing is cached, is swallowed and
     * leaves loginHookUrl as it was.
     */
    private void loadLoginConfig() {
        try {
            // Fetched on the io scheduler and delivered to LoginConfigSubscriber on the main
            // thread.
            GetConfigHandlerNew.INSTANCE.getLoginConfig(
                    getApplicationContext()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(
                    io.reactivex.schedulers.Schedulers.io()
            ).subscribe(new LoginConfigSubscriber(this));
            // Cache key is the integrations string followed by the login analytics tag string.
            String integrations = prefs.getString(getString(R.string.integrations) + getString(R.string.tag_analytics_login), "");

            String arrangement = "";

            JSONObject jsonObject = new JSONObject(integrations);
            if (!jsonObject.isNull("scripts")) {
                JSONObject scripts = jsonObject.getJSONObject("scripts");
                if (!scripts.isNull("hooks") && scripts.getJSONArray("hooks").length() > 0) {
                    JSONArray array = scripts.getJSONArray("hooks");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Every hook with "call" true overwrites loginHookUrl, so the last one
                        // wins: for hooks [A true, B false, C true] the URL is C's link. A hook
                        // without a boolean "call" throws and skips the rest of the parsing,
                        // including social_login.
                        if(object.getBoolean("call")) {
                            loginHookUrl = object.getString("link");
                        }
                    }
                }
            }

            if (!jsonObject.isNull("social_login")) {
                JSONObject login = jsonObject.getJSONObject("social_login");
                if (!login.isNull("arrangement") && login.getJSONArray("arrangement").length() > 0) {
                    JSONArray array = login.getJSONArray("arrangement");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        if(object.getBoolean("show")) {
                            arrangement = object.getString("type");
                            switch (arrangement) {
                                case "Facebook":
                                    break;
                            }

                        }
                    }
                }
            }


        } catch (Exception e) {

        }
    }

    /**
     * Binds the form views and their listeners, hides the guest path when asked to, then starts
     * the config load.
     */
    private void initializeViews() {
        CrashReporter.recordError(TAG + "initializeIDS");

        TextView guestCheckoutText = (TextView) findViewById(R.id.text_guest_checkout);
        aboveAppNameContainer = (LinearLayout) findViewById(R.id.layout_above_appname);

        forgotPasswordText = (TextView) findViewById(R.id.text_forgot);
        emailLayout = (TextInputLayout) findViewById(R.id.layout_email);
        passwordLayout = (TextInputLayout) findViewById(R.id.layout_password);

        // ORs the underline flag into the existing paint flags, so the current flags are kept.
        forgotPasswordText.setPaintFlags(forgotPasswordText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        forgotPasswordText.setOnClickListener(new LoginClickListener(this));

        emailInput = (EditText) findViewById(R.id.edttext_email);

        passwordInput = (EditText) findViewById(R.id.edttext_password);
        // Password variation masks the typed characters.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setTextAppearance(this, R.style.Base_TextAppearance_AppCompat_Subhead);
        passwordInput.setHintTextColor(getResources().getColor(R.color.hint_color));
        passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this));

        TextView loginBtn = (TextView) findViewById(R.id.text_login);
        TextView registerText = (TextView) findViewById(R.id.text_register);
        loginBtn.setOnClickListener(new LoginClickListener2(this));

        // Defaults to true, so the guest-checkout option and its divider stay visible unless the
        // caller passes false.
        boolean isGuestLogin = getIntent().getBooleanExtra("is_guest_login", true);
        registerText.setOnClickListener(new RegisterClickListener(this, isGuestLogin));

        if (!isGuestLogin) {
            guestCheckoutText.setVisibility(View.GONE);
            findViewById(R.id.or_lin_lay_login).setVisibility(View.GONE);
        }
        guestCheckoutText.setOnClickListener(new GuestCheckoutListener(this));

        loadLoginConfig();
    }

    /**
     * Checks the form in order: empty e-mail, malformed e-mail, empty password, password shorter
     * than 5 characters. The first failure shows an error on its field; only input that passes
     * everything is sent.
     */
    final void sendLoginRequest() {
        CrashReporter.recordError(TAG + "sendLoginRequest");

        // Both values are trimmed, so " abc " counts as 3 characters and spaces at either end of a
        // password are never sent.
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        if (email.isEmpty()) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError("");
            emailLayout.requestFocus();
            SpannableString s = new SpannableString(getString(R.string.message_enter_email));
            s.setSpan(errorSpan, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emailLayout.setError(s);

        } else if (!themeHelper.isValidEmail(email.toString())) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError("");
            emailLayout.requestFocus();
            SpannableString s = new SpannableString(getString(R.string.message_please_enter_valid_email));
            s.setSpan(errorSpan, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emailLayout.setError(s);


        } else if ((password.isEmpty()) && (password.length() < 5)) {
            // Both parts of this test hold only for an empty password, which gets the
            // enter-password message.
            emailLayout.setErrorEnabled(false);
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError("");
            passwordLayout.requestFocus();
            SpannableString s = new SpannableString(getString(R.string.message_enter_password));
            s.setSpan(errorSpan, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            passwordLayout.setError(s);


        } else if ((password.length() < 5)) {
            // Passwords of 1 to 4 characters land here; "abcd" fails and "abcde" passes.
            emailLayout.setErrorEnabled(false);
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError("");
            passwordLayout.requestFocus();
            SpannableString s = new SpannableString(getString(R.string.message_enter_min_6_characters));
            s.setSpan(errorSpan, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            passwordLayout.setError(s);

        } else {
            // The dialog is not cancelable, so from here the screen waits for reply 8 from
            // handleLoginResponse.
            progressDialog.setTitle(getResources().getString(R.string.verify_login));
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();

            responseMessage = "";
            Bundle emailPasswordBundle = new Bundle();
            emailPasswordBundle.putString("EMAIL", email);
            emailPasswordBundle.putString("PASSWORD", password);
            // Credentials go out as message 8 under EMAIL and PASSWORD; the reply comes back
            // through messenger11 with the same what value.
            sendMessage(8, emailPasswordBundle);
            emailLayout.setErrorEnabled(false);
            passwordLayout.setErrorEnabled(false);
        }

    }

    /**
     * Rebuilds the integration views from the integrations list. Only "webview" entries create a
     * view, and only those placed "above_app_name" are shown. A null list or any other error is
     * caught and silently leaves the container empty or partly filled.
     */
    public void setupToolbar() {
        // Clearing first stops repeated calls from stacking duplicate views.
        aboveAppNameContainer.removeAllViews();
        try {
            for (int i = 0; i < integrations.size(); i++) {
                final IntegrationsModel integrationObject = integrations.get(i);
                View detailsObject = null;
                switch (integrationObject.getType()) {
                    case "webview":
                        detailsObject = getLayoutInflater().inflate(R.layout.layout_webview, null);
                        ProgressBar loader = (ProgressBar) detailsObject.findViewById(R.id.progress_bar_webview);
                        WebView webView = (WebView) detailsObject.findViewById(R.id.webview);
                        // Bridge name "AndroidBridge" is the object the page's script calls
                        // customerData on.
                        webView.addJavascriptInterface(new CustomerJsBridge(LoginActivity.this, webView), "AndroidBridge");
                        webView.setWebViewClient(new OAuthWebViewClient());
                        webView.setWebChromeClient(new PopupChromeClient());

                        webView.getSettings().setUserAgentString(userAgent);

                        WebSettings webSettings = webView.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setAppCacheEnabled(true);
                        // Window-opening settings let the page's window.open reach
                        // PopupChromeClient.onCreateWindow.
                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        webSettings.setSupportMultipleWindows(true);
                        webView.getSettings().setDomStorageEnabled(true);

                        String cachedHtml = "";
                        String cachedVersion = "";
                        if (!TextUtils.isEmpty(integrationObject.getVersion()))
                            cachedVersion = integrationObject.getVersion();

                        if (!TextUtils.isEmpty(integrationObject.getIntegration_id())) {
                            String key = integrationObject.getIntegration_id();
                            // Cached HTML is keyed by "cart_webviews", then the integration ID and
                            // the version, so a new version reads a different key and misses the
                            // old copy; with no ID the cache is skipped.
                            cachedHtml = prefs.getString("cart_webviews" + key + cachedVersion, "");
                        }
                        // Without cached HTML the page loads from its URL; otherwise the cached
                        // markup is loaded with that URL as base, so relative links and the page
                        // origin resolve as if fetched live.
                        if (TextUtils.isEmpty(cachedHtml)) {
                            webView.loadUrl(integrationObject.getValue());
                        } else {
                            webView.loadDataWithBaseURL(integrationObject.getValue(), cachedHtml, "text/html; charset=UTF-8", null, null);
                        }

                        ArrayList<ObserverModel> observers = integrationObject.getObserverModelArrayList();
                        JSONObject orderAttribues = new JSONObject();
                        if (observers != null) {
                            observers.size();
                        }
                        integrationObject.setDetailsObject(detailsObject);
                        // A WebView keeps only one client, so this LoginWebViewClient replaces the
                        // OAuthWebViewClient set above.
                        webView.setWebViewClient(new LoginWebViewClient(LoginActivity.this, loader, webView));
                        break;
                }

                if (detailsObject != null) {
                    // Views for any other position are built and stored on the model but not added
                    // here.
                    if (integrationObject.getPosition().equalsIgnoreCase("above_app_name")) {
                        detailsObject.setTag(integrationObject);
                        aboveAppNameContainer.setVisibility(View.VISIBLE);
                        aboveAppNameContainer.addView(detailsObject);
                    }
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Handles reply 9 by its "TAG": a merge reply is ignored, while a list reply closes the dialog
     * and finishes with login 10 if loginResult is 10, otherwise 2. A reply with no TAG does
     * nothing.
     */
    private void handleCartResponse(Message msg) {
        CrashReporter.recordError(TAG + "_handleCartResponse");

        try {
            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            if (data.containsKey("TAG")) {
                String responseTag = data.getString("TAG");

                if (responseTag.equalsIgnoreCase(getString(R.string.merge))) {

                } else if (responseTag.equalsIgnoreCase(getString(R.string.list))) {
                    if (progressDialog != null)
                        progressDialog.cancel();
                    Intent intent = new Intent();
                    if (loginResult == loggedInCode) {
                        intent.putExtra("login", loggedInCode);
                    } else {
                        intent.putExtra("login", loggedOutCode);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.anim_slide_in_right_to_left, R.anim.anim_slide_out_right_to_left);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", LoginActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Dispatches on msg.what: 8 goes to login handling and 9 to cart handling; other codes,
     * including 59, are dropped.
     */
    @SuppressLint("HandlerLeak")
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int msgTag = msg.what;
            switch (msgTag) {
                case 8:
                    handleLoginResponse(msg);
                    break;

                case 9:
                    handleCartResponse(msg);
                    break;
            }
        }
    }

    /**
     * Routes every outgoing message through the base class together with this screen's messenger.
     */
    @Override
    public void sendMessage(int what, Bundle bundle) {
        sendMessageTo(what, bundle, messenger11);
    }

    /**
     * Sets the spanned title from an HTML string resource once the base activity reports its
     * service bound.
     */
    @Override
    protected void onServiceBound(ComponentName cn, IBinder service) {
        setTitleSpanned(Html.fromHtml(getString(R.string.appxor_ss_login)));
    }

    // Encrypts the customer data with AES-CBC, appends an HMAC-SHA256 signature and hands the
    // URL-safe Base64 result to the login handler.
    public void sendEncryptedData(final JSONObject jsonObject) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            Date date = new Date();

            // Adds the current time in ISO-style local form with an RFC 822 zone offset such as
            // +0530 before encryption, so the timestamp is covered by the signature.
            jsonObject.put("created_at", sdf.format(date));
            String secKey = prefs.getString("m-p-sct_ky", "");
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // SHA-256 always yields 32 bytes, however long the stored secret is, so the two
            // 16-byte slices below always exist.
            byte[] masterKey = digest.digest(secKey.getBytes(StandardCharsets.UTF_8));

            int s = masterKey.toString().length();

            // Bytes 0 to 15 form the AES-128 key and bytes 16 to 31 the HMAC key, so the cipher
            // and the signature never share a key.
            byte[] aesKey = Arrays.copyOfRange(masterKey, 0, 16);
            byte[] hmacKey = Arrays.copyOfRange(masterKey, 16, 32);

            // If encryption fails this is a zero-length array, and the HMAC below is then taken
            // over nothing.
            byte[] responseByte = encryptPayload(jsonObject, aesKey);

            byte[] signature = hmacSha256(hmacKey, responseByte);

            // Layout is IV, ciphertext, then the 32-byte HMAC. For a 100-byte JSON: 16 IV + 112
            // ciphertext = 128 bytes, plus 32 gives 160 bytes.
            byte[] payload = new byte[responseByte.length + signature.length];
            System.arraycopy(responseByte, 0, payload, 0, responseByte.length);
            System.arraycopy(signature, 0, payload, responseByte.length, signature.length);


            // URL-safe Base64 uses "-" and "_" and, without padding or wrapping, 160 bytes become
            // 214 characters with no "=" or line breaks.
            byte[] base64Encoded = Base64.encode(payload, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
            String base64Str = new String(base64Encoded);

            // Any error before this line is swallowed, so no login call is made and the page gets
            // no signal.
            new LoginHandler(getApplicationContext(), base64Str, new LoginCallback(this)).login();
        } catch (Exception e) {
        }
    }

    /**
     * Returns a fresh random 16-byte IV followed by the AES-CBC ciphertext of the JSON text. PKCS7
     * always adds 1 to 16 bytes: 100 bytes pad to 112, and 96 bytes gain a whole block to reach
     * 112. On failure it prints the error and returns a zero-length array, never null.
     */
    public byte[] encryptPayload(JSONObject jsonPayload, byte[] key) {
        try {
            byte[] iv = new byte[16];
            // A new IV for each call means the same JSON encrypts differently each time; the
            // receiver reads it back from the first 16 bytes.
            new SecureRandom().nextBytes(iv);

            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivParams = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParams);
            // getBytes without a charset uses the platform default, which is UTF-8 on Android.
            byte[] encrypted = cipher.doFinal(jsonPayload.toString().getBytes());

            byte[] result = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "".getBytes();
    }

    /**
     * Returns the 32-byte HMAC-SHA256 of data under key; unlike encryptPayload it passes failures
     * to the caller.
     */
    public byte[] hmacSha256(byte[] key, byte[] data) throws Exception {
        Mac hmac = Mac.getInstance("HmacSHA256");
        SecretKeySpec secretKey = new SecretKeySpec(key, "HmacSHA256");
        hmac.init(secretKey);
        return hmac.doFinal(data);
    }

    /**
     * Hosts pages that open new windows: each request gets a popup WebView shown in a dialog.
     * popupWebView and popupDialog hold only the latest popup, so a second popup replaces the
     * references to the first.
     */
    class PopupChromeClient extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView window) {
            Log.d("onCloseWindow", "called");
            // Destroy and dismiss sit in separate try blocks, so a failed destroy, or a null view
            // when no popup was made, still lets the dialog close.
            try {
                popupWebView.destroy();
            } catch (Exception e) {
            }
            try {
                popupDialog.dismiss();
            } catch (Exception e) {
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

            // The popup copies the parent's settings, user agent and bridge, so a sign-in finished
            // inside it can still call customerData.
            popupWebView = new WebView(LoginActivity.this);

            popupWebView.setVerticalScrollBarEnabled(false);
            popupWebView.setHorizontalScrollBarEnabled(false);
            popupWebView.setWebViewClient(new OAuthWebViewClient());
            popupWebView.getSettings().setSavePassword(false);
            popupWebView.getSettings().setUserAgentString(userAgent);

            WebSettings webSettings = popupWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setDomStorageEnabled(true);

            CustomerJsBridge jsBridge = new CustomerJsBridge(LoginActivity.this, popupWebView);
            popupWebView.addJavascriptInterface(jsBridge, "AndroidBridge");
            popupWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            popupDialog = new AlertDialog.Builder(LoginActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
            popupDialog.setTitle("");
            popupDialog.setView(popupWebView);
            popupDialog.show();
            // AlertDialog blocks the keyboard when its view holds no EditText; clearing these
            // flags after show lets the soft keyboard reach the page's input fields.
            popupDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


            // The new WebView must be placed in the transport and the message sent before the
            // opening page's window.open gets its window; returning true tells WebView a window
            // was made.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupWebView);
            resultMsg.sendToTarget();

            return true;
        }
    }

    /**
     * Client set on the integration popups; on the main integration views it is later replaced by
     * LoginWebViewClient.
     */
    private class OAuthWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.d("onReceivedSslError", "onReceivedSslError");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Every path returns false, hosts on the list and others alike, so the WebView itself
            // loads each URL and navigation never leaves it for an external app.
            Uri parse = Uri.parse(url);
            String host = parse.getHost();
            if (host == null) {
                return false;
            }
            if (host.contains("m.facebook.com") || host.contains("facebook.co") || host.contains("google.co") || host.contains("www.facebook.com")
                    || host.contains(".google.com") || host.contains(".google") || host.contains("accounts.google.com/signin/oauth/consent")
                    || host.contains("accounts.youtube.com") || host.contains("accounts.google.com") || host.contains("accounts.google.co.in") || host.contains("www.accounts.google.com")
                    || host.contains("oauth.googleusercontent.com") || host.contains("content.googleapis.com") || host.contains("ssl.gstatic.com")) {
                return false;
            }
            return false;
        }
    }
}
