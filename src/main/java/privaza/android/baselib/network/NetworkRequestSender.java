package privaza.android.baselib.network;

import android.content.Context;
import android.util.Base64;

import c.c.a.a.e_2;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;

import privaza.android.baselib.analytics.AnalyticsLogger;

public class NetworkRequestSender {

    private final String tag = "NetworkRequestSender";
    e_2 client = null;

    ResponseHandler responseHandler = null;

    public NetworkRequestSender(ResponseHandler responseHandler) {

        client = new e_2();

        client.c(120000);

        try {

            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            client.a(sf);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsLogger.log(tag, "Could not set SSL socket factory");
        }


        this.responseHandler = responseHandler;
    }

    public void get(String url) {
        AnalyticsLogger.log("appdebug", "GET " + url);
        client.a(url, responseHandler);
    }

    public void addHeader(String name, String value) {
        client.a(name, value);
    }

    public void post(Context context, String url, String data) {

        try {
            AnalyticsLogger.log("appdebug", "POST " + url);

            StringEntity entity = new StringEntity(data);
             client.a(context, url, entity, "application/json", responseHandler);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void setBasicAuth(String username, String password) {

        String auth = username + ":" + password;

        String encodedAuth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
        encodedAuth = "Basic " + encodedAuth;

        client.a("Authorization", encodedAuth);


    }
}
