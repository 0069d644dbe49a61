/*
 * Drives app start-up: it restores cached client details, registers the device for push messaging,
 * requests fresh app details and then opens the main menu or a login screen. After the inherited
 * service binding, onServiceBound applies the cached config and runs proceedAfterCheck, which
 * either navigates from cached data or sends work code 1. Messages reaching this activity's
 * messenger are routed by MessageHandler to handleRequestResponse and parseResponse. The navigated
 * flag is set before openNextScreen in this flow and checked by parseResponse and
 * proceedIfNotNavigated so the next screen is not opened twice. Token and user registration with
 * Firebase, CleverTap and Intercom run alongside.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.applinks.AppLinkData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.personalizer.UserAuthenticator;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;

import obvirio.android.app.MainMenuTypeSeven;
import obvirio.android.app.MainMenuTypeThree;
import obvirio.android.app.services.DeviceRegistrationTask;
import obvirio.android.app.util.AppUtils;
import obvirio.android.app.util.ShopBridge;
import privaza.android.baselib.network.ConnectivityChecker;

/**
 * Activity to register Gcm and device in server.
 */
public class SplashActivity extends BaseActivity {


    View errorView;
    ProgressBar progressBar;
    Animation fadeAnimation;
    /**
     * Set just before openNextScreen in the request flow. parseResponse and proceedIfNotNavigated
     * test it, so a late server response does not open the next screen a second time.
     */
    private boolean navigated = false;
    private ImageView logoView;
    private Button retryButton;
    private TextView messageView;
    private View serverErrorView;
    private TextView statusText;
    /**
     * Becomes true only after proceedAfterCheck has run with stored ecommerce data, so each later
     * service binding repeats the check while that data is still empty.
     */
    boolean initialized = false;
    /**
     * Push token. onCreate seeds it from the stored registration id, and FcmTokenTask later
     * overwrites it on its background thread.
     */
    String fcmToken;
    /**
     * Preferences named after the package. They hold the first launch time and the last client
     * details response that parseResponse and onServiceBound fall back to.
     */
    private SharedPreferences splashPreferences;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Wraps MessageHandler, and sendMessage passes it along with every work code.
     */
    private Messenger messenger;
    /**
     * Mirrors the theme's show_logo_on_splash value: "1" shows the logo and any other value hides
     * it.
     */
    private String showLogo = "1";
    private boolean hasCustomerSettings = false;
    private ShopBridge settingsManager;
    private String TAG = SplashActivity.class.getSimpleName();


    final void onBootComplete() {

    }

