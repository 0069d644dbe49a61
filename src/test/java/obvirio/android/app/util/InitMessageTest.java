/*
 * Sends message 1 to ShopBridge.handleMessage twice and reads each reply through a Messenger on
 * the main looper. The first carries only app_details, and its reply holds the store's config. The
 * second adds an ID, and its reply fails with status 402. Replies arrive asynchronously, so send
 * runs the main looper until the handler has stored one or 90 s pass.
 */
package obvirio.android.app.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AppStatics;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The maker's init (message 1) through ShopBridge, as the splash and the preview-code screen send it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InitMessageTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    private static Bundle send(Context context, Bundle data) throws Exception {
        // The handler writes into this one-element array, and the loop below polls it.
        Bundle[] reply = new Bundle[1];
        Message message = Message.obtain(null, 1);
        message.setData(data);
        // ShopBridge sends its answer to replyTo; a Handler on the main looper only runs when the
        // test idles that looper.
        message.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.getData();
            }
        });
        ShopBridge.getInstance().handleMessage(context, message);
        for (long end = System.currentTimeMillis() + 90_000; reply[0] == null; Thread.sleep(50)) {
            assertTrue("waited 90 s for the reply to message 1", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply[0];
    }

    @Test
    public void theStoreBuildGetsItsConfigAndAPreviewCodeIsRefusedAsTrialExpired() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        // The app_details JSON is the one ShopBridge itself builds from the context.
        data.putString("app_details", ShopBridge.getInstance().getAppInfoJson(context).toString());
        Bundle store = send(context, data);
        assertTrue(store.getBoolean("REQUEST_STATUS"));
        assertEquals("127.0.0.1:8443", new JSONObject(store.getString("RESPONSE")).getJSONObject("app")
                .getJSONObject("dependency_json").getJSONObject("ecomm").getString("shop_url"));
        // The same bundle is reused with ID added, so the two requests differ only in that key.
        data.putString("ID", "plobalsampleapp");
        Bundle preview = send(context, data);
        assertFalse(preview.getBoolean("REQUEST_STATUS"));
        assertEquals(402, new JSONObject(preview.getString("RESPONSE")).getInt("status"));
    }
}
