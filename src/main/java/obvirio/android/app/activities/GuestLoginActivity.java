/*
 * Runs a guest checkout screen that builds its form from a JSON description, checks the entries,
 * and then sends the guest on to one of two checkout flows. Once the background service is bound,
 * an init request (id 37) is sent; its reply is parsed into FormModel objects and matching views,
 * and each view is tagged with its model so validation can find it again. On submit, validateForm
 * stops at the first missing required field or bad material email; otherwise it sends request 16
 * to learn whether a native checkout view exists. A native answer opens OnePageCheckoutActivity
 * for result 307; otherwise request 43 leads to MainActivityContainer for result 301, and that
 * result then opens OnePageCheckoutActivity in webview mode. All service replies arrive on
 * MessageHandler through messenger9 and are routed by message id or by the bundle's TAG string.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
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
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.material.textfield.TextInputLayout;
import com.mikelau.croperino.R;

import ecommerce.privaza.shopify.common.GetConfigHandlerNew;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.FormModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ObserverModel;
import privaza.android.baselib.model.PaymentOptionsModel;
import privaza.android.ui.RequestSender;
import obvirio.android.app.util.AppUtils;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.view.ErrorSpan;
import privaza.android.baselib.network.ConnectivityChecker;

/*
 * Guest login screen: collects the guest's details and continues to checkout */

public class GuestLoginActivity extends BaseActivity implements RequestSender {

    private final int requestCode = 10;

    /**
     * One model per entry of the JSON form, in the same order as the rows added to formLayout. The
     * create methods and their text watchers are handed an index into this list, and validateForm
     * walks it in order.
     */
    ArrayList<FormModel> formModels;

    private LayoutInflater layoutInflater;

    private LinearLayout aboveAppNameLayout;

    private LinearLayout formLayout;

    /**
     * Read from the launching intent's payment_amount extra, which gives 0 when the extra is
     * absent, and forwarded unchanged to every checkout screen this activity opens.
     */
    private float paymentAmount;

    /**
     * Set from the launching intent. It is sent with request 16, forwarded to the native checkout,
     * and used to pick the analytics source screen.
     */
    private boolean isFromBuyNow = false;

    /**
     * List iterated by setupToolbar to build the integration views shown above the app name.
     */
    ArrayList<IntegrationsModel> integrationModels;

    boolean canProceed = true;

    boolean canRetry = true;

    /**
     * Created the first time the webview branch of handleLoginResponse runs and reused after that;
     * handleCheckoutResponse dismisses it when the reply to request 43 arrives.
     */
    private AlertDialog progressDialog;

    /**
     * Reply target passed with every request in sendMessage, so the service's answers are
     * delivered to MessageHandler; it must exist before the first request is sent.
     */
    private Messenger messenger9;

    /**
     * Integration list from the launching intent, forwarded to whichever checkout screen is
     * opened, but only when it is non-empty.
     */
    private ArrayList<IntegrationsModel> integrations;

