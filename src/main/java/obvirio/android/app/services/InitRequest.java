/*
 * Fetches the app's init data from the backend and spreads the result. sendRequest sets headers
 * from the appConfig JSON and device info, then GETs the base URL plus "init", with the device
 * token, MAC id and an optional code as query parameters. On success it also starts a countries
 * fetch on an IO scheduler observed on the main thread. It then replies to the Messenger, sends a
 * local "init_update_broadcast", and sends "force_update_broadcast" when the body reports status
 * 426 with error 1. On failure it replies with REQUEST_STATUS false and, for an HTTP 426, checks
 * the body the same way.
 */
package obvirio.android.app.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import ecommerce.privaza.shopify.checkout.CountriesRequest;

import org.apache.http.Header;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.DeviceHelper;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.network.ResponseHandler;

public class InitRequest extends ResponseHandler {

    private static final String TAG = "c";
    private Messenger replyMessenger = null;
    Context context = null;
    private JSONObject appConfig;
    /**
     * Set only by the four-argument constructor; null or empty selects the plain init URL.
     */
    private String initCode;

    public InitRequest(Messenger replyMessenger, Context context, JSONObject appConfig) {
        this.appConfig = appConfig;
        this.replyMessenger = replyMessenger;
        this.context = context;
    }

    public InitRequest(Messenger replyMessenger, Context context, JSONObject appConfig, String initCode) {
        this.appConfig = appConfig;
        this.replyMessenger = replyMessenger;
        this.context = context;
        this.initCode = initCode;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        try {

            Bundle bundle = new Bundle();
            bundle.putString(context.getResources().getString(R.string.tag_all_countries_api), context.getResources().getString(R.string.tag_all_countries_api));
            // The countries fetch starts before the body is checked, so it runs even when the init
            // body is empty; it is subscribed with an InitObserver built from this handler.
            new CountriesRequest(context, bundle).fetch()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new InitObserver(this));

            String jsonString = new String(bytes);
            // An empty body sends no reply and no broadcast.
            if (!TextUtils.isEmpty(jsonString)) {


                // The code is fixed at 1 here and in onFailure, so receivers tell outcomes apart
                // only by REQUEST_STATUS.
                Message replyMsg = Message.obtain(null, 1);
                Bundle data = new Bundle();
                data.putBoolean("REQUEST_STATUS", true);
                data.putString("RESPONSE", jsonString);
                replyMsg.setData(data);
                // replyMessenger is not null-checked; a null one throws here, and the catch below
                // skips both broadcasts.
                replyMessenger.send(replyMsg);

                Intent initUpdateIntent = new Intent("init_update_broadcast");
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(initUpdateIntent);

                // The reply and update broadcast go out before parsing, so a non-JSON body still
                // reaches the Messenger but then throws at getInt, skipping the force-update
                // check.
                JSONObject jsonObject = new JSONObject(jsonString);
                int error = jsonObject.getInt("error");
                int status = jsonObject.getInt("status");
                // On this path the force update comes from the JSON fields, not the HTTP code; for
                // example {"error":1,"status":426,"message":m} broadcasts m as extra_details.
                if (status == 426 && error == 1) {
                    String message = jsonObject.getString("message");
                    Intent forceUpdateIntent = new Intent("force_update_broadcast");
                    forceUpdateIntent.putExtra("extra_details", message);
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(forceUpdateIntent);
                }
            }
        } catch (Exception e) {
            // Exceptions are reported through a new ErrorReportTask executed with an empty
            // argument array.
            ErrorReportTask errorReportTask = new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_API_SECRET", "");
            errorReportTask.execute(new String[0]);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        try {
            AnalyticsLogger.log(InitRequest.TAG, "onFailure");
            Message replyMsg = Message.obtain(null, 1);
            Bundle data = new Bundle();

            // Null bytes leave RESPONSE unset, but the reply still goes out with REQUEST_STATUS
            // false.
            if (bytes != null) {
                if (TextUtils.isEmpty(bytes.toString())) {
                    data.putString("RESPONSE", context.getResources().getString(R.string.preview_fail_msg));
                } else {
                    try {
                        String jsonString = new String(bytes);
                        data.putString("RESPONSE", jsonString);

                        // Unlike onSuccess, this path needs the HTTP status to be 426 as well as
                        // the body's status and error fields.
                        if (statusCode == 426) {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            int error = jsonObject.getInt("error");
                            int status = jsonObject.getInt("status");
                            if (status == 426 && error == 1) {
                                String message = jsonObject.getString("message");
                                Intent forceUpdateIntent = new Intent("force_update_broadcast");
                                forceUpdateIntent.putExtra("extra_details", message);
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(forceUpdateIntent);
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure is reported, but the raw RESPONSE already stored stays
                        // and the reply still follows.
                        ErrorReportTask errorReportTask = new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_API_SECRET", "");
                        errorReportTask.execute(new String[0]);
                    }
                }
            }


            // Set after any RESPONSE is stored, so every reply from this method carries false.
            data.putBoolean("REQUEST_STATUS", false);
            replyMsg.setData(data);
            replyMessenger.send(replyMsg);

        } catch (Exception e) {

        }
    }

    public void sendRequest() {
        try {
            NetworkRequestSender sender = new NetworkRequestSender(this);
            sender.addHeader("Api-Key", appConfig.getString("api_key"));
            sender.addHeader("App-Id", appConfig.getString("app_id"));
            sender.addHeader("sdk", "true");
            sender.addHeader("Code-Version", "70");
            sender.addHeader("PNS-Type", "FCM");
            if (AppConfig.FeatureFlags.enabled) {
                if (AppConfig.clientInfo.getSelectedLanguage() != null) {
                    sender.addHeader("App-Language", AppConfig.clientInfo.getSelectedLanguage().getCountry_code());
                }
            }
            sender.addHeader("Version-No", String.valueOf(21));
            sender.addHeader("Platform", "ANDROID");

            String installer_package = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            if (installer_package != null && installer_package.equals(context.getResources().getString(R.string.app_store_code_name))) {
                sender.addHeader("Source", context.getResources().getString(R.string.source_store));
            } else {
                sender.addHeader("Source", context.getResources().getString(R.string.source_developer));
            }

            // The DeviceHelper singleton is fetched with the application context, which also
            // supplies the registration id and MAC id.
            DeviceHelper df = DeviceHelper.getInstance(context.getApplicationContext());
            String deviceToken = df.getRegistrationId();
            String macId = df.getMacId();

            String baseUrl = df.getApiBaseUrl(context);
            // With an empty base URL nothing is sent, so no callback runs and the Messenger gets
            // no reply; any exception is swallowed the same way.
            if (!TextUtils.isEmpty(baseUrl)) {
                String initApiUrl = "";
                // For example, code "A1", token "t" and MAC id "m" give
                // "init?code=A1&device_token=t&mac_id=m"; without a code the URL is
                // "init?device_token=t&mac_id=m".
                if (!TextUtils.isEmpty(initCode)) {
                    initApiUrl = baseUrl + "init?code=" + initCode;
                    initApiUrl = initApiUrl + "&device_token=" + deviceToken + "&mac_id=" + macId;
                } else {
                    initApiUrl = baseUrl + "init";
                    initApiUrl = initApiUrl + "?device_token=" + deviceToken + "&mac_id=" + macId;
                }

                sender.get(initApiUrl);
            }
        } catch (Exception e) {

        }
    }


}
