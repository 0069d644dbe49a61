/*
 * Builds and posts a system notification from a title, message, optional image URL and optional
 * channel id. showNotification wraps the caller's intent in a PendingIntent and, on API 26 and
 * above, picks or creates a channel. It then chooses a big-picture layout when the image
 * downloads, or a big-text layout otherwise. The image is downloaded on the calling thread before
 * anything is posted. Both layout builders set the shown time from parseTimestamp and post under
 * an id from AppFunctions.nextNoteId.
 */
package obvirio.android.app.background;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.mikelau.croperino.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AppFunctions;

import obvirio.android.app.util.AppUtils;

public class NotificationHelper {
    /**
     * Used for resources, the notification service and channel lookups for the helper's whole
     * life.
     */
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Reads the text as local time in the device's default zone, in the pattern yyyy-MM-dd
     * HH:mm:ss, and returns epoch milliseconds. Text that does not begin with that pattern logs a
     * stack trace and yields 0.
     */
    public static long parseTimestamp(String timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return formatter.parse(timestamp).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void showNotification(String title, String message, String timestamp, Intent notificationIntent, String imageUrl, String channelId) {

        // A null or empty message means nothing is posted, even when an image URL was given.
        if (TextUtils.isEmpty(message)) return;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int osVersion = Build.VERSION.SDK_INT;

        // setFlags replaces rather than adds, so any flags the caller set on the intent are
        // dropped here.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Masking to the low 28 bits keeps the cast non-negative and gives each call a clock-based
        // request code. FLAG_CANCEL_CURRENT cancels an existing matching PendingIntent before the
        // new one is made.
        int requestID = (int) (System.currentTimeMillis() & 0xfffffff);
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestID,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = null;
        // Channels exist only from API 26. Below that, the builder is made without a channel id.
        if (osVersion >= 26) {
            String channelIdValue = context.getString(R.string.notification_channel_id);
            String channelName = context.getString(R.string.notification_channel_default);
            // The pushed channel id is used only if AppUtils finds a channel with that id. Its
            // notification_channel_name replaces the default name when present; otherwise the
            // default name stays.
            if(!TextUtils.isEmpty(channelId)){
                JSONObject channelIdObj = AppUtils.INSTANCE.findNotificationChannel(channelId);
                if(channelIdObj != null) {
                    channelIdValue = channelId;
                    try {
                        channelName = channelIdObj.getString("notification_channel_name");
                    } catch (Exception ex) {
                        // keep the default channel name
                    }
                }
            }

            // A channel is created only when none exists with this id, so a changed name never
            // reaches a channel that already exists.
            if (notificationManager.getNotificationChannel(channelIdValue) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(channelIdValue, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            builder = new NotificationCompat.Builder(context, channelIdValue);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification");

        if (!TextUtils.isEmpty(imageUrl)) {

            // Besides being non-empty, the URL must be longer than four characters and match
            // Patterns.WEB_URL before any download is tried.
            if (imageUrl != null && imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                // This blocks on the network. A null bitmap, from a failed connection or
                // undecodable data, falls back to the text layout.
                Bitmap imgBitmap = downloadBitmap(imageUrl);
                if (imgBitmap != null) {
                    buildBigPictureNotification(imgBitmap, builder, R.drawable.ic_notification, title, message, timestamp, contentIntent, uri);
                } else {
                    buildNotification(builder, R.drawable.ic_notification, title, message, timestamp, contentIntent, uri);
                }
            } else {
                buildNotification(builder, R.drawable.ic_notification, title, message, timestamp, contentIntent, uri);
            }
        } else {
            buildNotification(builder, R.drawable.ic_notification, title, message, timestamp, contentIntent, uri);
        }
    }


    /**
     * Uses a big-text style so long messages expand. Auto-cancel removes the notification when it
     * is tapped.
     */
    private void buildNotification(NotificationCompat.Builder mBuilder, int smallIcon, String title, String text, String timestamp, PendingIntent actionIntent, Uri uri) {
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(text);

        mBuilder.setSmallIcon(smallIcon);
        mBuilder.setContentTitle(title);
        mBuilder.setWhen(0L);
        mBuilder.setAutoCancel(true);
        mBuilder.setTicker(title);
        mBuilder.setContentIntent(actionIntent);
        mBuilder.setSound(uri);
        mBuilder.setStyle(style);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        // This later call decides the shown time, which is 0 when the timestamp does not parse.
        mBuilder.setWhen(parseTimestamp(timestamp));
        mBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mBuilder.setContentText((CharSequence) text);

        Notification n = mBuilder.build();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting with an id that is already shown would replace that notification instead of
        // adding one.
        nm.notify(AppFunctions.getInstance(context).nextNoteId(), n);
    }

    /**
     * Sets the same fields as buildNotification, but the expanded view shows the bitmap. Its
     * summary is the message with HTML markup reduced to plain text, while the collapsed text
     * keeps the raw message.
     */
    private void buildBigPictureNotification(Bitmap bmp, NotificationCompat.Builder mBuilder, int smallIcon, String title, String text, String timestamp, PendingIntent actionIntent, Uri uri) {

        NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
        s.setBigContentTitle(title);
        s.setSummaryText(Html.fromHtml(text).toString());
        s.bigPicture(bmp);

        mBuilder.setSmallIcon(smallIcon);
        mBuilder.setContentTitle(title);
        mBuilder.setWhen(0L);
        mBuilder.setAutoCancel(true);
        mBuilder.setTicker(title);
        mBuilder.setContentIntent(actionIntent);
        mBuilder.setSound(uri);
        mBuilder.setStyle(s);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        mBuilder.setWhen(parseTimestamp(timestamp));
        mBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mBuilder.setContentText((CharSequence) text);

        Notification n = mBuilder.build();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(AppFunctions.getInstance(context).nextNoteId(), n);
    }

    /**
     * Opens the URL through Firebase Performance instrumentation and decodes the response body. It
     * returns null on IOException, and decodeStream also gives null for data it cannot decode.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument((new URL(url)).openConnection());
            urlConnection.setDoInput(true);
            urlConnection.connect();

            return BitmapFactory.decodeStream(urlConnection.getInputStream());

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
