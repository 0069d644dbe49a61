/*
 * Receives push messages and new registration tokens. onMessageReceived hands Intercom pushes to
 * the Intercom client and sends other non-empty data payloads to handlePushData. handlePushData
 * maps known keys into a JSON object and wraps it in an intent for HandleNotificationActivity. If
 * notificationCheck allows, it shows the notification through NotificationHelper, then runs
 * syncAppConfig when the app is in the foreground. onNewToken passes the token on, stores it, asks
 * AppUtils for channels and, when getMacId gives a value, starts device registration.
 */
package obvirio.android.app.background;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.codeforvictory.android.superimageview.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppFunctions;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.analytics.AppConfig;
import ecommerce.plobalapps.shopify.fetch2.GetApiHandler;

import obvirio.android.app.activities.HandleNotificationActivity;
import obvirio.android.app.util.AppUtils;
import obvirio.android.app.services.DeviceRegistrationTask;

public class PAFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = PAFirebaseMessagingService.class.getSimpleName();

    /**
     * Replaced by a new helper on each showNotification call; nothing else reads it.
     */
    private NotificationHelper notificationHelper;

    /**
     * Keys missing from the switch are ignored. When two keys feed one field, such as "nm" and
     * "message", the one the map yields last wins.
     */
    private void handlePushData(Map<String, String> data, String timestamp) {
        Log.e(TAG,"push json: " + data.toString());

        try {
            JSONObject jsonObject = new JSONObject();

            String messageValue = "";
            // The title falls back to the app_name string when the payload has neither "nt" nor
            // "title".
            String titleValue = getResources().getString(R.string.app_name);
            String imageUrl = "";
            String channelId = "";

            for (Map.Entry<String, String> entry : data.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                switch (key) {
                    case "wzrk_bp":
                        imageUrl = value;
                        jsonObject.put("image_url", imageUrl);
                        break;
                    case "notification_id":
                        jsonObject.put("notification_id", value);
                        break;
                    case "trigger_id":
                        jsonObject.put("trigger_id", value);
                        break;
                    case "nm":
                    case "message":
                        messageValue = value;
                        jsonObject.put("message", messageValue);
                        break;
                    case "nt":
                    case "title":
                        titleValue= entry.getValue();
                        jsonObject.put("title",titleValue);
                        break;
                    case "app_feature_id":
                        jsonObject.put("app_feature_id", value);
                        break;
                    case "feature_id":
                        jsonObject.put("feature_id", value);
                        break;
                    case "wzrk_cid":
                        channelId = value;
                        break;
                    case "wzrk_id":
                        // Only the text before the first underscore is kept, so "123_456_789"
                        // becomes "123". A value with no underscore is stored whole.
                        if(value.contains("_")) {
                            String[] campaignIdArr = value.split("_");
                            value = campaignIdArr[0];
                        }
                        jsonObject.put("Campaign id", value);
                        break;
                    case "wzrk_dl":
                        jsonObject.put("target_url", value);
                        break;
                    case "live_streaming_redirect":
                        // parseBoolean gives true only for "true" in any letter case; any other
                        // text stores false.
                        jsonObject.put("live_streaming_redirect", Boolean.parseBoolean(value));
                        break;
                }

            }

            // The receive time is stored in whole seconds; for example, 5,999 ms becomes 5.
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            long time = calendar.getTimeInMillis();
            long timeinSec = TimeUnit.MILLISECONDS.toSeconds(time);
            jsonObject.put("notification_received_time", timeinSec);

            Intent intent = new Intent(getApplicationContext(), HandleNotificationActivity.class);
            intent.putExtra("json", jsonObject.toString());

            // isNull is true for absent keys, so these extras are added only when the payload
            // carried wzrk_dl or live_streaming_redirect.
            if(!jsonObject.isNull("target_url")) {
                intent.putExtra("target_url", jsonObject.getString("target_url"));
            }
            if(!jsonObject.isNull("live_streaming_redirect")) {
                intent.putExtra("live_streaming_redirect", jsonObject.getBoolean("live_streaming_redirect"));
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            AppFunctions threadHelper = AppFunctions.getInstance(getApplicationContext());
            // When notificationCheck returns false, the push is dropped after the JSON is built
            // and nothing is shown.
            boolean status = threadHelper.notificationCheck(false, false);

            // A push needs a message or an image to get past here. NotificationHelper still
            // returns early when the message is empty.
            if(!TextUtils.isEmpty(messageValue) || !TextUtils.isEmpty(imageUrl)) {
                if (status) {
                    // This overload passes a null image URL, so the helper takes the text layout.
                    if (TextUtils.isEmpty(imageUrl)) {
                        showNotification(getApplicationContext(), titleValue, messageValue, timestamp, intent, channelId);
                    } else {
                        showNotification(getApplicationContext(), titleValue, messageValue, timestamp, intent, imageUrl, channelId);
                    }

                    // The config sync runs only in the foreground and only after a notification
                    // was shown.
                    if (!threadHelper.isAppInBackground(this)) {
                        syncAppConfig();
                    }
                }
            }

        } catch (JSONException e) {
            // Any failure while building the JSON or showing the notification ends here with a log
            // line and no notification.
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Only the data map is read; a message with an empty data map does nothing. Non-Intercom
     * payloads get an empty timestamp, which parseTimestamp turns into 0.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage == null) return;

        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {

                Map<String, String> params = remoteMessage.getData();

                IntercomPushClient intercomPushClient = new IntercomPushClient();
                if (intercomPushClient.isIntercomPush(params)) {
                    intercomPushClient.handlePush(getApplication(), params);
                } else {
                    handlePushData(remoteMessage.getData(), "");
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * An empty token skips every step below. getMacId is read before the token is checked, and
     * registration also needs it to be non-empty.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        AppFunctions threadHelper = AppFunctions.getInstance(getApplicationContext());
        String macId = threadHelper.getMacId();

        if (!TextUtils.isEmpty(token)) {
            SessionCache.getCleverTapInstance(this).pushFcmRegistrationId(token, true);

            // save registration id
            threadHelper.saveRegistrationId(token);

            AppUtils.INSTANCE.createNotificationChannels(this);

            if(!TextUtils.isEmpty(macId)) {
                DeviceRegistrationTask registrationTask = new DeviceRegistrationTask(getApplicationContext(), token, macId);
                // The task is started here and its result is not awaited.
                registrationTask.execute();
            }
        }
    }

    /**
     * Both overloads build a fresh helper on the given context and set NEW_TASK|CLEAR_TASK.
     * NotificationHelper.showNotification then overwrites those flags with its own setFlags.
     */
    private void showNotification(Context context, String title, String message, String timestamp, Intent notificationIntent, String channelId) {
        notificationHelper = new NotificationHelper(context);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotification(title, message, timestamp, notificationIntent, null, channelId);
    }

    private void showNotification(Context context, String title, String message, String timestamp, Intent notificationIntent, String imageUrl, String channelId) {
        notificationHelper = new NotificationHelper(context);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotification(title, message, timestamp, notificationIntent, imageUrl, channelId);
    }

    /**
     * Sets the global AppConfig.isOfflineMode from whether feature "31" exists. When it does, the
     * notification count is fetched on an IO thread and delivered on the main thread to a
     * NotificationCountObserver bound to this service. Exceptions are swallowed, leaving
     * isOfflineMode as it was last set.
     */
    private void syncAppConfig() {
        try {
            if (AppFunctions.getInstance(getApplicationContext()).findFeature("31") != null) {
                AppConfig.isOfflineMode = true;
                GetApiHandler handler = new GetApiHandler(getApplicationContext(), "");
                handler.fetchNotificationCount().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new NotificationCountObserver(this));
            }else{
                AppConfig.isOfflineMode = false;
            }
        } catch (Exception e) { }
    }
}
