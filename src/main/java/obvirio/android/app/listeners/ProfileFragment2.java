/*
 * Shows a shopper's profile screen and keeps it in step with the hosting activity through a
 * Messenger round trip. requestLoginState sends request code 8 to the activity, and ProfileHandler
 * routes the replies to the handle* methods. A logged-in reply then triggers the requests for
 * codes 49 and 48. Integrations and the account config load over Rx: each "webview" integration
 * fetches its page from its own endpoint. JavaScript in those pages calls back through
 * ProfileJsBridge, which can open screens, share text or show returned HTML in a dialog.
 * initComponents must run after rootView is inflated, and the integrations list must be filled
 * before refreshIntegrations draws anything.
 */
package obvirio.android.app.listeners;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mikelau.croperino.R;

import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.network.request.ApiRequest;
import ecommerce.plobalapps.shopify.support.response.Customer;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.WishListItem;

import obvirio.android.app.activities.BaseActivity;
import obvirio.android.app.activities.LoginActivity;
import obvirio.android.app.activities.LoginRegisterActivity;
import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.util.AnalyticsTracker;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.NavigationListener;
import obvirio.android.app.util.NativeBridge;
import obvirio.android.app.util.ShopBridge;

/**
 * Fragment that dims or enables the orders and address rows according to login state, fills the
 * name and email, and hosts the integration web views and the configurable feature rows.
 */
public class ProfileFragment2 extends BaseFragment {



    /**
     * Holds the hosting activity cast in initComponents, so that activity must implement
     * NavigationListener or the cast throws ClassCastException.
     */
    NavigationListener host;
    /**
     * Reply-to Messenger passed with every sendToActivity call, so the activity's answers arrive
     * in ProfileHandler.handleMessage.
     */
    private Messenger messenger;
    /**
     * Request code used by redirectTo for the login screen; onActivityResult refreshes the profile
     * when it comes back.
     */
    private static final int REQ_LOGIN = 201;
    /**
     * Request code used by openURLNew for in-app integration screens; the result only causes the
     * integrations to be rebuilt.
     */
    private static final int REQ_INTEGRATIONS = 301;
    private AnalyticsTracker sessionManager;
    private RelativeLayout ordersLayout, accountLayout, loginLayout;
    private TextView nameText, emailText;
    LinearLayout featureContainer;
    private View rootView = null;
    /**
     * Saved in onCreateView and reused by refreshIntegrations and populateFeatureList; it is null
     * until the view is created.
     */
    private LayoutInflater inflater = null;
    /**
     * Replaced on each successful code 49 reply in handleCustomerDetails.
     */
    private Customer customer;
    ShopBridge appParams;
    /**
     * True only when the host activity's simple class name matches MainActivityContainer;
     * openFeature uses it to choose between launching a new container activity and notifying the
     * host.
     */
    private boolean isMainContainer;
    private ArrayList<WishListItem> wishList = null;
    Button logoutButton;
    ProgressDialog progressDialog = null;
    /**
     * Registered in onCreateView and unregistered in onDestroy, so the two calls must stay paired.
     */
    private BroadcastReceiver pullNotificationsReceiver = new CartBadgeReceiver(ProfileFragment2.this);
    /**
     * Set by showSessionExpiredDialog so that access-denied replies to both code 48 and code 49
     * show at most one dialog; nothing in this class sets it back to false.
     */
    boolean sessionExpiredShown = false;
    /**
     * Read by refreshIntegrations and by the URL check in openURLNew; no method of this class
     * assigns it, so it stays null until it is set from outside.
     */
    ArrayList<IntegrationsModel> integrations;
    LinearLayout integrationContainer;

