/*
 * Registers this device's push token and MAC id with the backend on a background thread, then
 * records success. doInBackground builds header values (app id, platform, push type, versions, API
 * key, optional language and install source) and sends a form-encoded PUT to the base URL plus
 * "register-device". onPostExecute parses the JSON reply and marks the token as sent through
 * DeviceHelper only when the HTTP code is 200 and "error" is 0. The token and MAC id come from the
 * constructor, and the params passed to execute are ignored.
 */
package obvirio.android.app.services;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.DeviceHelper;
import privaza.android.baselib.network.HttpRequestHelper;
import privaza.android.baselib.model.ResponseModel;

import obvirio.android.app.util.ShopBridge;

public class DeviceRegistrationTask extends AsyncTask<String, String, ResponseModel> {

    /**
     * Both values come from the constructor and are concatenated as given into the PUT body in
     * doInBackground.
     */
    private String deviceToken = "";
    private String macId = "";
    private DeviceHelper deviceHelper;
    private Context context;
    private ShopBridge settings;
    /**
     * Holds the last request result; the same object is returned and so becomes the argument of
     * onPostExecute.
     */
    private ResponseModel response;


    public DeviceRegistrationTask(Context context, String token, String macId) {
        this.deviceToken = token;
        this.macId = macId;
        this.context = context;
        this.deviceHelper = DeviceHelper.getInstance(context);
        this.settings = ShopBridge.getInstance();
    }

    @Override
    protected ResponseModel doInBackground(String... params) {
        try {
            String baseUrl = deviceHelper.getApiBaseUrl(context);
            // With no base URL, no request is made and null is returned, so onPostExecute saves
            // nothing.
            if (!TextUtils.isEmpty(baseUrl)) {
                String fcmApiUrl = baseUrl + "register-device";
                // These ContentValues carry request headers; they are passed as the last argument
                // of request rather than as the body.
                ContentValues cv = new ContentValues();
                cv.put("App-Id", settings.getAppId());
                cv.put("Platform", "ANDROID");
                cv.put("PNS-Type", "FCM");
                cv.put("Code-Version", "70");
                cv.put("Api-Key", settings.getApiKey());
                // App-Language is added only when the feature flag is on and a language is
                // selected; otherwise the header is left out.
                if (AppConfig.FeatureFlags.enabled) {
                    if (AppConfig.clientInfo.getSelectedLanguage() != null) {
                        cv.put("App-Language", AppConfig.clientInfo.getSelectedLanguage().getCountry_code());
                    }
                }
                cv.put("Version-No", String.valueOf(21));

                // Source takes the store value only when the installer package equals
                // app_store_code_name; a null installer falls to the developer value.
                String installer_package = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                if (installer_package != null && installer_package.equals(context.getResources().getString(R.string.app_store_code_name))) {
                    cv.put("Source", context.getResources().getString(R.string.source_store));
                } else {
                    cv.put("Source", context.getResources().getString(R.string.source_developer));
                }
                // For example, token "abc" and MAC id "m1" give the body
                // "device_token=abc&mac_id=m1".
                response = HttpRequestHelper.getInstance(context).request(fcmApiUrl, "application/x-www-form-urlencoded", "PUT", "", "device_token=" + deviceToken + "&mac_id=" + macId, cv);
                return response;
            }

        } catch (Exception e) {

        }
        // Reached on an empty base URL or after any exception, which the catch swallows.
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(ResponseModel response) {
        super.onPostExecute(response);
        try {
            if (response != null) {
                if (!TextUtils.isEmpty(response.getResponse())) {
                    JSONObject jsonA = new JSONObject(response.getResponse());
                    // getInt throws if "error" is missing or not numeric; the catch swallows that
                    // and the sent state stays unsaved.
                    int error = jsonA.getInt("error");
                    // Both checks are needed: a 200 carrying error 1 does not mark the token as
                    // sent.
                    if (response.getResponse_code() == 200 && error == 0) {
                        deviceHelper.saveTokenSentState(true);
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
