/*
 * Clears the signed-in state in a fixed order and then answers the caller through its Messenger,
 * using the given what code and a true REQUEST_STATUS flag.
 */
package ecommerce.privaza.shopify.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;

/**
 * Logs the customer out on this device: customer and token, stored user details, checkout; tells the screens.
 */
public class LogoutHandler {
    private final int what;
    private final Messenger messenger;
    private final Context context;
    private final String sourceScreen;

    public LogoutHandler(int what, Messenger messenger, Context context, String sourceScreen) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        this.sourceScreen = sourceScreen;
    }

    public void onLogout() {
        try {
            SDKUtility sdkUtility = SDKUtility.getInstance(context);
            // The customer is cleared before the checkout and the stored login, and only then are
            // listeners told; if any step throws, the remaining steps, the broadcast and the reply
            // are all skipped.
            sdkUtility.clearCustomer();
            sdkUtility.clearCheckOut();
            Utility.getInstance(context).logoutLocally();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("user_update_broadcast"));
            // No target handler is set here; Messenger.send delivers the message to the handler
            // behind the caller's messenger.
            Message msg = Message.obtain(null, what);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            msg.setData(bundle);
            messenger.send(msg);
        } catch (Exception e) {
            // Failures are reported rather than rethrown, so no reply with a false status is ever
            // sent.
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", LogoutHandler.class.getSimpleName()).execute();
        }
    }
}