    private boolean pendingLogin = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Records a breadcrumb naming the request code before anything can fail.
            CrashReporter.recordError("ProPg-onActivityResult-requestCode-" + requestCode);
            switch (requestCode) {
                case REQ_LOGIN:

                    // Only a "login" extra of exactly 10 counts as a login; a missing extra
                    // defaults to 0 and changes nothing. On a match the button text flips, the
                    // integrations are rebuilt and the login state is queried again.
                    if (data != null && data.getIntExtra("login", 0) == 10) {
                        logoutButton.setText(getString(R.string.logout));
                        refreshIntegrations();
                        requestLoginState();
                    }
                    break;

                case REQ_INTEGRATIONS:
                    // Runs for any result code, including a cancelled screen.
                    refreshIntegrations();
                    break;
            }
        }
        catch (Exception ex) {
            new ErrorReportTask(activity, ex, "YOUR_APP_ID", "YOUR_APP_SECRET", ProfileFragment2.class.getSimpleName()).execute();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashReporter.recordError("ProPg-onCreateView");
        // inflater and rootView must be set before initComponents, which calls findViewById on
        // rootView.
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        initComponents();
        sessionManager = AnalyticsTracker.getInstance(activity);
        appParams = ShopBridge.getInstance();
        // Compares simple class names rather than types, so any activity class named
        // MainActivityContainer also matches.
        if (activity.getClass().getSimpleName().equals(MainActivityContainer.class.getSimpleName())) {
            isMainContainer = true;
        }

        // Uses the local broadcast manager, so only broadcasts sent inside this app with this
        // action reach the receiver.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).registerReceiver(pullNotificationsReceiver, new IntentFilter("pull_notifications_update_broadcast"));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy rather than onDestroyView, matching the single registration
        // made in onCreateView.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).unregisterReceiver(pullNotificationsReceiver);
    }

    @Override
    public void onResume() {
        CrashReporter.recordError("ProPg-onResume");
        requestLoginState();
        super.onResume();
    }

    //initialize components
    private void initComponents() {
        CrashReporter.recordError("ProPg-initComponents");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        host = (NavigationListener) activity;
        // The Handler binds to the Looper of the thread running this method, the main thread here,
        // so replies update views on that thread.
        this.messenger = new Messenger(new ProfileHandler());
        accountLayout = (RelativeLayout) rootView.findViewById(R.id.profile_address);
        ordersLayout = (RelativeLayout) rootView.findViewById(R.id.orders_layout);
        loginLayout = (RelativeLayout) rootView.findViewById(R.id.login_layout);
        nameText = (TextView) rootView.findViewById(R.id.customer_name);
        emailText = (TextView) rootView.findViewById(R.id.customer_email);
        integrationContainer = rootView.findViewById(R.id.container_integrations);
        featureContainer = (LinearLayout) rootView.findViewById(R.id.feature_list);

        logoutButton = (Button) rootView.findViewById(R.id.logout);
        // Each listener receives this fragment so it can call back into its public methods.
        logoutButton.setOnClickListener(new ProfileClickListener(ProfileFragment2.this));
        loginLayout.setOnClickListener(new FavouritesClickListener(ProfileFragment2.this));
        ordersLayout.setOnClickListener(new OrdersClickListener(ProfileFragment2.this));
        accountLayout.setOnClickListener(new AddressClickListener(ProfileFragment2.this));

        RelativeLayout settingsLayout = (RelativeLayout) rootView.findViewById(R.id.profile_settings);
        settingsLayout.setOnClickListener(new SettingsClickListener(ProfileFragment2.this));
        // Started last, after every view field is bound, so the ConfigObserver2 callback can use
        // them.
        fetchAccountConfig();

    }


    /**
     * Sends one analytics event whose single property is the source screen, keyed by a string
     * resource. Failures are reported rather than thrown.
     */
    void trackEvent(String screen, String macroElementCode) {

        try {
            LinkedHashMap<String, Object> eventProperties = new LinkedHashMap<>();
            eventProperties.put(getString(R.string.tag_analytics_macro_source_screen), screen);
            analytics.sendEvent(macroElementCode, eventProperties);
        } catch (Exception ex) {
            new ErrorReportTask(activity, ex, "YOUR_APP_ID", "YOUR_APP_SECRET", ProfileFragment2.class.getSimpleName()).execute();

        }
    }

    @SuppressLint("HandlerLeak")
    private class ProfileHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // Replies from the activity, keyed by the request code sent in sendToActivity
            switch (message.what) {
                case 8:
                    handleLoginState(message);
                    break;
                case 48:
                    handleSessionResponse(message);
                    break;
                case 49:
                    handleCustomerDetails(message);
                    break;
                case 23:
                    handleLogoutResponse(message);
                    break;

            }
        }
    }

    /**
     * Handles the reply to code 48 sent from handleLoginState. It acts only while the fragment is
     * added, because getString and getResources need an attached context.
     */
    private void handleSessionResponse(Message message) {
        try {
            Bundle bundle = message.getData();
            boolean status = bundle.getBoolean("REQUEST_STATUS");
            if (isAdded()) {
                if (status) {
                    if (bundle.containsKey("TAG")) {
                        ArrayList orderList = (ArrayList) bundle.getSerializable(getResources().getString(R.string.order_history));

                    }
                } else {
                    // A failed reply whose message equals tag_access_denied, ignoring case, shows
                    // the session-expired dialog once; other failures are ignored.
                    String message1 = bundle.getString(getString(R.string.message));
                    if (!TextUtils.isEmpty(message1) && message1.equalsIgnoreCase(getString(R.string.tag_access_denied))) {
                        if (!sessionExpiredShown)
                            showSessionExpiredDialog(getString(R.string.session_expire), false);
                    }
                }
            }
        } catch (Exception e) {
            // Reports the error only while attached, because ErrorReportTask needs a live
            // activity.
            if (isAdded())
                new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", ProfileFragment2.class.getSimpleName()).execute();

        }
    }

    /**
     * Opens the address bottom sheet, tagged with a fixed source_screen argument. The fresh
     * fragment's getTag() is still null, so the sheet is shown without a tag.
     */
    public void showUserProfileDialog() {
        AddressBottomSheet addAddressBottomSheet = new AddressBottomSheet();
        Bundle args = new Bundle();
        args.putString("source_screen",
                "user_profile_page_35");
        addAddressBottomSheet.setArguments(args);
        addAddressBottomSheet.show(activity.getSupportFragmentManager(), addAddressBottomSheet.getTag());
    }

    /**
     * Builds an alert whose OK button uses LogoutDialogListener2. It marks the flag before
     * showing, so a second reply arriving while the dialog is open does not stack another one.
     */
    void showSessionExpiredDialog(String message, boolean isCancelable) {
        sessionExpiredShown = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.Ok), new LogoutDialogListener2(ProfileFragment2.this));
        // Only a cancelable dialog gets a Cancel button; both callers here pass false, so they get
        // just OK.
        if (isCancelable) {
            builder.setCancelable(true);
            builder.setNegativeButton(getResources().getString(R.string.cancel_btn), new DismissDialogListener6(ProfileFragment2.this));
        }
        builder.create().show();
    }

    /**
     * Rebuilds the integration area from the integrations list. Only "webview" entries produce a
     * view, and only a "below_profile" position adds it. Each webview entry also starts its own
     * network request, whose result IntegrationWebSubscriber loads into that entry's WebView and
     * progress bar. Any exception ends the loop quietly, so later entries are not drawn, and a
     * null list draws nothing.
     */
    public void refreshIntegrations() {
        // Clears the area outside the try, so it ends up empty even when the list is null.
        integrationContainer.removeAllViews();

        try {
            for (int i = 0; i < integrations.size(); i++) {
                IntegrationsModel integration = integrations.get(i);
                View view = null;
                switch (integration.getType()) {
                    case "webview":
                        // Inflates with a null parent, so the item's root layout params are
                        // ignored until addView applies defaults.
                        view = inflater.inflate(R.layout.integration_item, null);
                        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.integration_progress);
                        // Top padding is applied only when at least one webview integration
                        // exists.
                        integrationContainer.setPadding(0, 20, 0, 0);
                        final WebView web = (WebView) view.findViewById(R.id.integration_browser);
                        web.setWebViewClient(new WebViewClient());
                        WebSettings webSettings = web.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        // Exposes the bridge's @JavascriptInterface methods to page scripts as the
                        // global AndroidBridge.
                        web.addJavascriptInterface(new ProfileJsBridge(getContext()), "AndroidBridge");

                        // setAcceptThirdPartyCookies exists only from Lollipop, so older devices
                        // keep the WebView default.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            CookieManager.getInstance().setAcceptThirdPartyCookies(web, true);
                        }
                        webSettings.setDomStorageEnabled(true);
                        JSONObject requestBody = new JSONObject();
                        // Body becomes {"json_data": customer fields plus shop, integration label,
                        // "info" id and get_customer_details 1}, with a null address.
                        JSONObject jsonObjectData = appParams.buildCustomerJson((Context) activity, (AddressModel) null);
                        jsonObjectData.put("shop", AppConfig.clientInfo.getMyshopify_domain());
                        jsonObjectData.put("integration", integration.getLabel());
                        jsonObjectData.put("info", integration.getId());
                        jsonObjectData.put("get_customer_details", 1);

                        requestBody.put("json_data", jsonObjectData);
                        JSONObject headers = new JSONObject();
                        try {
                            headers.put("Version-No", String.valueOf(21));
                        } catch (Exception ex) {

                        }
                        // Posts to the integration's value URL on a new thread and delivers the
                        // result on the main thread, after the view has been added to the layout.
                        new ApiRequest(integration.getValue(), requestBody, headers)
                                .toObservable()
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                                .subscribe(new IntegrationWebSubscriber(this, progressBar, web, integration));
                }
                if (view != null)
                {
                    view.setTag(integration);
                    // Any other position still sends its request, but its view is never attached.
                    switch(integration.getPosition())
                    {
                        case "below_profile":
                            integrationContainer.addView(view);
                            break;
                    }
                }


            }
        } catch (Exception ex) {
            String message = ex.getMessage();
        }
    }

    /**
     * Handles the code 8 reply, but only when its TAG matches is_user_loged_in. Logged in, it
     * enables the orders and address rows, shows cached name and email, then asks for fresh
     * customer details (49) and the order list (48). Logged out, it dims and disables those rows
     * and shows the welcome text.
     */
    private void handleLoginState(Message message) {
        try {
            Bundle bundle = message.getData();
            boolean status = bundle.getBoolean("REQUEST_STATUS");

            if (bundle.containsKey("TAG") && bundle.getString("TAG").equalsIgnoreCase(getString(R.string.is_user_loged_in))) {
                if (bundle.getBoolean(getString(R.string.is_user_loged_in))) {

                    nameText.setVisibility(View.VISIBLE);
                    ordersLayout.setAlpha(1);
                    ordersLayout.setEnabled(true);
                    ordersLayout.setClickable(true);
                    accountLayout.setAlpha(1);
                    accountLayout.setEnabled(true);
                    accountLayout.setClickable(true);
                    logoutButton.setText(getString(R.string.logout));


                    Utility utility = Utility.getInstance(getContext());
                    // Reads the cached customer JSON from private shared preferences; an empty
                    // value skips the cached fill.
                    String customerObject = getActivity().getSharedPreferences("user_new_basic_details", Context.MODE_PRIVATE).getString("CUSTOMERNEWOBJECT", "");
                    if (!TextUtils.isEmpty(customerObject)) {
                        Customer tempCustomerObject = new Gson().fromJson(customerObject, Customer.class);
                        // Field d sets the name; a non-empty e then replaces it. For example
                        // d="X", e="Y" gives "X Y", and d="", e="Y" gives "Y". If both are empty
                        // the old text stays.
                        if (!TextUtils.isEmpty(tempCustomerObject.d)) {
                            nameText.setText(tempCustomerObject.d);
                        }

                        if (!TextUtils.isEmpty(tempCustomerObject.e)) {
                            if (!TextUtils.isEmpty(tempCustomerObject.d)) {
                                nameText.setText(tempCustomerObject.d + " " + tempCustomerObject.e);
                            } else {
                                nameText.setText(tempCustomerObject.e);
                            }
                        }
                        // An empty b hides the email line; the logged-out branch makes it visible
                        // again.
                        if (!TextUtils.isEmpty(tempCustomerObject.b)) {
                            emailText.setText(tempCustomerObject.b);
                        } else {
                            emailText.setVisibility(View.GONE);
                        }
                    }

                    Bundle bundleCustomer = new Bundle();
                    bundleCustomer.putString("TAG", getString(R.string.customer_details));
                    // Its reply comes back as what 49 and is handled by handleCustomerDetails.
                    sendToActivity(49, bundleCustomer);

                    Bundle orderListArgs = new Bundle();
                    orderListArgs.putString("TAG", getString(R.string.order_list));
                    // Its reply comes back as what 48 and is handled by handleSessionResponse.
                    sendToActivity(48, orderListArgs);


                } else {
                    // Alpha 0.3 plus disabled and non-clickable is the logged-out look, repeated
                    // in handleLogoutResponse.
                    ordersLayout.setAlpha(.3f);
                    ordersLayout.setEnabled(false);
                    ordersLayout.setClickable(false);
                    accountLayout.setAlpha(.3f);
                    accountLayout.setEnabled(false);
                    accountLayout.setClickable(false);
                    emailText.setVisibility(View.VISIBLE);
                    emailText.setText(getString(R.string.welcome));
                    logoutButton.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", ProfileFragment2.class.getSimpleName()).execute();

        }
    }

    /**
     * Requests the "account" config with empty parameters on the io scheduler and hands the result
     * to ConfigObserver2 on the main thread. It uses the application context so the request does
     * not hold the activity.
     */
    private void fetchAccountConfig() {
        new GetConfigHandler(activity.getApplicationContext(), "account", new JSONObject())
                .sendRequest()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ConfigObserver2(this));
    }

    /**
     * Handles the code 23 reply. It dismisses the progress dialog first for any status, and
     * changes nothing else on failure. On success it refreshes the host, then resets to the
     * logged-out look unless the reply says the user is still logged in.
     */
    private void handleLogoutResponse(Message message) {
        try {
            Bundle bundle = message.getData();
            boolean status = bundle.getBoolean("REQUEST_STATUS");
            progressDialog.dismiss();
            if (status) {
                host.onRefresh();
                if (bundle.containsKey(getString(R.string.is_user_loged_in))) {
                    if (!bundle.getBoolean(getString(R.string.is_user_loged_in))) {
                        // Preview apps skip Intercom. Otherwise Intercom drops the identified user
                        // and continues with an anonymous one.
                        if (!AppConfig.clientInfo.is_preview_app()) {
                            Intercom.client().logout();

                            Intercom.client().registerUnidentifiedUser();
                        }
                        logoutButton.setVisibility(View.VISIBLE);
                        logoutButton.setText(getString(R.string.login));
                        ordersLayout.setAlpha(.3f);
                        ordersLayout.setEnabled(false);
                        ordersLayout.setClickable(false);
                        accountLayout.setAlpha(.3f);
                        accountLayout.setEnabled(false);
                        accountLayout.setClickable(false);
                        emailText.setVisibility(View.VISIBLE);
                        emailText.setText(getString(R.string.welcome));
                        nameText.setVisibility(View.GONE);
                        refreshIntegrations();
                    } else {
                        logoutButton.setText(getString(R.string.logout));
                    }
                } else {
                    if (!AppConfig.clientInfo.is_preview_app()) {
                        Intercom.client().logout();

                        Intercom.client().registerUnidentifiedUser();
                    }
                    logoutButton.setVisibility(View.VISIBLE);
                    logoutButton.setText(getString(R.string.login));
                    ordersLayout.setAlpha(.3f);
                    ordersLayout.setEnabled(false);
                    ordersLayout.setClickable(false);
                    accountLayout.setAlpha(.3f);
                    accountLayout.setEnabled(false);
                    accountLayout.setClickable(false);
                    emailText.setVisibility(View.VISIBLE);
                    emailText.setText(getString(R.string.welcome));
                    nameText.setVisibility(View.GONE);
                    refreshIntegrations();
                }
            }
        } catch (Exception ex) {
            // Unlike the other handlers, the UI updates above run without an isAdded check; only
            // the error report is guarded.
            if (isAdded())
                new ErrorReportTask(activity, ex, "YOUR_APP_ID", "YOUR_APP_SECRET", ProfileFragment2.class.getSimpleName()).execute();

        }
    }

    /**
     * Handles the code 49 reply. It parses the customer JSON string, stores it in customer, fills
     * the name and email as handleLoginState does, and rebuilds the integrations. It has no
     * try/catch, so malformed JSON makes Gson throw out of handleMessage.
     */
    private void handleCustomerDetails(Message message) {
        Bundle bundle = message.getData();
        boolean status = bundle.getBoolean("REQUEST_STATUS");
        if (isAdded()) {
            if (status) {
                if (bundle.containsKey("TAG")) {
                    Gson gson = new Gson();
                    String response = bundle.getString(getString(R.string.customer_details));
                    // A successful reply without the string leaves the cached values shown.
                    if (response != null) {
                        customer = gson.fromJson(response, Customer.class);
                        if (!TextUtils.isEmpty(customer.d)) {
                            nameText.setText(customer.d);

                        }


                        if (!TextUtils.isEmpty(customer.e)) {
                            if (!TextUtils.isEmpty(customer.d)) {
                                nameText.setText(customer.d + " " + customer.e);
                            } else {
                                nameText.setText(customer.e);
                            }
                        }
                        if (!TextUtils.isEmpty(customer.b)) {
                            emailText.setText(customer.b);
                        } else {
                            emailText.setVisibility(View.GONE);
                        }
                        refreshIntegrations();
                    }
                }
            } else {
                // Same access-denied check as handleSessionResponse, sharing the one-time dialog
                // flag.
                String message1 = bundle.getString(getString(R.string.message));
                if (!TextUtils.isEmpty(message1) && message1.equalsIgnoreCase(getString(R.string.tag_access_denied))) {
                    if (!sessionExpiredShown)
                        showSessionExpiredDialog(getString(R.string.session_expire), false);
                }
            }
        }
    }


    /**
     * Asks the activity for the login state; handleLoginState accepts the reply only when its TAG
     * echoes this one.
     */
    public void requestLoginState() {
        Bundle container = new Bundle();
        container.putString("TAG", getString(R.string.is_user_loged_in));
        sendToActivity(8, container);
    }

    public void refreshProfile() {
        requestLoginState();
    }

    public void updateProfile() {
        requestLoginState();
    }


    /**
     * Does nothing while detached. The host must be a BaseActivity, and messenger goes along as
     * the reply target.
     */
    public void sendToActivity(int code, Bundle container) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).sendMessageTo(code, container, messenger);
    }


    /**
     * Rebuilds the feature rows from a JSON array, skipping items whose "show" is missing or
     * false. An empty array leaves the container's visibility unchanged. Any exception stops the
     * loop, keeps the rows already added and prints the stack trace.
     */
    public void populateFeatureList(JSONArray features) {

        try {
            featureContainer.removeAllViews();
            if (features.length() > 0) {
                featureContainer.setVisibility(View.VISIBLE);
            }
            // Declared outside the loop, so an item without "title" passes the previous item's
            // title to its click listener.
            String featureName = "";
            for (int i = 0; i < features.length(); i++) {
                JSONObject feature = features.getJSONObject(i);
                View view = inflater.inflate(R.layout.profile_item, null);
                TextView name = (TextView) view.findViewById(R.id.profile_list_element);
                if (!feature.has("show") || !feature.getBoolean("show")) {
                    continue;
                }

                if (feature.has("title")) {
                    featureName = feature.getString("title");
                    name.setText(feature.getString("title"));
                }
                // Without stored feature JSON the row is still added, with no icon, badge, tag or
                // click listener.
                String jsonData = analytics.getFeatureJson(feature.getString("id"));
                if (!TextUtils.isEmpty(jsonData)) {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String iconUrl = analytics.getIconUrl(jsonObject);
                    String screenId = jsonObject.getString("app_feature_id");
                    String featureId = jsonObject.getString("feature_id");
                    // Feature "31" shows a count badge from AppConfig.activeTabIndex: 0 hides it,
                    // and 3 shows "3" on a background tinted with the badge colour.
                    if (featureId.equals("31")) {
                        TextView cartText = (TextView) view.findViewById(R.id.item_count);
                        if (AppConfig.activeTabIndex == 0) {
                            cartText.setVisibility(View.GONE);
                        } else {
                            cartText.setText(String.valueOf(AppConfig.activeTabIndex));
                            cartText.setVisibility(View.VISIBLE);
                            Drawable background = getResources().getDrawable(R.drawable.count_background);
                            background.setColorFilter(analytics.getBadgeColor(featureId), PorterDuff.Mode.SRC_ATOP);
                            cartText.setTextColor(analytics.getBadgeTextColor(featureId));
                            cartText.setBackground(background);
                        }
                    }
                    if (!TextUtils.isEmpty(iconUrl)) {
                        ImageView icon = (ImageView) view.findViewById(R.id.icon);
                        // Picasso fits and centre-crops the remote icon into the row's ImageView.
                        com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.with(activity).load(iconUrl);
                        imageRequest.fit();
                        imageRequest.centerCrop();
                        imageRequest.into(icon);
                    }

                    view.setTag(featureId);
                    view.setOnClickListener(new FeatureClickListener(this, screenId, featureId, jsonObject, featureName));

                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // The top margin comes from the profile_item_margin dimension, converted to whole
                // pixels by the cast.
                params.topMargin = (int) getResources().getDimension(R.dimen.profile_item_margin);
                view.setLayoutParams(params);
                featureContainer.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a container_id chosen by comparing featureId, ignoring case, with the config string
     * resources; for example the config_shop_cart value gives "2", and unmatched ids leave the
     * object unchanged. It then opens a new MainActivityContainer or tells the host. Exceptions
     * are ignored.
     */
    public void openFeature(JSONObject resourceContainer, String featureId,
                            String screenId) {
        try {
            if (getString(R.string.config_shop_more).equalsIgnoreCase(featureId)) {
                resourceContainer.put("container_id",
                        "7");
            } else if (getString(R.string.config_shop_profile).equalsIgnoreCase(
                    featureId)) {
                resourceContainer.put("container_id",
                        "5");
            } else if (getString(R.string.config_shop_cart).equalsIgnoreCase(
                    featureId)) {
                resourceContainer.put("container_id",
                        "2");
            } else if (getString(R.string.config_shop_categories)
                    .equalsIgnoreCase(featureId)) {
                resourceContainer.put("container_id",
                        "CONTAINER_CATEGORY");
            } else if (getString(R.string.config_shop_home).equalsIgnoreCase(
                    featureId)) {
                resourceContainer.put("container_id",
                        "8");
            } else if (getString(R.string.config_shop_image_gallery)
                    .equalsIgnoreCase(featureId)) {
                resourceContainer.put("container_id",
                        "CONTAINER_IMAGES_GRID");
            } else if ("31".equalsIgnoreCase(featureId)) {
                resourceContainer.put("container_id",
                        "31");
            }
            // Inside the main container a new container activity is started with the feature
            // details. Otherwise the host gets the screen id with "more_page".
            if (isMainContainer) {
                Bundle container = new Bundle();
                container.putString("app_details", appParams.getAppInfoJson(activity).toString());
                container.putString("feature_details", resourceContainer.toString());
                container.putString("app_feature_id", screenId);
                Intent intent = new Intent(activity, MainActivityContainer.class);
                intent.putExtra("feature_details", resourceContainer.toString());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
            } else {
                host.onMessage(screenId, "more_page");
            }
        } catch (Exception e) {

        }
    }

    public class ProfileJsBridge extends NativeBridge {
        private Context context;

        public ProfileJsBridge(Context context) {
            super(context);
            this.context = context;

        }

        @JavascriptInterface
        public void openURLNew(final String elements) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                JSONObject object = new JSONObject(elements);
                String type = object.has("type") ? object.getString("type") : "";
                if (type.equals("in_app")) {
                    ShopBridge bridge = new ShopBridge();
                    JSONObject resourceObj = new JSONObject();
                    // A missing "title" throws here, and the outer catch ends the call.
                    String headerName = object.getString("title");
                    if (!TextUtils.isEmpty(headerName)) {
                        resourceObj.put("feature_name", headerName);

                    } else {
                        resourceObj.put("feature_name", "");
                    }
                    // Container id "4" is fixed for every in-app integration screen.
                    resourceObj.put("container_id", "4");
                    resourceObj.put("app_details", bridge.getAppInfoJson(activity));

                    JSONObject customerObject = bridge.buildCustomerJson((Context) ProfileFragment2.this.activity, (AddressModel) null);
                    final Iterator keys = customerObject.keys();
                    while (keys.hasNext()) {
                        final String key = (String) keys.next();
                        try {
                            object.put(key, customerObject.get(key));
                        } catch (Exception e) {

                        }

                    }

                    resourceObj.put("elements_json", object);

                    Intent intent = new Intent(ProfileFragment2.this.activity, MainActivityContainer.class);
                    intent.putExtra("feature_details", resourceObj.toString());
                    // Started for REQ_INTEGRATIONS, so the integrations are rebuilt when that
                    // screen closes.
                    startActivityForResult(intent, REQ_INTEGRATIONS);
                } else {
                    try {
                        String ht = object.getString("url");
                        // URLs that IntegrationsModel.isIntegrationUrl rejects for the current
                        // list are dropped without a request.
                        if (!IntegrationsModel.isIntegrationUrl(integrations, ht))
                            return;
                        JSONObject customerObject = ShopBridge.getInstance().buildCustomerJson(
                                (Context) ProfileFragment2.this.activity, (AddressModel) null);
                        final Iterator keys = customerObject.keys();
                        while (keys.hasNext()) {
                            final String key = (String) keys.next();
                            try {
                                object.put(key, customerObject.get(key));
                            } catch (Exception e) {

                            }
                        }
                        JSONObject headers = new JSONObject();
                        try {
                            headers.put("Version-No", String.valueOf(21));
                        } catch (Exception ex) {

                        }

                        // Posts the merged object with the Version-No header on a new thread;
                        // HtmlDialogObserver receives the result on the main thread.
                        new ApiRequest(ht, object, headers).toObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(new HtmlDialogObserver(this));


                    } catch (Exception e) {

                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @JavascriptInterface
        public void redirectTo(String elements) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                JSONObject parameters = new JSONObject(elements);
                String featureId = parameters.has("app_feature_id") ? parameters.getString("app_feature_id") : "";
                switch (featureId) {
                    case "loginscreen":
                        Intent loginIntent = new Intent(activity, LoginActivity.class);
                        loginIntent.putExtra("is_guest_login", false);
                        loginIntent.putExtra("isFromPlaceOrder", true);
                        loginIntent.putExtra(getString(R.string.tag_analytics_macro_source_screen),
                                getString(R.string.tag_source_screen_my_profile));
                        // Started for REQ_LOGIN, so onActivityResult updates the profile after a
                        // successful login.
                        startActivityForResult(loginIntent, REQ_LOGIN);
                        activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                        break;
                    case "registerscreen":
                        Intent registerIntent = new Intent(activity, LoginRegisterActivity.class);
                        registerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Request code 202 has no case in onActivityResult, so that result changes
                        // nothing here.
                        startActivityForResult(registerIntent, 202);
                        activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                        break;
                }
            } catch (Exception ex) {

            }
        }

        @Override
        @JavascriptInterface
        public void shareData(String message) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                Intent sharingIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(
                        android.content.Intent.EXTRA_TEXT, message);
                startActivity(Intent
                        .createChooser(
                                sharingIntent,
                                "Sharing via "
                                        + getString(com.codeforvictory.android.superimageview.R.string.app_name)));
            } catch (Exception ex) {

            }
        }

        /**
         * Shows HTML in a cancelable, untitled dialog with its own WebView and bridge. The content
         * is UTF-8 bytes encoded as base64 and loaded with "base64" encoding, so characters such
         * as '#' and '%' in the markup are not read as URL syntax.
         */
        final void showHtmlDialog(String content) {
            Dialog d = new Dialog(activity);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.integration_item);
            d.setCancelable(true /* cancelable */);
            WebView web = (WebView) d.findViewById(R.id.integration_browser);
            ProgressBar progressBar = (ProgressBar) d.findViewById(R.id.integration_progress);
            progressBar.setVisibility(View.GONE);
            web.setVisibility(View.VISIBLE);
            web.setWebViewClient(new WebViewClient());
            web.loadData(Base64.encodeToString(content.getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
            WebSettings webSettings = web.getSettings();
            webSettings.setJavaScriptEnabled(true);
            web.addJavascriptInterface(new ProfileJsBridge(activity),
                    "AndroidBridge");
            d.show();

        }


    }
}