    /**
     * Optional maps from the launching intent, passed on only to the native
     * OnePageCheckoutActivity; order attributes are skipped when the map is empty.
     */
    private HashMap<String, String> hooks;
    private HashMap<String, String> orderAttributes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gudest_login_layout);
        CrashReporter.recordError("GLGPg-onCreate");

        Intent intent = getIntent();
        // isFromBuyNow keeps its false default unless this extra is present.
        if (intent != null && intent.hasExtra(getString(R.string.tag_is_from_buy_now))) {
            isFromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
        }

        // Each extra is read only when present, so absent ones leave the field null; later code
        // checks integrations, hooks and orderAttributes for null before forwarding them.
        if (intent.hasExtra(getString(R.string.integrations))) {
            integrations = (ArrayList<IntegrationsModel>) intent.getSerializableExtra(getString(R.string.integrations));
        }
        if(intent.hasExtra("hooks")){
            hooks = (HashMap<String, String>) intent.getSerializableExtra("hooks");
        }
        if(intent.hasExtra("order_attributes")){
            orderAttributes = (HashMap<String, String>) intent.getSerializableExtra("order_attributes");
        }

        AnalyticsLogger.log("is_from_buy_now", GuestLoginActivity.class.getSimpleName() + " " + String.valueOf(isFromBuyNow));

        // Created here, before any service reply can arrive, because buildForm clears and refills
        // this list.
        formModels = new ArrayList<>();

        // Cached once so every form row built later is inflated with the same inflater.
        layoutInflater = getLayoutInflater();

        initViews();

       /*initializing receiver*/
        messenger9 = new Messenger(new MessageHandler());

        // A missing extra yields 0.0f, which is then forwarded as the amount.
        paymentAmount = getIntent().getFloatExtra("payment_amount", 0.0f);

        // Fetches the guest-login configuration on an IO thread and delivers the result on the
        // main thread, so the subscriber runs on the UI thread.
        GetConfigHandlerNew.INSTANCE.getGuestLoginConfig(getApplicationContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new GuestLoginConfigSubscriber(this));


    }

    /*Initialize components*/
    private void initViews() {

        CrashReporter.recordError("GLGPg-initializeIDS");

        aboveAppNameLayout = findViewById(R.id.toolbarIntegrationsAboveLayout);

        formLayout = findViewById(R.id.guest_login_form_list);

        // The fixed proceed button from the layout; submit rows built from the JSON form get their
        // own listener in createSubmitButton.
        Button proceed_button = findViewById(R.id.guest_login_button);
        proceed_button.setOnClickListener(new GuestLoginClickListener(this));


    }

    /*Analytics tracking*/
    private void trackScreenAnalytics() {

        // Sends a screen-view event: the filter names the guest-login feature and the screens
        // action, and the macro map carries the platform value. Any failure, such as a missing
        // resource, is reported through ErrorReportTask instead of reaching onResume.
        try {
            JSONObject filterInfo = new JSONObject();
            String gestLoginfeatureName = getString(R.string.tag_analytics_guest_login);
            filterInfo.put(getString(R.string.tag_analytics_feature_name), gestLoginfeatureName);
            filterInfo.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

            HashMap<String, Object> macroInfo = new HashMap<>();
            macroInfo.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));

            themeHelper.trackAnalytics(macroInfo, filterInfo);
        } catch (Exception ex) {

            new ErrorReportTask(this, ex, AppConfig.clientInfo.getApp_id(), "", GuestLoginActivity.class.getSimpleName()).execute();
        }
    }

    public void setupToolbar() {

        // Cleared first so that calling this again does not stack duplicate integration views.
        aboveAppNameLayout.removeAllViews();

        // One try wraps the whole loop, so an exception from any integration ends the loop and
        // later integrations are not added.
        try {

            for (int i = 0; i < integrationModels.size(); i++) {

                IntegrationsModel integrationsModel = integrationModels.get(i);

                /*Get Integrations*/
                String type = integrationsModel.getType();

                View integrationView = null;

                // Only the webview type produces a view; any other type leaves integrationView
                // null and the entry is skipped below.
                switch (type) {

                    case "webview": {

                        integrationView = getLayoutInflater().inflate(R.layout.web_view, null);
                        ProgressBar progressBar = integrationView.findViewById(R.id.loading);

                        WebView webView = integrationView.findViewById(R.id.app_activity_web);
                        webView.setWebViewClient(new WebViewClient());

                        WebSettings webSettings = webView.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setAppCacheEnabled(true);
                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        webSettings.setSupportMultipleWindows(true);
                        webView.getSettings().setDomStorageEnabled(true);

                        // A missing version becomes an empty string so the cache key below is
                        // still built from the id alone.
                        String integrationVersion = (!TextUtils.isEmpty(integrationsModel.getVersion())) ? integrationsModel.getVersion() : "";
                        String cacheResponse = "";
                        if (!TextUtils.isEmpty(integrationsModel.getIntegration_id())) {
                            String integrationId = integrationsModel.getIntegration_id();
                            // Example: id 12 and version 3 give the key cart_webviews123. With no
                            // id the cache is never consulted and the URL is loaded live.
                            String cacheKey = "cart_webviews" + integrationId + integrationVersion;
                            cacheResponse = prefs.getString(cacheKey, "");
                        }
                        if (TextUtils.isEmpty(cacheResponse)) {
                            webView.loadUrl(integrationsModel.getValue());

                        } else {
                            // Cached HTML is rendered with the integration's URL as base, so
                            // relative links and scripts resolve as they would on a live load.
                            webView.loadDataWithBaseURL(integrationsModel.getValue(), cacheResponse, "text/html; charset=UTF-8", null, null);
                        }

                        ArrayList<ObserverModel> observerModels = integrationsModel.getObserverModelArrayList();

                        JSONObject subscriptionObject = new JSONObject();
                        if (observerModels != null ) {
                            int observerSize = observerModels.size();

                        }
                        // Stores the inflated view on the model, and the view is tagged with the
                        // model below, so each can be reached from the other.
                        integrationsModel.setDetailsObject(integrationView);
                        // Replaces the plain client set above with one that is handed the progress
                        // bar and the web view.
                        webView.setWebViewClient(new GuestWebViewClient(this,progressBar, webView));
                        break;
                    }
                    default:
                        break;
                }

                if (integrationView != null) {

                    // Only integrations positioned above_app_name are shown; the layout becomes
                    // visible when the first one is added.
                    if (integrationsModel.getPosition().equalsIgnoreCase("above_app_name")) {


                        integrationView.setTag(integrationsModel);
                        aboveAppNameLayout.setVisibility(View.VISIBLE);
                        aboveAppNameLayout.addView(integrationView);
                    }


                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any exception raised while reading a result is swallowed, leaving this screen as it is.
        try {


            CrashReporter.recordError("GLGPg-onActivityResult");

            // 301 is the result of MainActivityContainer started in handleCheckoutResponse; 307 is
            // the result of OnePageCheckoutActivity started in handleLoginResponse.
            switch (requestCode) {
                case 301:

                    // The url extra serves only as the signal to continue; its value is not
                    // forwarded to the checkout.
                    if (data == null || !data.hasExtra("url")) {
                        return;
                    }

                    // Perform Webview Checkout
                    Intent checkoutIntent = new Intent(this, OnePageCheckoutActivity.class);

                    checkoutIntent.putExtra("payment_amount", paymentAmount);

                    if (integrations != null && integrations.size() > 0) {

                        checkoutIntent.putExtra(getString(R.string.integrations), integrations);
                    }

                    // The payment model, named Other with id other, and a buy-now flag of false
                    // travel inside a nested bundle under EXTRA, while the checkout type is a
                    // top-level extra set to the webview mode.
                    Bundle bundle = new Bundle();
                    PaymentOptionsModel otherPaymentOption = new PaymentOptionsModel();
                    otherPaymentOption.setName("Other");
                    otherPaymentOption.setId("other");
                    bundle.putParcelable(getString(R.string.tag_payment_model), otherPaymentOption);
                    bundle.putBoolean(getString(R.string.tag_is_from_buy_now), false);
                    checkoutIntent.putExtra(getString(R.string.type), "checkout_type_webview");
                    checkoutIntent.putExtra("EXTRA", bundle);
                    startActivity(checkoutIntent);
                    break;

                case 307:

                    // A checkout failure is passed back to this screen's caller with RESULT_OK,
                    // carrying the validate_list only when cartValid was the string false.
                    if (data.hasExtra(getString(R.string.tag_checkout_failure))) {

                        Intent isLoggedInIntent = new Intent();

                        if (data.hasExtra(getString(R.string.cartValid))) {
                            String response = data.getStringExtra(getString(R.string.cartValid));
                            if (response.equalsIgnoreCase("false")) {
                                isLoggedInIntent.putExtra(getString(R.string.cartValid), "false");
                                isLoggedInIntent.putExtra(getString(R.string.validate_list), data.getParcelableArrayListExtra(getString(R.string.validate_list)));
                            }
                        }
                        isLoggedInIntent.putExtra(getString(R.string.tag_checkout_failure), true);
                        setResult(RESULT_OK, isLoggedInIntent);
                        finish();
                        overridePendingTransition(R.anim.enter_right_to_left_long, R.anim.exit_right_to_left);
                    } else if (data.hasExtra(getString(R.string.long_exit)) && data.getIntExtra(getString(R.string.long_exit), 0) == 11) {
                        Intent isLoggedInIntent = new Intent();
                        isLoggedInIntent.putExtra(getString(R.string.tag_guest_status), 11);
                        setResult(RESULT_OK, isLoggedInIntent);
                        finish();
                    }
                    break;
            }
        }catch (Exception ex){

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the left-to-right transition replaces the default animation of the
        // finishing activity.
        overridePendingTransition(R.anim.enter_left_to_right, R.anim.exit_left_to_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CrashReporter.recordError("GLGPg-onResume");
          /*Analytics*/
        trackScreenAnalytics();
    }

    /*Value would be mid text*/
    private View createMidtextView(int position) {

        /*Inflate Mid Text View*/
        View view = layoutInflater.inflate(R.layout.guest_login_field_item, null);

        EditText midText = view
                .findViewById(R.id.contact_edittext);

        // The JSON label becomes the hint; the model is looked up by position, which is its index
        // in formModels.
        midText.setHint(formModels.get(position).getLabel());

        if (formModels.get(position).getInput_type().equalsIgnoreCase("mobile_no")) {
            midText.setInputType(InputType.TYPE_CLASS_PHONE);

        } else if (formModels.get(position).getInput_type().equalsIgnoreCase("email")) {
            midText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (formModels.get(position).getInput_type().equalsIgnoreCase("number")) {
            midText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // The watcher is handed the activity and the same position as its model.
        midText.addTextChangedListener(new GuestFormTextWatcher(this, position));
        return view;
    }

    /*Normal Text field would be in guest login screen*/
    private View createTextField(int position) {

        /*Inflate text view field*/
        View view = layoutInflater.inflate(R.layout.guest_login_detail_item, null);
        EditText field = view
                .findViewById(R.id.text_field);

        // The label from the JSON form entry becomes this field's hint.
        String hintString = formModels.get(position).getLabel();

        field.setHint(hintString);

        String value = "";
        switch (formModels.get(position).getId()) {

            case "mobile_no":
                if (!TextUtils.isEmpty(value)) {
                    field.setText(value);
                    formModels.get(position).setValue(value);
                }
                break;

            case "email":
                if (!TextUtils.isEmpty(value)) {
                    field.setText(value);
                    formModels.get(position).setValue(value);
                }
                break;

            case "password": {
                if (!TextUtils.isEmpty(value)) {
                    field.setText(value);
                    formModels.get(position).setValue(value);

                }
                break;
            }
            case "name": {
                if (!TextUtils.isEmpty(value)) {
                    field.setText(value);
                    formModels.get(position).setValue(value);
                }
                break;
            }
        }

        // Input type and styling come from the model's input_type. Example: a confirm_password row
        // gets a masked text field, while text matches no branch and keeps the layout's default
        // input type.
        if (formModels.get(position).getInput_type().equalsIgnoreCase("mobile_no")) {
            field.setInputType(InputType.TYPE_CLASS_PHONE);
            field.setTextAppearance(this, R.style.Cust_TextAppearence_Small);
            field.setHintTextColor(getResources().getColor(R.color.hint_color));


        } else if (formModels.get(position).getInput_type().equalsIgnoreCase("password")
                || formModels.get(position).getInput_type().equalsIgnoreCase("confirm_password")) {

            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            field.setTextAppearance(this, R.style.Cust_TextAppearence_Small);
            field.setHintTextColor(getResources().getColor(R.color.hint_color));

        } else if (formModels.get(position).getInput_type().equalsIgnoreCase("email")) {
            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            field.setTextAppearance(this, R.style.Cust_TextAppearence_Small);
            field.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if (formModels.get(position).getInput_type().equalsIgnoreCase("number")) {

            field.setInputType(InputType.TYPE_CLASS_NUMBER);
            field.setTextAppearance(this, R.style.Cust_TextAppearence_Small);
            field.setHintTextColor(getResources().getColor(R.color.hint_color));
        }

        // The watcher is handed the activity and the position that indexes this field's model in
        // formModels.
        field.addTextChangedListener(new GuestLoginFieldWatcher(this, position));
        return view;
    }

    /*Material design field would be in guest login screen*/
    private View createMaterialField(int position) {

        /*Inflate text view field*/
        View view = layoutInflater.inflate(R.layout.guest_login_material_field_item, null);
        TextInputLayout textInputLayout = view.findViewById(R.id.guest_reg_material_layout);

        EditText field = view
                .findViewById(R.id.guest_reg_material_edittext);

        String hintString = formModels.get(position).getLabel();

        // The hint goes on the TextInputLayout; validateForm later sets its email error messages
        // on this same layout.
        textInputLayout.setHint(hintString);

        String value = "";
        switch (formModels.get(position).getId()) {

            case "mobile_no":
                if (!TextUtils.isEmpty(value)) {
                    field.setText(value);
                    formModels.get(position).setValue(value);
                }
                break;

            case "email":
                if (!TextUtils.isEmpty(value)) {
                    field.setText(value);
                    formModels.get(position).setValue(value);
                }
                break;

            case "password": {
                if (!TextUtils.isEmpty(value)) {
                    field.setText(value);
                    formModels.get(position).setValue(value);

                }
                break;
            }
            case "name": {
                if (!TextUtils.isEmpty(value)) {
                    field.setText(value);
                    formModels.get(position).setValue(value);
                }
                break;
            }
        }

        // Both plain and material_ names are accepted here, so material_email falls into the email
        // branch and material_password into the masked branch.
        if (formModels.get(position).getInput_type().equalsIgnoreCase("mobile_no")) {
            field.setInputType(InputType.TYPE_CLASS_PHONE);
            field.setTextAppearance(this, R.style.Cust_TextAppearence_Small);
            field.setHintTextColor(getResources().getColor(R.color.hint_color));


        } else if (formModels.get(position).getInput_type().equalsIgnoreCase("password")
                || formModels.get(position).getInput_type().equalsIgnoreCase("confirm_password")
                || formModels.get(position).getInput_type().equalsIgnoreCase("material_password")
                || formModels.get(position).getInput_type().equalsIgnoreCase("material_confirm_password")) {

            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            field.setTextAppearance(this, R.style.Cust_TextAppearence_Small);
            field.setHintTextColor(getResources().getColor(R.color.hint_color));

        } else if (formModels.get(position).getInput_type().equalsIgnoreCase("email")
                || formModels.get(position).getInput_type().equalsIgnoreCase("material_email")) {
            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            field.setTextAppearance(this, R.style.Cust_TextAppearence_Small);
            field.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if (formModels.get(position).getInput_type().equalsIgnoreCase("number")) {

            field.setInputType(InputType.TYPE_CLASS_NUMBER);
            field.setTextAppearance(this, R.style.Cust_TextAppearence_Small);
            field.setHintTextColor(getResources().getColor(R.color.hint_color));
        }

        // The watcher is handed the activity and the position that indexes this field's model in
        // formModels.
        field.addTextChangedListener(new GuestLoginFormWatcher(this, position));
        return view;
    }

    /*Submit button creation*/
    private View createSubmitButton(int position) {
        View guestLoginRegLayout;
        guestLoginRegLayout = layoutInflater.inflate(R.layout.button_item, null);
        Button guestLoginButton = guestLoginRegLayout.findViewById(R.id.form_submit_button);
        // Button text is the form entry's label passed through themeHelper.toTitleCase.
        guestLoginButton.setText(themeHelper.toTitleCase(formModels.get(position).getLabel()));

        // Uses its own listener, separate from the proceed button wired in initViews.
        guestLoginButton.setOnClickListener(new GuestLoginNoOpClickListener(this));
        return guestLoginRegLayout;
    }

    /*This method will be initializing guest login view*/
    private void buildForm(JSONArray jsonArray) {
        CrashReporter.recordError("GLGPg-initForm");
        // Models and rows are both reset so a repeated init reply rebuilds the form instead of
        // appending to it.
        formModels.clear();
        try {
            formLayout.removeAllViews();
        } catch (Exception ex) {
            new ErrorReportTask(this, ex, AppConfig.clientInfo.getApp_id(), "", GuestLoginActivity.class.getSimpleName()).execute();
        }

        // Each entry is parsed in its own try, so a malformed entry is reported and skipped while
        // the rest of the form is still built.
        for (int i = 0; i < jsonArray.length(); i++) {
            View guestLoginFieldLayout = null;
            try {

                FormModel formModel = new FormModel();

                JSONObject resultObject = jsonArray.getJSONObject(i);
                // input_type and label are mandatory: a missing key throws before the model is
                // added. The other keys are optional, and when they are absent the model keeps its
                // defaults.
                String id = resultObject.getString("input_type");
                String label = resultObject.getString("label");

                if (resultObject.has("required")) {
                    boolean required = resultObject.getBoolean("required");
                    formModel.setRequired(required);
                }
                if (resultObject.has("id")) {
                    String formId = resultObject.getString("id");
                    formModel.setId(formId);
                }

                if (resultObject.has("min")) {
                    String minRange = resultObject.getString("min");
                    formModel.setMinimum_range(minRange);
                }

                if (resultObject.has("max")) {
                    String maxRange = resultObject.getString("max");
                    formModel.setMaximum_range(maxRange);
                }

                if (resultObject.has("dependent_on")) {
                    // dependent_on must be readable as an int; otherwise getInt throws and the
                    // entry is dropped.
                    int dependentID = resultObject.getInt("dependent_on");
                    formModel.setDependent_on(dependentID);
                }

                formModel.setLabel(label);
                formModel.setInput_type(id);

                // Added before the switch because each create method reads the model back with
                // formModels.get(i).
                formModels.add(formModel);

                // midtext gets the mid-text row, material_ types the floating-label row, and
                // submit a button; text, email, password, confirm_password, mobile_no and number
                // get the plain field. Any other type creates no view, but its model stays in
                // formModels and validateForm still checks it.
                switch (id) {
                    case "midtext":
                        guestLoginFieldLayout = createMidtextView(i);
                        break;
                    case "text":
                        guestLoginFieldLayout = createTextField(i);
                        break;
                    case "email":
                        guestLoginFieldLayout = createTextField(i);
                        break;
                    case "password":
                        guestLoginFieldLayout = createTextField(i);
                        break;
                    case "confirm_password":
                        guestLoginFieldLayout = createTextField(i);
                        break;
                    case "mobile_no":
                        guestLoginFieldLayout = createTextField(i);
                        break;
                    case "material_confirm_password":
                        guestLoginFieldLayout = createMaterialField(i);
                        break;
                    case "material_password":
                        guestLoginFieldLayout = createMaterialField(i);
                        break;
                    case "material_email":
                        guestLoginFieldLayout = createMaterialField(i);
                        break;
                    case "number":
                        guestLoginFieldLayout = createTextField(i);
                        break;
                    case "submit":
                        //Submit button creation
                        guestLoginFieldLayout = createSubmitButton(i);
                        break;
                }

                if (guestLoginFieldLayout != null) {
                    // The tag is the model itself; validateForm finds the row again by calling
                    // findViewWithTag with this object.
                    guestLoginFieldLayout.setTag(formModel);

                    if (!id.equals("time")) {
                        formLayout.addView(guestLoginFieldLayout);
                    }
                }


            } catch (Exception ex) {
                new ErrorReportTask(this, ex, AppConfig.clientInfo.getApp_id(), "", GuestLoginActivity.class.getSimpleName()).execute();
            }
        }

    }

    /*When user click on proceed button*/
    final void validateForm() {

        // Being package-private, this can be called from other classes in the same package.
        // isSubmittable turns false on any failed check, and isEmailNotValid records that the
        // message already shows on the email field, so no toast is needed.
        try {
            boolean isSubmittable = true;
            StringBuilder mandatoryFieldString = new StringBuilder();

            boolean isEmailNotValid = false;

            for (int i = 0; i < formModels.size(); i++) {
                String fieldMessage = getString(R.string.please_enter);

                // A field passes this outer test when it is optional or has a value; only
                // required, filled fields get the format check below.
                if (!formModels.get(i).isRequired() || !TextUtils.isEmpty(formModels.get(i).getValue())) {

                    if (formModels.get(i).isRequired() && !TextUtils.isEmpty(formModels.get(i).getValue())) {

                        switch (formModels.get(i).getInput_type()) {

                            case "material_email":

                                // Found through the row's tag set in buildForm; only
                                // material_email rows are built with this layout id.
                                TextInputLayout emailText = formLayout.findViewWithTag(formModels.get(i)).findViewById(R.id.guest_reg_material_layout);

                                // Patterns.EMAIL_ADDRESS decides validity; a valid value clears
                                // any earlier error by setting an empty one.
                                if (!TextUtils.isEmpty(formModels.get(i).getValue()) && !Patterns.EMAIL_ADDRESS.matcher(formModels.get(i).getValue()).matches()) {
                                    SpannableString hintText = new SpannableString(getString(R.string.please_fill_valid_email));
                                    hintText.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, hintText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    emailText.setError(hintText);
                                    isSubmittable = false;
                                    isEmailNotValid = true;
                                } else {
                                    emailText.setError("");
                                }
                                break;
                        }

                        // The first invalid email ends the loop, so fields after it are not
                        // checked on this pass.
                        if (isEmailNotValid) {
                            break;
                        }
                    }

                } else {

                    // Reached for a required field with no value. Example: for an empty required
                    // text field labelled Name, the please_enter string followed by Name is
                    // collected for the toast; an empty material_email instead shows its error on
                    // the field.
                    switch (formModels.get(i).getInput_type()) {
                        case "material_email":

                            TextInputLayout emailText = formLayout.findViewWithTag(formModels.get(i)).findViewById(R.id.guest_reg_material_layout);
                            SpannableString hintEmail = new SpannableString(getString(R.string.please_enter_email));

                            hintEmail.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, hintEmail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            emailText.setError(hintEmail);
                            isSubmittable = false;
                            isEmailNotValid = true;
                            break;
                        default:
                            mandatoryFieldString.append(fieldMessage).append(formModels.get(i).getLabel());
                            isSubmittable = false;
                            break;
                    }

                    // Stops at the first missing required field, so the toast names only that one
                    // field.
                    break;

                }

            }

            // When every check passes, request 16 asks the service whether a native view exists;
            // the reply is handled in handleLoginResponse.
            if (isSubmittable) {


                Bundle getViewBundle = new Bundle();
                getViewBundle.putString("ID", getString(R.string.get_view_type));
                getViewBundle.putBoolean(getString(R.string.tag_is_from_buy_now), isFromBuyNow);

                sendMessage(16, getViewBundle);

                try {
                    // Runs after request 16 has been sent, and its own try keeps an analytics
                    // failure from affecting that request.
                    registerCleverTapUser("");
                }catch (Exception ex){
                    new ErrorReportTask(this, ex, "APP_ID_PLACEHOLDER",
                            "SESSION_KEY_PLACEHOLDER", this.getClass().getSimpleName()).execute();
                }



            } else {

                // The toast is skipped when the email field already shows its error; otherwise the
                // collected message is shown.
                if (!isEmailNotValid) {

                    String toastMessage = mandatoryFieldString.toString();
                    showToast(toastMessage);
                }
            }
        }catch (Exception ex){
            new ErrorReportTask(this, ex, AppConfig.clientInfo.getApp_id(), "", GuestLoginActivity.class.getSimpleName()).execute();
        }

    }



    /*Handle response when clicking on proceed button*/
    private void handleLoginResponse(Message message) {
        // Handles the reply to request 16. On a failed request only connectivity is checked: an
        // offline device gets a toast, and otherwise nothing is shown.
        try {

            Bundle currentData = message.getData();
            if (currentData.getBoolean("REQUEST_STATUS")) {
                // Only replies whose ID echoes the get_view_type request are acted on.
                if (currentData.getString("ID").equalsIgnoreCase(getString(R.string.get_view_type))) {
                    // The boolean stored under the same key tells whether a native checkout view
                    // exists; false leads to the webview route through request 43.
                    if (!currentData.getBoolean(getString(R.string.get_view_type))) {
                        //REDIRECT TOWEB VIEW on not having native controller
                        if (progressDialog == null) {
                            // Created once and reused on later attempts; handleCheckoutResponse
                            // dismisses it when the reply to 43 arrives.
                            progressDialog = AppUtils.INSTANCE.createMessageDialog(this, getString(R.string.please_wait), getLayoutInflater());
                        }
                        progressDialog.show();
                        Bundle checkoutBundle = new Bundle();
                        if (integrations != null && integrations.size() > 0) {
                            checkoutBundle.putSerializable(getString(R.string.integrations), integrations);
                        }
                        // The first form field's value is taken as the customer email, so the
                        // form's first entry is expected to be the email field.
                        String customerEmail = formModels.get(0).getValue();
                        checkoutBundle.putString(getString(R.string.customer_email), customerEmail);
                        checkoutBundle.putSerializable("TAG", getResources().getString(R.string.webview));

                        sendMessage(43, checkoutBundle);
                    } else {

                        String customerEmail = formModels.get(0).getValue();
                        Intent intent = new Intent(GuestLoginActivity.this, OnePageCheckoutActivity.class);
                        intent.putExtra("is_guest_login", true);
                        intent.putExtra(getResources().getString(R.string.guest_email), customerEmail);
                        if(hooks != null) {
                            intent.putExtra("hooks", hooks);
                        }
                        if(orderAttributes != null && orderAttributes.size() != 0) {
                            intent.putExtra("order_attributes", orderAttributes);
                        }
                        intent.putExtra(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
                        intent.putExtra("payment_amount", paymentAmount);
                        if (integrations != null && integrations.size() > 0) {
                            intent.putExtra(getString(R.string.integrations), integrations);
                        }
                        // Started for result 307, which onActivityResult handles to pass a failure
                        // or exit code 11 back to this screen's caller.
                        GuestLoginActivity.this.startActivityForResult(intent, 307);
                        GuestLoginActivity.this.overridePendingTransition(R.anim.enter_right_to_left_long,
                                R.anim.exit_right_to_left);

                          /*Analytics*/
                        trackGuestLogin(customerEmail);

                    }

                }
            } else {
                if (!ConnectivityChecker.isConnected()) {
                    showToast(getString(R.string.check_internet));
                }
            }
        }catch (Exception ex){

        }
    }

    private void registerCleverTapUser(String email) {

        // Logs the guest in to CleverTap with the given email and all three MSG- channel flags set
        // to true, then writes every profile entry to AnalyticsLogger.
        try {
            CleverTapAPI cleverTapAPI = SessionCache.getCleverTapInstance(this);
            HashMap<String, Object> twitterUser = new HashMap<>();
            twitterUser.put("Email", email);


            boolean byPass = true;
            twitterUser.put("MSG-email", byPass);
            twitterUser.put("MSG-push", byPass);
            twitterUser.put("MSG-sms", byPass);


            cleverTapAPI.onUserLogin(twitterUser);

            AnalyticsLogger.log("Analytics", "Analytics : Clevertap");
            for (Map.Entry<String, Object> entry : twitterUser.entrySet()) {

                AnalyticsLogger.log("Analytics", entry.getKey().toString() + " : " + entry.getValue().toString());

            }
        }catch (Exception ex){
            new ErrorReportTask(this, ex, AppConfig.clientInfo.getApp_id(), "", GuestLoginActivity.class.getSimpleName());
        }
    }

    private void handleCheckoutResponse(Message message) {

        // Handles the reply to request 43, which was sent from the webview branch of
        // handleLoginResponse.
        try {


            Bundle currentData = message.getData();
            boolean isRequest = currentData.getBoolean("REQUEST_STATUS");
            // Dismissed before branching, so the wait dialog closes on success and on failure
            // alike; it relies on the dialog created before request 43 was sent.
            progressDialog.dismiss();
            if (isRequest) {
      /*Now checkout through custom view*/
                PaymentOptionsModel otherPaymentOption = new PaymentOptionsModel();
                otherPaymentOption.setName("Other");
                otherPaymentOption.setId("other");

                // feature_details is a JSON string naming the checkout feature in container 1, and
                // orderId is the string 0.
                JSONObject appInfo = new JSONObject();
                appInfo.put("feature_name", getString(R.string.title_checkout));
                appInfo.put("container_id", "1");

                Intent nativeCheckoutIntent = new Intent(getApplicationContext(), MainActivityContainer.class);

                nativeCheckoutIntent.putExtra("feature_details", appInfo.toString());
                nativeCheckoutIntent.putExtra("payment_amount", paymentAmount);
                nativeCheckoutIntent.putExtra("orderId", "0");

                nativeCheckoutIntent.putExtra(getString(R.string.tag_payment_model), otherPaymentOption);//Pass payment method model object
                nativeCheckoutIntent.putExtra(getString(R.string.tag_is_from_buy_now), false);

                // Result 301 comes back to onActivityResult, which opens OnePageCheckoutActivity
                // in webview mode when the result carries a url extra.
                startActivityForResult(nativeCheckoutIntent, 301);
                overridePendingTransition(R.anim.enter_right_to_left_long,
                        R.anim.exit_right_to_left);


            } else {
                // On failure the service's message is shown only when the bundle contains one.
                if (currentData.containsKey(getString(R.string.message))) {
                    String message1 = currentData.getString(getString(R.string.message));
                    showToast(message1);

                }
            }

        }catch (Exception ex){

        }


    }

    private void handleLogoutResponse(Message message) {

        // Reached for any service reply that carries a TAG other than init.
        Bundle currentData = message.getData();
        boolean isRequest = currentData.getBoolean("REQUEST_STATUS");
        String message1 = currentData.getString(getResources().getString(R.string.message));

        // On success the caller receives RESULT_OK with the GLGPg- extra set to 10, and this
        // screen closes with the backward transition.
        if (isRequest) {
            Intent isLoggedInIntent = new Intent();
            isLoggedInIntent.putExtra("GLGPg-", 10);
            setResult(RESULT_OK, isLoggedInIntent);
            finish();
            overridePendingTransition(R.anim.enter_left_to_right, R.anim.exit_left_to_right);

        }
        // The message is shown whenever it is non-empty, whether the request succeeded or failed.
        if (!TextUtils.isEmpty(message1)) {
            showToast(message1);
        }
    }

    /*Analytics tracking of the guest login with the customer's email*/
    private void trackGuestLogin(String email) {

        try {

            JSONObject filterInfo = new JSONObject();
            String filterTag = getString(R.string.tag_analytics_guest_login);
            filterInfo.put(getString(R.string.tag_analytics_feature_name), filterTag);

            String analyticsTag = getString(R.string.analytics_action_login);
            filterInfo.put(getString(R.string.tag_analytics_action), analyticsTag);

            HashMap<String, Object> macroInfo = new HashMap<>();
            macroInfo.put(getString(R.string.tag_analytics_macro_cust_email), email);

            // The source-screen macro uses the buy-now value when this screen was opened from buy
            // now, and the place-order value otherwise.
            if (isFromBuyNow)
                macroInfo.put(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_source_screen_buy_now));
            else
                macroInfo.put(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_source_screen_place_order));

            themeHelper.sendAnalytics(macroInfo, filterInfo);
        } catch (Exception ex) {

            new ErrorReportTask(this, ex, "APP_ID_PLACEHOLDER", "SESSION_KEY_PLACEHOLDER", GuestLoginActivity.class.getSimpleName()).execute();
        }

    }

    @Override
    public void sendMessage(int id, Bundle data) {


        // Every request carries messenger9 as its reply target, so replies to ids 37, 16 and 43
        // all come back through MessageHandler.
        sendMessageTo(id, data, messenger9);
    }

    @Override
    protected void onServiceBound(ComponentName name, IBinder service) {

        CrashReporter.recordError("GLGPg-onBackgroundServiceConnected");
        setTitleSpanned(Html.fromHtml(getString(R.string.tag_title_guest_login)));

        // The init request is sent only once the service is bound; its reply, tagged init, reaches
        // handleInitResponse and builds the form.
        Bundle init = new Bundle();
        init.putSerializable("TAG", getResources().getString(R.string.init));
        sendMessage(37, init);
    }

    /*Receiver class*/
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // Replies are routed by id first: 43 and 16 have fixed handlers, and any other reply
            // is routed by its TAG string.
            switch (msg.what) {

                case 43:
                    handleCheckoutResponse(msg);
                    break;


                case 16:
                    handleLoginResponse(msg);
                    break;
                default:
                    Bundle currentData = msg.getData();
                    // A message without a data bundle or without a TAG is ignored.
                    if (currentData != null && currentData.containsKey("TAG")) {

                        if (currentData.getString("TAG").equalsIgnoreCase(getResources().getString(R.string.init))) {
                            //for first initialization of app...
                            handleInitResponse(msg);
                        } else {
                            //this is for logout response
                            handleLogoutResponse(msg);

                        }
                    }
                    break;
            }
        }
    }

    /*Handle the init response and build the form*/
    private void handleInitResponse(Message message) {

        Bundle currentData = message.getData();
        boolean isResponse = currentData.getBoolean("REQUEST_STATUS");

        if (isResponse) {
            // The list string is used as a format pattern with the customer_email resource as its
            // argument, and the result is parsed as JSON whose form array drives buildForm.
            String message1 = currentData.getString(getString(R.string.list));
            try {

                // Example: a %s in the pattern is replaced by the customer_email string before
                // parsing; any parse failure is reported and no form is built.
                String response = String.format(message1, getString(R.string.customer_email));

                JSONObject fullObject = new JSONObject(response);

                buildForm(fullObject.getJSONArray("form"));
            } catch (Exception e) {
                new ErrorReportTask(this, e, AppConfig.clientInfo.getApp_id(), "", GuestLoginActivity.class.getSimpleName()).execute();
            }

        } else {

            try {
                // On a failed init the service's message is shown as a toast.
                String error_message = currentData.getString(getResources().getString(R.string.message));
                showToast(error_message);

            } catch (Exception e) {
                new ErrorReportTask(this, e, AppConfig.clientInfo.getApp_id(), "", GuestLoginActivity.class.getSimpleName()).execute();
            }

        }


    }


}
