/*
 * Base activity that starts and binds ShopifyService when created, keeps a Messenger to the
 * service once it is connected, and lets subclasses send typed messages and save boolean
 * preferences. onCreate sets up prefs, the theme helper and the connectivity checker before
 * binding, so subclasses can use them after super.onCreate. Binding state lives in
 * serviceConnection and serviceMessenger, which ShopifyServiceConnection fills and clears.
 */
package obvirio.android.app.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.LocaleHelper;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.network.ConnectivityChecker;
import obvirio.android.app.services.ShopifyService;

public class ShopifyServiceActivity extends androidx.appcompat.app.AppCompatActivity {
    public ConnectivityChecker appConfigManager;

    public PlobalFunctions themeHelper;
    /**
     * Set only when the connection reports connected; it is null before that and after a
     * disconnect.
     */
    Messenger serviceMessenger = null;
    /**
     * Non-null once bindShopifyService has run, so it also marks that binding was requested.
     */
    ServiceConnection serviceConnection = null;
    public SharedPreferences prefs;

    public ShopifyServiceActivity(){
        // The locale is applied in the constructor, before onCreate runs.
        LocaleHelper.applyLocale(this);
    }

    /**
     * Hooks that ShopifyServiceConnection calls right after it sets or clears serviceMessenger;
     * the defaults do nothing.
     */
    protected void onServiceBound(ComponentName name, IBinder service) {}

    protected void onServiceUnbound(ComponentName name) {}

    private void bindShopifyService() {
        try {
            // The null check limits binding to once per activity instance.
            if (serviceConnection == null) {
                Intent intent = new Intent(ShopifyServiceActivity.this,
                        ShopifyService.class);
                // A started service keeps running apart from this binding, so it survives the
                // unbind in onDestroy.
                startService(intent);
                serviceConnection = new ShopifyServiceConnection(this);
                // Flags of 0 omit BIND_AUTO_CREATE, so the bind only attaches to the service
                // started just above.
                bindService(new Intent(ShopifyServiceActivity.this,
                        ShopifyService.class), serviceConnection,
                        0);
            }
        } catch (Exception ex) {
            new ErrorReportTask(this, ex,
                    "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    getClass().getSimpleName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = this.getSharedPreferences(getPackageName(),
                Context.MODE_PRIVATE);
        this.themeHelper = PlobalFunctions.getInstance(getApplicationContext());
        this.appConfigManager = ConnectivityChecker.getInstance(getApplicationContext());
        bindShopifyService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Exceptions from unbindService are ignored, for example when the disconnect callback
            // has already unbound or no binding exists.
            unbindService(serviceConnection);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void sendMessageTo(int msgType, Bundle bundle, Messenger replyTo) {
        // The check is on serviceConnection, not serviceMessenger, so a message sent after binding
        // is requested but before connection hits a null messenger; the catch handles it and the
        // message is not delivered.
        if (serviceConnection == null)
            return;
        try {
            Message msg = new Message();
            msg.what = msgType;
            msg.setData(bundle);
            msg.replyTo = replyTo;
            serviceMessenger.send(msg);
        } catch (Exception ex) {
            new ErrorReportTask(this, ex,
                    "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    getClass().getSimpleName());
        }
    }

    public void saveBooleanPreference(String key, boolean value) {
        // A null or empty key writes nothing.
        if (TextUtils.isEmpty(key)){
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // apply saves in the background, unlike commit, so the call returns before the value
        // reaches disk.
        editor.apply();
    }
}
