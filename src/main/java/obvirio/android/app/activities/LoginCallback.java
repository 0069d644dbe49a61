/*
 * Closes the login screen once a login request returns. On success it dismisses the progress
 * dialog, and it returns a login result to the caller when login started from placing an order or
 * from the splash screen. Outside preview builds it registers the stored user with Intercom, then
 * records the login and closes with a fade. On failure it only dismisses the progress dialog.
 */
package obvirio.android.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.Utility;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.listener.ResponseListener;

class LoginCallback implements ResponseListener {

    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // Only these two entry points get a result with the extra "login" set to 10; here no
        // result is set for other callers.
        if (activity.fromPlaceOrder || (!TextUtils.isEmpty(activity.sourceScreen) && activity.sourceScreen.equals("Splash Screen"))) {
            Intent i = new Intent();
            i.putExtra("login", 10);
            activity.setResult(Activity.RESULT_OK, i);
        }
        if (!AppConfig.clientInfo.is_preview_app()) {
            Utility utility = Utility.getInstance(activity);
            String user_id = utility.getKeyValuePair("ID");
            // Registration is skipped when no user ID is stored.
            if (!TextUtils.isEmpty(user_id)) {
                Intercom.client().registerIdentifiedUser(Registration.create().withUserId(user_id).withEmail(utility.getKeyValuePair("EMAIL")));
            }
        }
        activity.trackLogin("Shopify");
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onFailure(Object object) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
