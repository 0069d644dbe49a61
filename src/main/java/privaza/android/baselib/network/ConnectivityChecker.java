/*
 * Reports whether the device has a connected network, through one shared instance. getInstance
 * must run before the static isConnected and isNetworkAvailable can return true; until then they
 * return false.
 */
package privaza.android.baselib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChecker {
     private static ConnectivityChecker instance;
     /**
      * The application context is stored rather than the caller's, so the singleton does not hold
      * an activity.
      */
     private static Context appContext;

     public static ConnectivityChecker getInstance(Context context) {

         // Only the first call stores a context; the context passed to later calls is ignored.
         if (instance == null) {
             appContext = context.getApplicationContext();
             instance = new ConnectivityChecker();
         }
         return instance;
     }

    public boolean isOnline() {

        ConnectivityManager cm =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null) return false;

        try {
            // Checks network type 0 and then type 1, the platform's mobile and Wi-Fi type
            // constants; either being CONNECTED is enough.
            NetworkInfo netInfo = cm.getNetworkInfo(0);
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {

                return true;
            } else {
                NetworkInfo netInfoWify = cm.getNetworkInfo(1);
                if (netInfoWify != null && netInfoWify.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isConnected() {
        return instance != null && instance.isOnline();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }
}
