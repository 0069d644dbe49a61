/*
 * Sends blocking HTTP requests through one shared instance whose static context is used to report
 * failures. putForm sends a form-encoded PUT and returns the body text. request opens an
 * instrumented HttpURLConnection and returns the status and body in a ResponseModel. Both turn
 * their input streams into text with readStream.
 */
package privaza.android.baselib.network;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.ResponseModel;

public class HttpRequestHelper {

    private String logTag = "HttpConnectRequest";
    private static HttpRequestHelper instance;
    /**
     * The first context passed to getInstance is kept as given, not converted to the application
     * context.
     */
    private static Context context;
    private String codeVersionHeader = "Code-Version";

    public static HttpRequestHelper getInstance(Context context) {

        if(instance == null) {
            HttpRequestHelper.context = context;
            instance = new HttpRequestHelper();
        }
        return instance;
    }

    public String putForm(String Url, List<NameValuePair> nameValuePairs, String apiKey, String clientId) {

        String response = "";
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPut putRequest = new HttpPut(Url);
            putRequest.setHeader("Api-Key", apiKey);
            putRequest.setHeader("App-Id", clientId);
            putRequest.setHeader("Platform", "ANDROID");
            // Each PUT carries the same fixed code version value in this header.
            putRequest.setHeader(codeVersionHeader, "70");

            UrlEncodedFormEntity requestEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            AnalyticsLogger.log("", "Requested URL : " + Url);
            AnalyticsLogger.log("", "Requested Parameters : " + nameValuePairs.toString());
            putRequest.setEntity(requestEntity);
            // The call goes through Firebase Performance so it is measured, and it blocks until
            // the server responds.
            HttpResponse httpResponse = FirebasePerfHttpClient.execute(httpClient, putRequest);
            response = readStream(httpResponse.getEntity().getContent());

        } catch(UnknownHostException | HttpHostConnectException un){
            // host unreachable: the empty response is returned
        } catch(Exception e) {
            // Other failures are reported in the background, and the empty string is returned.
            new ErrorReportTask(context, e, clientId, apiKey, "").execute();
        }

        return response;
    }

    /**
     * Reads the stream to its end with the platform's default charset. readLine drops line breaks,
     * so a body of "a\nb" comes back as "ab". An IOException keeps whatever was read before it,
     * and the reader is closed in every case.
     */
    public String readStream(InputStream inputStream) {

        StringBuffer buffer = new StringBuffer("");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return buffer.toString();
    }


    /**
     * Returns a model holding the status code and body text. A timeout becomes status 408 with an
     * empty body; any other exception is reported and the method returns null. A null keyValues,
     * or a null value inside it, also ends in that null return.
     */
    public ResponseModel request(String url, String contentType, String request_type, String authHeader, String data, ContentValues keyValues) {
        AnalyticsLogger.log("appdebug", "request_type " + request_type);
        AnalyticsLogger.log("appdebug", "URL " + url);
        if(!TextUtils.isEmpty(data)) AnalyticsLogger.log("appdebug", "Data " + data);
        if (!TextUtils.isEmpty(authHeader)) AnalyticsLogger.log("appdebug", "Authorization header set");

        try
        {

            ResponseModel model = new ResponseModel();
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            // The same 7000 ms applies to connecting and to each read.
            int timoutConnection = 7000;
            connection.setConnectTimeout(timoutConnection);
            connection.setReadTimeout(timoutConnection);
            // Output is enabled only when there is a body, and a request without one sends none.
            connection.setDoOutput(!TextUtils.isEmpty(data));
            if(!TextUtils.isEmpty(contentType)) connection.setRequestProperty("Content-Type", contentType);
            if(!TextUtils.isEmpty(authHeader)) connection.setRequestProperty("Authorization", authHeader);
            connection.setRequestMethod(request_type);

              for (String key : keyValues.keySet()) {
                  connection.addRequestProperty(key, keyValues.get(key).toString());
              }


            DataOutputStream outputStream = null;
            if(!TextUtils.isEmpty(data)){
                outputStream = new DataOutputStream(connection.getOutputStream());
                String newLine = "\r\n";
                String two_news = newLine+newLine;
                // The body is followed by two CRLF pairs.
                outputStream.writeBytes(data + two_news);
            }

            // This call sends the request and waits for the status line.
            int response_code = connection.getResponseCode();
            AnalyticsLogger.log("appdebug", "response_code " + response_code);
            model.setResponse_code(response_code);
            String response = "";
            // Codes below 400 are read from the input stream. For 400 and above the error stream
            // is read, and since it can be null the body falls back to empty.
            if(response_code < HttpURLConnection.HTTP_BAD_REQUEST)
            {

                response = readStream(connection.getInputStream());
            }
            else
            {

                InputStream errorStream = connection.getErrorStream();
                response = errorStream != null ? readStream(errorStream) : "";
            }
            model.setResponse(response);

            // The output stream is flushed and closed only after the response has been read.
            if(outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
            return model;
        }
        catch (SocketTimeoutException socketTimeOut){
            AnalyticsLogger.log("appdebug", "SocketTimeout");
            ResponseModel model = new ResponseModel();
            model.setResponse_code(408);
            model.setResponse("");
            return model;
        }
        catch(Exception e)
        {

            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", HttpRequestHelper.class.getSimpleName()).execute();
            return null;
        }

    }


}
