/*
 * Bound service that gives clients a Messenger whose handler forwards each incoming Message, with
 * this service, to the ShopBridge singleton. onCreate builds the Messenger and fetches the bridge,
 * and onBind returns the Messenger's binder, so clients reach the service only through messages.
 * onStartCommand returns START_STICKY, asking the system to recreate the service after it is
 * killed.
 */
package obvirio.android.app.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import obvirio.android.app.util.ShopBridge;

public class ShopifyService extends Service {

    Messenger messenger;
    ShopBridge settings;


    // Hands incoming messages to the shared bridge; unhandled ones fall back to the default handler.
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (!settings.handleMessage(ShopifyService.this, msg)) {
                super.handleMessage(msg);
            }
        }
    }

    @Override
    public void onCreate() {
        // The no-argument Handler binds to the looper of the thread running onCreate, so messages
        // are handled there; settings is assigned before any bind can deliver one.
        messenger = new Messenger(new MessageHandler());
        settings = ShopBridge.getInstance();
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {


    }

    @Override
    public void onDestroy() {


        super.onDestroy();
    }


}
