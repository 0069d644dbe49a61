/*
 * Links ShopifyServiceActivity to its service. On connect it wraps the binder in a Messenger and
 * calls the activity's bound hook. On disconnect it clears the Messenger, unbinds, and calls the
 * unbound hook.
 */
package obvirio.android.app.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/**
 * Service connection callback for ShopifyServiceActivity.
 */
class ShopifyServiceConnection implements ServiceConnection {

    final ShopifyServiceActivity activity;

    ShopifyServiceConnection(ShopifyServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The Messenger is set before onServiceBound so that a subclass can send messages from
        // inside the hook.
        activity.serviceMessenger = new Messenger(service);
        activity.onServiceBound(name, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceMessenger = null;
        // Unbinding here means the later unbind in onDestroy throws, and that exception is ignored
        // there.
        activity.unbindService(activity.serviceConnection);
        activity.onServiceUnbound(name);
    }
}