    /**
     * Decides whether start-up can go ahead without waiting for the server. Offline, it navigates
     * only if ecommerce data is already stored, and otherwise shows the internet error. Online, it
     * always sends work code 1 with the app details JSON. It also navigates at once when both
     * ecommerce data and customer account settings are cached, unless the selected currency has a
     * zero rate, in which case it sends work code 60 instead.
     */
    final void proceedAfterCheck() {
        boolean isEcomAvailable = settingsManager.isEcomDataAvailable(getApplicationContext());
        if (!TextUtils.isEmpty(Utility.getInstance(this).getCustomerAccountSettings())) {
            hasCustomerSettings = true;
        }
        if (!ConnectivityChecker.isConnected()) {
            if (isEcomAvailable) {
                navigated = true;
                openNextScreen();
            } else
                {
                messageView.setText(getResources().getString(R.string.check_internet));
                errorView.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

            // Returning here keeps the offline path from sending the app details request.
            return;
        }


        Bundle bundle = new Bundle();
        bundle.putString("app_details", settingsManager.getAppInfoJson(getApplicationContext()).toString());
        sendMessage(1, bundle);

        if (isEcomAvailable && hasCustomerSettings) {
            boolean currencyDisabled = false;

            // A selected currency with rate 0 blocks immediate navigation. With no selected
            // currency the check passes.
            if (AppConfig.clientInfo.getSelectedCurrency() != null) {

                if (AppConfig.clientInfo.getSelectedCurrency().getRate() == 0) {
                    currencyDisabled = true;

                }
            }
            if (currencyDisabled) {
                Bundle currencyBundle = new Bundle();
                sendMessage(60, currencyBundle);
            } else {
                navigated = true;
                openNextScreen();
            }

        }


    }

    /**
     * Runs only when Google Play services reports SUCCESS. setupToolbar starts a Firebase fetch
     * but returns the stored id at once without waiting, so when no token is stored the CleverTap
     * registration may be left to FcmTokenTask. Failures here are only printed.
     */
    private void registerFcmToken() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {


            if (TextUtils.isEmpty(fcmToken)) {
                fcmToken = setupToolbar();
            }
            try {
                if (!TextUtils.isEmpty(fcmToken)) {

                    SessionCache.getCleverTapInstance(SplashActivity.this).pushFcmRegistrationId(fcmToken, true);
                    AppUtils.INSTANCE.createNotificationChannels(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Identifies the Intercom user from the stored ID and EMAIL pairs, and registers an
     * unidentified user when ID is empty. It then shows the launcher and starts SplashPushThread.
     * Any failure goes to ErrorReportTask.
     */
    private void registerIntercomUser() {
        try {
            final Utility utility = Utility.getInstance(this);
            String userId = utility.getKeyValuePair("ID");
            if(TextUtils.isEmpty(userId))
            {
                Intercom.client().registerUnidentifiedUser();
            }
            else
            {
                Intercom.client().registerIdentifiedUser(Registration.create().withUserId(userId).withEmail(utility.getKeyValuePair("EMAIL")));
            }

            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
            startFcmTokenTask();
        } catch (Exception e) {
            new ErrorReportTask(this, e, "1897", "25e5e65cad8f6107ae20a89990a3d25413fa875c8617feb72c86004596989faa", SplashActivity.class.getSimpleName()).execute(new String[0]);
        }
    }

    private void startFcmTokenTask() {
        SplashPushThread pushThread = new SplashPushThread(this);
        pushThread.start();
    }

    /**
     * Leaves the splash screen. It does not test navigated itself; callers in the request flow set
     * that flag first.
     */
    private void openNextScreen() {
        sendMessage(14, null);
        sendMessage(61, null);
        // If the first configured menu is the login screen and no user is logged in, it starts
        // LoginActivity for request 201 and keeps the splash open. onActivityResult continues from
        // there.
        boolean hasPassLogin = AppConfig.menus.size() > 0 && AppConfig.menus.get(0).getId().equals("loginscreen");
        if (hasPassLogin) {
            boolean loggedIn = Utility.getInstance(this).IsUserLoggedIn();
            if (!loggedIn) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra(getString(R.string.tag_analytics_macro_source_screen), "Splash Screen");
                loginIntent.putExtra("is_guest_login", false);
                startActivityForResult(loginIntent, 201);
                return;
            }
        }
        // MainMenuTypeThree is the default, and only a menu type of "7" (compared ignoring case)
        // selects MainMenuTypeSeven.
        Intent intent = new Intent(this, MainMenuTypeThree.class);
        if (!TextUtils.isEmpty(AppConfig.clientInfo.getMenu_type())) {
            if (AppConfig.clientInfo.getMenu_type().equalsIgnoreCase("7")) {
                intent = new Intent(this, MainMenuTypeSeven.class);
            }
        }

        intent.putExtra("feature_json", themeHelper.getFeatureJson(AppConfig.clientInfo.getStart_feature()));
        Intent inputIntent = getIntent();

        // Carries the launch data on to the main menu: the incoming data URI, a deep link URL and
        // the live streaming flag.
        if (inputIntent != null) {

            Uri data = inputIntent.getData();
            if (data != null) {
                intent.setData(data);
            }
            try {
                String deeplinkUrl = "";

                // A target_url inside an al_applink_data bundle wins. The top-level target_url
                // extra is read only when that bundle is absent, even if the bundle has no
                // target_url of its own. An empty URL is not forwarded.
                if (inputIntent.hasExtra("al_applink_data")) { // app link
                    Bundle appLinkData = inputIntent.getBundleExtra("al_applink_data");
                    if (appLinkData.containsKey("target_url")) {
                        deeplinkUrl = appLinkData.getString("target_url");
                    }
                } else if (inputIntent.hasExtra("target_url")) {
                    deeplinkUrl = inputIntent.getStringExtra("target_url");
                }
                if (!TextUtils.isEmpty(deeplinkUrl)) {
                    intent.putExtra("target_url", deeplinkUrl);
                }
                if (inputIntent.hasExtra("live_streaming_redirect")) {
                    intent.putExtra("live_streaming_redirect", inputIntent.getBooleanExtra("live_streaming_redirect", false));
                }

            } catch (Exception e) {
                new ErrorReportTask(this, e, "1897", "25e5e65cad8f6107ae20a89990a3d25413fa875c8617feb72c86004596989faa", SplashActivity.class.getSimpleName()).execute(new String[0]);
            }
        }
        // Intercom registration runs before the main menu starts. finish drops the splash so Back
        // does not return to it, and the slide transition is applied to this switch.
        registerIntercomUser();
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

    }

    /**
     * method to get fcm token
     */
    public String setupToolbar() {
        // Returns the stored registration id immediately. The FcmTokenTask it starts replaces
        // fcmToken and the stored id later, on a background thread.
        fcmToken = themeHelper.getRegistrationId();
        new FcmTokenTask().execute();
        return fcmToken;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result of the login screen started for request 201. A login extra of 10
        // continues to the main menu. Any other value, including the default 0 when the extra is
        // missing, or no result data at all, finishes the activity and ends the process with
        // System.exit(0).
        if (requestCode == 201) {
            if (data != null) {
                int loginStatus = data.getIntExtra("login", 0);
                if (loginStatus == 10) {
                    openNextScreen();
                } else {
                    finish();
                    System.exit(0);
                }


            } else {
                finish();
                System.exit(0);
            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        MainMenuTypeThree.isFreshLaunch = true;
        settingsManager = ShopBridge.getInstance();


        // initialize preferences and preference editor.
        splashPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = splashPreferences.edit();
        // Built on the main thread in onCreate, so MessageHandler runs its work there.
        this.messenger = new Messenger(new MessageHandler());


        // A failed reset is ignored so that start-up continues.
        try {
            themeHelper.resetAppConfig();
        } catch (Exception e) {
            // nothing to do
        }

        // Starts from the stored token; registerFcmToken fetches a new one when this is empty.
        this.fcmToken = themeHelper.getRegistrationId();
        registerFcmToken();
        AnalyticsLogger.log("RegisterActivity", "GCM RegId: " + fcmToken);


        this.logoView = findViewById(R.id.imageView);
        this.errorView = findViewById(R.id.error_view);
        this.retryButton = findViewById(R.id.retry_button);
        this.messageView = findViewById(R.id.message_view);
        this.progressBar = findViewById(R.id.progressBar);
        this.serverErrorView = findViewById(R.id.serverErrorView);
        this.statusText = findViewById(R.id.statusText);
        this.fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);



        retryButton.setOnClickListener(new SplashClickListener(this));
        // A value of -1 marks a first launch. The current time is then stored once, in whole
        // seconds: for example 1,234,567 ms is saved as 1,234.
        long firstLaunch = splashPreferences.getLong("first_launch", -1);
        if(firstLaunch == -1)
        {
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            prefsEditor.putLong("first_launch", TimeUnit.MILLISECONDS.toSeconds(calendar.getTimeInMillis()));
            prefsEditor.commit();
        }

        try {
            // Deferred app link lookup. SplashAppLinkListener handles the result, and failures are
            // reported rather than stopping start-up.
            AppLinkData.fetchDeferredAppLinkData(this, new SplashAppLinkListener(this));
        } catch (Exception e) {
            new ErrorReportTask(this, e, "1897", "25e5e65cad8f6107ae20a89990a3d25413fa875c8617feb72c86004596989faa", SplashActivity.class.getSimpleName()).execute(new String[0]);
        }

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.base, menu);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The inherited toolbar is hidden each time the splash becomes visible.
        this.toolbar.setVisibility(View.GONE);
    }

    /**
     * Fetches the Firebase token off the main thread. It pushes the token to CleverTap, starts
     * SplashPushThread, creates notification channels and saves the token as the registration id.
     * Any exception ends the work silently, and onPostExecute makes no use of the result.
     */
    private class FcmTokenTask extends AsyncTask<String, String, String> {

        FcmTokenTask() {

        }

        @Override
        protected String doInBackground(String... params) {



            try {

                FirebaseMessaging.getInstance().setAutoInitEnabled(true);
                Log.e("Token", FirebaseInstanceId.getInstance().getToken() + "");
                // getToken can return null before Firebase has generated a token.
                fcmToken = FirebaseInstanceId.getInstance().getToken();
                SessionCache.getCleverTapInstance(SplashActivity.this).pushFcmRegistrationId(fcmToken, true);
                startFcmTokenTask();

                AppUtils.INSTANCE.createNotificationChannels(SplashActivity.this);
                themeHelper.saveRegistrationId(fcmToken);


            } catch (Exception e) {

            }

            return fcmToken;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected void onPostExecute(String tokenValue) {
            super.onPostExecute(tokenValue);
        }
    }

    /**
     * Handles work code 1. On success it parses the response, then checks the customer account
     * setting: an empty setting sends work code 42, and a setting equal to the disabled string
     * logs out locally and clears the checkout and customer. On failure the response still goes to
     * parseResponse, which uses the cached copy when it is empty.
     */
    private void handleRequestResponse(Message message) {
        Bundle data = message.getData();
        if (data.getBoolean("REQUEST_STATUS")) {
            try {
                parseResponse(data.getString("RESPONSE"));
                if (TextUtils.isEmpty(AppConfig.clientInfo.getCustomer_account()))
                    sendMessage(42, data);
                else {
                    if (AppConfig.clientInfo.getCustomer_account().equals(getString(R.string.disabled))) {
                        Utility.getInstance(getApplicationContext()).logoutLocally();
                        SDKUtility sdkUtility = SDKUtility.getInstance(getApplicationContext());
                        sdkUtility.clearCheckOut();
                        sdkUtility.clearCustomer();
                    }
                }

                if (AppConfig.PersonalizerConfig.isActive) {
                    long currentTimestamp = System.currentTimeMillis();
                    // Expiry is compared in epoch milliseconds. With no saved value the default 0
                    // makes isExpired true, so a missing expiry starts authentication.
                    long savedTimestamp = prefs.getLong("LIMESPOTEXPIRE_DATE", 0);
                    boolean isExpired = currentTimestamp >= savedTimestamp;

                    if (TextUtils.isEmpty(AppConfig.PersonalizerConfig.apiKey) || isExpired) {
                        // isDebug acts as a once-only flag here. It is set before subscribing, so
                        // no further authentication starts while it stays true. The request runs
                        // on a new thread, and SplashBroadcastObserver receives the result on the
                        // main thread.
                        if (!AppConfig.PersonalizerConfig.isDebug) {
                            AppConfig.PersonalizerConfig.isDebug = true;
                            UserAuthenticator authenticator = new UserAuthenticator(getApplicationContext());
                            authenticator.authenticate()
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                                    .subscribe(new SplashBroadcastObserver(SplashActivity.this));

                        }

                    }

                }
            } catch (Exception e) {
                new ErrorReportTask(this, e, "1897", "25e5e65cad8f6107ae20a89990a3d25413fa875c8617feb72c86004596989faa", SplashActivity.class.getSimpleName()).execute(new String[0]);
            }
        } else {
            parseResponse(data.getString("RESPONSE"));
        }
    }

    /**
     * Parses the client details response, falling back to the cached copy when it is empty.
     */
    private void parseResponse(String response) {
        try {
            // An empty response is replaced by the cached copy through one recursive call, which
            // cannot recurse again because that copy is non-empty. With no cache either, the base
            // URL failure message is shown.
            if (TextUtils.isEmpty(response)) {
                String previousResponse = splashPreferences.getString(getResources().getString(R.string.review_client_details), "");
                if (!TextUtils.isEmpty(previousResponse)) {
                    parseResponse(previousResponse);
                    return;
                }
                showError(getResources().getString(R.string.base_url_failure));
                return;

            }
            JSONObject jsonResponse = new JSONObject(response);
            // getInt and getString throw when error, message or status is missing. The outer catch
            // then reports the exception, and no navigation or error view follows.
            int errorCode = jsonResponse.getInt("error");
            String errorMessage = jsonResponse.getString("message");
            int statusCode = jsonResponse.getInt("status");
            if (jsonResponse.has("mac_id")) {
                themeHelper.saveMacId(jsonResponse.getString("mac_id"));
            }

            String token = themeHelper.getRegistrationId();
            String macId = themeHelper.getMacId();
            // Registration is tried only while the device is not yet registered and both the push
            // token and the mac id are non-empty, so a missing token puts it off to a later
            // response.
            if (!themeHelper.isDeviceRegistered() && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(macId)) {
                new DeviceRegistrationTask(getApplicationContext(), token, macId).execute();
            }

            // Cache
            prefsEditor.putString(getResources().getString(R.string.review_client_details), response);
            // commit writes synchronously and runs before the status is checked, so every response
            // that parsed this far, error statuses included, becomes the fallback copy.
            prefsEditor.commit();

            // Status 200 with error 0 applies the config. If no navigation has happened yet, it
            // navigates unless the selected currency rate is 0. Work code 60 is sent both for a
            // zero rate and when navigation has already happened.
            if (statusCode == 200 && errorCode == 0) {
                applyAppConfig(response);
                if (!navigated) {
                    boolean currencyDisabled = false;
                    if (AppConfig.clientInfo.getSelectedCurrency() != null) {

                        if (AppConfig.clientInfo.getSelectedCurrency().getRate() == 0) {
                            currencyDisabled = true;

                        }
                    }
                    if (currencyDisabled) {
                        Bundle currencyBundle = new Bundle();
                        sendMessage(60, currencyBundle);
                    } else {
                        navigated = true;
                        openNextScreen();
                    }
                } else {
                    Bundle currencyBundle = new Bundle();
                    sendMessage(60, currencyBundle);
                }
            } else if (statusCode == 404 && errorCode == 1) {
                AppConfig.clientInfo.setPlatform("");
                serverErrorView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusText.setText(errorMessage);
            } else if (statusCode == 426 && errorCode == 1) {
                return;
            } else {
                // Any other status and error pair shows the retry error view with the server's
                // message.
                showError(errorMessage);
            }
        } catch (Exception e) {
            try {
                new ErrorReportTask(this, e, "1897", "25e5e65cad8f6107ae20a89990a3d25413fa875c8617feb72c86004596989faa", this.getClass().getSimpleName()).execute(new String[0]);
            } catch (Exception ex) {
                new ErrorReportTask(this, ex, "1897", "25e5e65cad8f6107ae20a89990a3d25413fa875c8617feb72c86004596989faa", SplashActivity.class.getSimpleName()).execute(new String[0]);
            }
        }
    }


    /**
     * Replaces the logo and progress bar with the retry error view. View failures are reported,
     * not thrown.
     */
    private void showError(String message) {
        try {
            this.messageView.setText(message);
            this.errorView.setVisibility(View.VISIBLE);
            this.logoView.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            new ErrorReportTask(this, e, "1897", "25e5e65cad8f6107ae20a89990a3d25413fa875c8617feb72c86004596989faa", SplashActivity.class.getSimpleName()).execute(new String[0]);
        }
    }

    /**
     * Handles work code 60. It opens the next screen unless an earlier path already did, and
     * swallows any exception from doing so.
     */
    private void proceedIfNotNavigated(Message message) {
        try {
            if (!navigated) {
                navigated = true;
                openNextScreen();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void sendMessage(int workCode, Bundle data) {
        // Every work code goes out through the inherited sendMessageTo, along with this activity's
        // messenger.
        sendMessageTo(workCode, data, messenger);
    }

    /**
     * Runs on each service binding. The cached client details response is applied first, so the
     * platform, stored ecommerce data and logo setting are in place before the stored ecommerce
     * data is checked.
     */
    @Override
    protected void onServiceBound(ComponentName name, IBinder iBinder) {
        String previousResponse = splashPreferences.getString(getResources().getString(R.string.review_client_details), "");
        applyAppConfig(previousResponse);


        // proceedAfterCheck runs at most once per activity instance, and only once ecommerce data
        // is stored; until then every binding tries again.
        if (!initialized) {
            String ecom = themeHelper.getEcommData(getApplicationContext());
            if (!TextUtils.isEmpty(ecom)) {
                proceedAfterCheck();
                onBootComplete();

                initialized = true;
            }
        }
    }

    /**
     * Does nothing for an empty response. Otherwise it resets the config, then reads
     * app.dependency_json.ecomm for the platform and stored ecommerce data, and app.theme_json for
     * the splash logo flag. dependency_json is optional, but when present its ecomm object and
     * platform are required. A missing app or theme_json key throws after any ecomm data has been
     * applied; the exception is printed and reported.
     */
    private void applyAppConfig(String previousResponse) {
        try {
            if (!TextUtils.isEmpty(previousResponse)) {
                themeHelper.resetAppConfig();
                JSONObject mainJson = new JSONObject(previousResponse);
                JSONObject appJson = mainJson.getJSONObject("app");
                if (appJson.has("dependency_json")) {
                    JSONObject dependenceObj = appJson.getJSONObject("dependency_json");
                    JSONObject obj_m = dependenceObj.getJSONObject("ecomm");
                    String platform = obj_m.getString("platform");

                    AppConfig.clientInfo.setPlatform(platform);

                    settingsManager.storeEcomm2(getApplicationContext(), obj_m);
                }
                JSONObject themeJson = appJson.getJSONObject("theme_json");
                if (themeJson.has("show_logo_on_splash")) {
                    showLogo = themeJson.getString("show_logo_on_splash");

                    if (showLogo.equals("1")) {
                        logoView.setVisibility(View.VISIBLE);
                    } else {
                        logoView.setVisibility(View.GONE);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(this, e, "1897", "25e5e65cad8f6107ae20a89990a3d25413fa875c8617feb72c86004596989faa", SplashActivity.class.getSimpleName()).execute(new String[0]);
        }
    }

    /**
     * MessageHandler sends work code 42 here, and it takes no action.
     */
    private void handleSyncMessage(Message msg) {
    }

    /**
     * Routes messages by their what code to the response, sync and navigation handlers above.
     * Because it is created on the main thread, each handler may update views.
     */
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    handleRequestResponse(msg);
                    break;
                case 42:
                    handleSyncMessage(msg);
                    break;
                case 60:
                    proceedIfNotNavigated(msg);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }


}
