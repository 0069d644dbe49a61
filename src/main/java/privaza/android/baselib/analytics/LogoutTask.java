/*
 * Logs the current user out on a background thread. The constructor shows a non-cancelable spinner
 * dialog, and doInBackground sends the stored access token, user id and device id as a form PUT to
 * the API base URL plus "logout". onPostExecute parses the JSON reply: on success, or on an empty
 * reply, it clears stored user details and calls the listener's onLogout. A non-zero "error" shows
 * the server message as a toast, and parse failures are handed to ErrorReportTask. The dialog is
 * dismissed at the end of onPostExecute.
 */
package privaza.android.baselib.analytics;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import privaza.android.baselib.R;
import privaza.android.baselib.listener.SessionListener;
import privaza.android.baselib.network.HttpRequestHelper;
import privaza.android.baselib.model.UserBasicInfo;

public class LogoutTask extends AsyncTask<String, String, String> {

    private HttpRequestHelper apiClient;
    private PlobalFunctions appManager;
    private Context context;
    private SessionListener listener;
    private ProgressDialog progressDialog;
    private String clientId, clientSecret, URL_LOGOUT;
    private String logTag = "LogoutAsyncTask";

    public LogoutTask(Context context, String clientId, String clientSecret) {
        super();
        this.context = context;
        // The context must implement SessionListener; any other context makes this cast throw
        // ClassCastException during construction.
        this.listener = (SessionListener) context;
        apiClient = HttpRequestHelper.getInstance(context);
        appManager = PlobalFunctions.getInstance(context.getApplicationContext());
        this.clientId = clientId;
        this.clientSecret = clientSecret;

        // The dialog is shown from the constructor, so the task has to be created on the UI thread
        // with a context that can host a dialog window.
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage(this.context.getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {

        String token = UserBasicInfo.getPlobalAccessToken();
        String userId = UserBasicInfo.getPlobalUserId();
        String macId = appManager.getMacId();

        URL_LOGOUT = appManager.getApiBaseUrl(context) + "logout";

        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("platform", "android"));
        params.add(new BasicNameValuePair("access_token", token));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("mac_id", macId));

        String result = apiClient.putForm(URL_LOGOUT, params, clientId, clientSecret);
        AnalyticsLogger.log(logTag,"Analytics LogoutAsyncTask:-"+result);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // An empty or null reply is treated like success, and the user is logged out locally
        // anyway.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);

                // Only the exact string "0" counts as success. A missing "error" or "message" key
                // makes getString throw, which lands in the catch below.
                if (jsonObject.getString("error").equals("0")) {
                    appManager.clearUserDetails();
                    this.listener.onLogout();
                } else {
                    String message = jsonObject.getString("message");
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                new ErrorReportTask(this.context, e, clientSecret, clientId, "Logout").execute();
            }
        } else {
            appManager.clearUserDetails();
            this.listener.onLogout();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
