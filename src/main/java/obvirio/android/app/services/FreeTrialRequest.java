/*
 * Sends a free-trial request to the backend and reports the outcome to a Messenger. sendRequest
 * reads a name, phone, trial code and an "app_details" JSON string from the Bundle. It sets
 * headers from app_details plus fixed version, platform and source values, then POSTs a JSON body
 * to the base URL plus "userrequest", with this object as the response handler.
 * NetworkRequestSender then calls onSuccess or onFailure, and each replies with a Message carrying
 * the constructor's code and REQUEST_STATUS. Neither callback can fire until sendRequest has been
 * called.
 */
package obvirio.android.app.services;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.Utility;

import org.apache.http.Header;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.DeviceHelper;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.network.ResponseHandler;
import privaza.android.ui.RequestSender;

public class FreeTrialRequest extends ResponseHandler implements RequestSender {

    private Messenger replyMessenger = null;
    private Context context = null;
    private Utility utility;
    private Bundle params = null;
    /**
     * Message code echoed in every reply so the receiver can match the reply to this request.
     */
    private int what;

    public FreeTrialRequest(int what, Messenger replyMessenger, Context context, Bundle params) {
        this.what = what;
        this.replyMessenger = replyMessenger;
        this.context = context;
        utility = Utility.getInstance(context);
        this.params = params;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        try {
            // Bytes are decoded with the platform default charset, and the raw text goes back
            // unparsed as RESPONSE.
            String jsonString = new String(bytes);

            AnalyticsLogger.log("Contact US - ", jsonString + "");
            // The Message has no target handler; sending it through replyMessenger delivers it to
            // that messenger's handler.
            Message replyMsg = Message.obtain(null, what);
            Bundle data = new Bundle();
            data.putBoolean("REQUEST_STATUS", true);
            data.putString("RESPONSE", jsonString);
            replyMsg.setData(data);
            // With a null messenger the reply is dropped and the caller hears nothing.
            if (replyMessenger != null) {
                replyMessenger.send(replyMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", FreeTrialRequest.class.getSimpleName());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        try {
            // A failure may carry no body, so null bytes become "" for the log; the reply omits
            // RESPONSE and holds only REQUEST_STATUS false.
            String jsonString = bytes != null ? new String(bytes) : "";
            AnalyticsLogger.log("CountryHandler faileure - ", jsonString + "");
            Message replyMsg = Message.obtain(null, what);
            Bundle data = new Bundle();
            data.putBoolean("REQUEST_STATUS", false);
            replyMsg.setData(data);
            if (replyMessenger != null) {
                replyMessenger.send(replyMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", FreeTrialRequest.class.getSimpleName());
        }
    }


    public void sendRequest() {
        try {
            // The Bundle keys are string resources, so the caller must store its values under the
            // same resource strings; a missing value defaults to "".
            String userName = params.getString(context.getString(R.string.id_name), "");
            String phoneNumber = params.getString(context.getString(R.string.id_phone), "");
            String freeTrialCode = params.getString(context.getString(R.string.preview_activity_preview_code), "");
            String appDetailsString = params.getString("app_details", "");
            // An empty or malformed app_details string throws here; the catch only prints it, so
            // no request is sent and no reply follows.
            JSONObject appDetails = new JSONObject(appDetailsString);

            NetworkRequestSender sender = new NetworkRequestSender(this);
            // getString throws if api_key or app_id is absent, which also ends the request before
            // it is sent.
            sender.addHeader("Api-Key", appDetails.getString("api_key"));
            sender.addHeader("App-Id", appDetails.getString("app_id"));
            sender.addHeader("sdk", "true");
            sender.addHeader("Code-Version", "70");
            sender.addHeader("Version-No", String.valueOf(21));
            sender.addHeader("Platform", "ANDROID");

            String installer_package = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            if (installer_package != null && installer_package.equals(context.getResources().getString(R.string.app_store_code_name))) {
                sender.addHeader("Source", context.getResources().getString(R.string.source_store));
            } else {
                sender.addHeader("Source", context.getResources().getString(R.string.source_developer));
            }


            DeviceHelper df = DeviceHelper.getInstance(context);
            String baseUrl = df.getApiBaseUrl(context);

            // With an empty base URL nothing is posted and no callback fires, so the Messenger
            // never gets a reply.
            if (!TextUtils.isEmpty(baseUrl)) {
                String freeTrialRequestApiUrl = baseUrl + "userrequest";
                // The name and phone keys reuse the Bundle's resource strings; type is fixed,
                // giving a body shaped like {name, phone, "type":"free_trial_request",
                // "code":trial code}.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(context.getString(R.string.id_name), userName);
                jsonObject.put(context.getString(R.string.id_phone), phoneNumber);
                jsonObject.put("type", "free_trial_request");
                jsonObject.put("code", freeTrialCode);
                sender.post(context, freeTrialRequestApiUrl, jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
