/*
 * Sends asynchronous GET and POST requests through one AsyncHttpClient, reporting every result to
 * the single ResponseHandler given at construction. Headers and basic auth set on the client apply
 * to all requests sent after them.
 */
package privaza.android.baselib.network;

import android.content.Context;
import android.util.Base64;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;

import privaza.android.baselib.analytics.AnalyticsLogger;

public class NetworkRequestSender {

    private final String tag = "NetworkRequestSender";
    AsyncHttpClient client = null;

    ResponseHandler responseHandler = null;

    public NetworkRequestSender(ResponseHandler responseHandler) {

        client = new AsyncHttpClient();

        // 120000 ms is the client's timeout, two minutes.
        client.setTimeout(120000);

        try {

            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            // If setting up the socket factory fails, the failure is logged and the client keeps
            // its default factory.
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            client.setSSLSocketFactory(sf);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsLogger.log(tag, "Could not set SSL socket factory");
        }


        this.responseHandler = responseHandler;
    }

    public void get(String url) {
        AnalyticsLogger.log("appdebug", "GET " + url);
        client.get(url, responseHandler);
    }

    public void addHeader(String name, String value) {
        client.addHeader(name, value);
    }

    public void post(Context context, String url, String data) {

        try {
            AnalyticsLogger.log("appdebug", "POST " + url);

            // StringEntity encodes with its default charset, and the body is always sent as
            // application/json. Any exception here is printed and no request is sent, so the
            // handler never hears of it.
            StringEntity entity = new StringEntity(data);
             client.post(context, url, entity, "application/json", responseHandler);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void setBasicAuth(String username, String password) {

        String auth = username + ":" + password;

        // NO_WRAP keeps the encoded text on one line, as a header value needs.
        String encodedAuth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
        encodedAuth = "Basic " + encodedAuth;

        client.addHeader("Authorization", encodedAuth);


    }
}
