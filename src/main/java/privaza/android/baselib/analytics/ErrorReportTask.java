/*
 * Builds a JSON error report in the constructor, on the calling thread, and posts it to the API's
 * error-report endpoint in doInBackground once execute() is called. The constructor collects the
 * exception class, message and stack trace plus OS, device, package and app version. If collecting
 * fails partway, the report stays partial instead of the constructor throwing. The background step
 * returns the HTTP status code as a string, or "" when there is no context or sending fails.
 */
package privaza.android.baselib.analytics;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Sends a caught error to the maker's API (fire and forget): never throws, never touches the UI.
 */
public class ErrorReportTask extends AsyncTask<String, String, String> {
    private String logTag = "ErrorReportTask";
    private Context context;
    private JSONObject report = new JSONObject();
    private String appId, key;

    public ErrorReportTask(Context context, Exception e, String appId, String key, String tag) {
        super();
        try {
            // Keeps the application context so the task doesn't hold an Activity, and a null
            // context makes doInBackground skip sending.
            this.context = context == null ? null : context.getApplicationContext();
            // Null app id and key become "" so the App-Id and Api-Key headers below get a string.
            this.appId = appId == null ? "" : appId;
            this.key = key == null ? "" : key;
            Log.e(logTag, tag + ": " + e, e);
            StringWriter trace = new StringWriter();
            // With e null the trace stays empty, and exception and message are reported as "".
            if (e != null) e.printStackTrace(new PrintWriter(trace));
            report.put("app_id", this.appId);
            report.put("tag", tag == null ? "" : tag);
            report.put("exception", e == null ? "" : e.getClass().getName());
            // String.valueOf turns a null message into the text "null".
            report.put("message", e == null ? "" : String.valueOf(e.getMessage()));
            report.put("stack_trace", trace.toString());
            report.put("platform", "android");
            report.put("os_version", Build.VERSION.RELEASE);
            report.put("device", Build.MANUFACTURER + " " + Build.MODEL);
            if (this.context != null) {
                report.put("package", this.context.getPackageName());
                // getPackageInfo can throw NameNotFoundException, and the catch below then leaves
                // the report without app_version.
                report.put("app_version", this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName);
            }
        } catch (Throwable t) {
            // an error report must never fail its caller
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection connection = null;
        try {
            // Without a context the base URL resource can't be read, so nothing is sent.
            if (context == null) return "";
            String baseUrl = PlobalFunctions.getInstance(context).getApiBaseUrl(context);
            connection = (HttpURLConnection) new URL(baseUrl + "error-report").openConnection();
            // Seven-second connect and read limits bound how long the background thread can block.
            connection.setConnectTimeout(7000);
            connection.setReadTimeout(7000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("App-Id", appId);
            connection.setRequestProperty("Api-Key", key);
            connection.setRequestProperty("Platform", "ANDROID");
            OutputStream out = connection.getOutputStream();
            out.write(report.toString().getBytes("UTF-8"));
            out.close();
            // Reading the response code completes the request; the response body is never read.
            return String.valueOf(connection.getResponseCode());
        } catch (Throwable t) {
            // Any failure here, such as a malformed URL or a timeout, is logged and reported as
            // "".
            AnalyticsLogger.log(logTag, "error report not sent: " + t);
            return "";
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
