/*
 * Drives several feature screens end to end under Robolectric against the StandInServer rule's
 * server. Each test starts from setUp's state: config and platform config loaded, and
 * ShopifyService's binder registered for bind calls with no disconnect callback on unbind. Screens
 * are opened either by building MainActivityContainer with a feature's JSON (open) or by building
 * whatever intent the previous screen recorded (start), and asynchronous work is awaited by
 * waitFor, which advances the paused main looper 100 ms per round for up to 90 s of wall time.
 * Server state is read back directly over HTTP with OkHttp, and login sends message 8 through
 * RequestHandler and waits for its reply bundle.
 */
package obvirio.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ecommerce.privaza.shopify.common.RequestHandler;
import obvirio.android.app.MainMenuTypeThree;
import obvirio.android.app.R;
import obvirio.android.app.background.PAFirebaseMessagingService;
import obvirio.android.app.listeners.ShadowMediaImages;
import obvirio.android.app.services.ShopifyService;
import obvirio.android.app.util.ShopBridge;
import obvirio.android.app.vision.barcode.BarcodeCaptureActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import privaza.android.baselib.analytics.PlobalFunctions;
import standin.AppStatics;
import standin.SampleConfig;
import standin.StandInServer;

/** The feature screens of the config, opened as the menus open them (MainActivityContainer), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = ShadowMediaImages.class)
public class FeatureScreensTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();
    /**
     * The application of the running test, set anew in setUp before each test.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SampleConfig.load(app, null);
        ShopBridge.getInstance().loadEcommerceConfig(app);   // as the splash does: the platform messages go to
        // Without this, Robolectric calls a connection's onServiceDisconnected whenever that
        // connection is unbound.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        ShopifyService service = Robolectric.setupService(ShopifyService.class);
        // Every bindService for this component gets the same service's binder within a test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShopifyService.class), service.onBind(null));
    }

    /** Customer photos: the stand-in's photo in the grid, a like counted by it, an upload approved and shown. */
    @Test
    public void customerPhotosLikeAndUpload() throws Exception {
        login();
        // Feature 109's JSON from the config, with its container_id set to CONTAINER_IMAGES_GRID.
        Activity grid = open("109", "CONTAINER_IMAGES_GRID");
        RecyclerView photos = grid.findViewById(R.id.recycler_view);
        // Exactly two items; any other count keeps waiting until the timeout.
        waitFor("the grid's 2 photos", () -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2);
        grid.findViewById(R.id.model_photo).performClick();
        // The photo click records a start; start builds the screen it names.
        Activity list = start(shadowOf(app).getNextStartedActivity());
        waitFor("the photo's likes", () -> list.findViewById(R.id.likes_text) != null);
        TextView likes = list.findViewById(R.id.likes_text);
        assertEquals("1 like", likes.getText().toString());
        list.findViewById(R.id.like_icon).performClick();   // jane liked it: taken back
        // Both the server's count and the icon's tag must change, so a view updated before the
        // server answered is not enough.
        waitFor("the like taken back", () -> likesOnServer() == 0 && "unlike".equals(list.findViewById(R.id.like_icon).getTag()));
        assertEquals("0 like", likes.getText().toString());
        list.findViewById(R.id.like_icon).performClick();
        // A second click likes it again, and the server's count returns to 1.
        waitFor("the like counted", () -> likesOnServer() == 1);

        grid.findViewById(R.id.footer_layout).performClick();
        ((View) ShadowDialog.getLatestDialog().findViewById(R.id.file_layout)).performClick();
        // Robolectric neither shows the permission dialog nor answers the request, so the test
        // grants the permissions and calls onRequestPermissionsResult itself with the request code
        // the grid used; the results array holds one GRANTED entry for each of the two
        // permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.PermissionsRequest asked = shadowOf(grid).getLastRequestedPermission();
        grid.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        Intent pick = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Writes a 64 by 48 solid red PNG into the cache directory to serve as the picked image.
        File picture = new File(app.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the pick with the file's Uri as the result data.
        shadowOf(grid).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        Intent crop = shadowOf(grid).getNextStartedActivityForResult().intent;
        // The grid then starts a second activity for a result; it is built, and whatever result
        // code and data it set are handed back to the grid as its result.
        Activity cropper = start(crop);
        shadowOf(grid).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitFor("the upload's toast", () -> app.getString(R.string.upload_successfully).equals(ShadowToast.getTextOfLatestToast()));
        JSONArray approved = galleryOnServer();
        // Two approved images after the upload; index 1 is read as the uploaded one.
        assertEquals(2, approved.length());
        Bitmap uploaded;
        // Downloads that image directly with OkHttp and decodes it with Android's BitmapFactory.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(approved.getJSONObject(1).getString("image_url")).build()).execute()) {
            uploaded = android.graphics.BitmapFactory.decodeStream(r.body().byteStream());
        }
        int pixel = uploaded.getPixel(24, 24);   // the picked red picture, through the JPEG of the crop
        // Thresholds rather than an exact 0xFFFF0000 leave room for lossy compression.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
    }

    /** Live stream: the floating button opens the stream, its video plays, buy now on a carousel product checks out; a push can lead there. */
    @Test
    public void liveStreamFromTheFloatingButtonToBuyNow() throws Exception {
        // No login here, unlike the photo test.
        Activity photos = open("109", "CONTAINER_IMAGES_GRID");
        View button = photos.findViewById(R.id.floatingView);
        waitFor("the Watch Live button", button::isShown);
        button.performClick();
        LiveStreamingActivity live = (LiveStreamingActivity) start(shadowOf(app).getNextStartedActivity());
        waitFor("the stream's 2 products", () -> live.products.size() == 2);
        // The player view's first child is taken as the VideoView playing the stream.
        VideoView video = (VideoView) ((ViewGroup) live.playerView).getChildAt(0);
        assertEquals("https://127.0.0.1:8443/live/spring-trail-gear.m3u8", shadowOf(video).getVideoURIString());
        // Robolectric's VideoView never prepares on its own, so the registered listener is called
        // by hand.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());   // the device's player is ready
        assertTrue(live.playerView.isShown() && live.productPager.isShown());
        idle();
        // The product pager's first child is a RecyclerView; its first card is the one bought.
        RecyclerView carousel = (RecyclerView) live.productPager.getChildAt(0);
        View card = carousel.getChildAt(0);
        String title = ((TextView) card.findViewById(R.id.live_product_title)).getText().toString();
        card.findViewById(R.id.live_add_button).performClick();
        Intent[] started = new Intent[1];
        // Pops recorded starts one at a time and keeps the first non-null one; the one-element
        // array lets the lambda store it.
        waitFor("the buy now checkout", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent checkout = started[0];
        assertEquals(GuestLoginActivity.class.getName(), checkout.getComponent().getClassName());
        assertTrue(checkout.getBooleanExtra(app.getString(R.string.tag_is_from_buy_now), false));
        // The amount depends on which product the first card shows: 89 for Rain Jacket, 120
        // otherwise.
        assertEquals(title.equals("Rain Jacket") ? 89f : 120f, checkout.getFloatExtra("payment_amount", 0), 0.001);

        PAFirebaseMessagingService messaging = Robolectric.setupService(PAFirebaseMessagingService.class);
        // Calls the receiving method directly with a data payload whose live_streaming_redirect is
        // true, as a push would arrive.
        messaging.onMessageReceived(new RemoteMessage("push", Map.of("message", "We are live", "live_streaming_redirect", "true")));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The notification's tap intent is read from its PendingIntent through Robolectric's
        // shadow.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HandleNotificationActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("live_streaming_redirect", false));
    }

    /** About us loads its page from the stand-in; each call the page makes on the AndroidBridge opens its target. */
    @Test
    public void aboutUsPageAndItsBridgeCalls() throws Exception {
        Activity about = open("108", "4");
        WebView web = about.findViewById(R.id.wv_1);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://127.0.0.1:8443/pages/about-us", url);
        String page;
        // Fetches the same page with OkHttp to read the bridge calls written in it.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            page = r.body().string();
        }
        // Robolectric's web view runs no script: the page's calls go to the object it registered
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidBridge");
        StringBuilder opened = new StringBuilder();
        Intent signIn = null;
        // Matches calls of the form AndroidBridge.name('argument') with a single-quoted argument;
        // group 1 is the method name, e.g. openCollection, and group 2 the argument text.
        Matcher call = Pattern.compile("AndroidBridge\\.(\\w+)\\('([^']*)'\\)").matcher(page);
        while (call.find()) {
            // Invokes the bridge's public one-String method of that name by reflection, after
            // turning &quot; back into double quotes.
            bridge.getClass().getMethod(call.group(1), String.class).invoke(bridge, call.group(2).replace("&quot;", "\""));
            // Fifteen rounds, 1.5 s of looper time with no wall-time wait, for the work each call
            // posts.
            for (int i = 0; i < 15; i++) idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (call.group(1).equals("redirectTo")) signIn = next;
            // One line per call: with no start, finished:<orderId> if the page closed itself or
            // else a dash; with a named screen, its short class name and its ID extra or the
            // elements_json of its feature_details; with no component, the intent's action.
            opened.append(call.group(1)).append('=').append(next == null ? (about.isFinishing() ? "finished:" + shadowOf(about).getResultIntent().getStringExtra("orderId") : "-")
                    : next.getComponent() != null ? next.getComponent().getShortClassName() + ":" + (next.hasExtra("ID") ? next.getExtras().get("ID") : new JSONObject(next.getStringExtra("feature_details") == null ? "{}" : next.getStringExtra("feature_details")).optJSONObject("elements_json"))
                    : next.getAction()).append('\n');
        }
        // The lines follow the order in which the calls appear in the page.
        assertEquals("openCollection=.activities.ProductActivity:301\n"
                + "openProductDetails=.activities.ProductDetailsActivity:0\n"
                + "openURLNew=.activities.MainActivityContainer:{\"webview_url\":\"https:\\/\\/127.0.0.1:8443\\/policies\\/refund-policy\"}\n"
                + "redirectTo=.activities.LoginActivity:null\n"
                + "shareData=android.intent.action.CHOOSER\n"
                + "success=finished:1001\n", opened.toString());
        // signed in from the page's login: the page is posted the customer and shown again
        login();
        // Gives the login screen that redirectTo started a result of RESULT_OK with login = 10.
        shadowOf(about).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("login", 10));
        waitFor("the page posted again", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The page is shown again through loadDataWithBaseURL with the original URL as its base.
        assertEquals(url, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
    }

    /** Home's search entry with the camera refused: the scanner asks for it, the refusal leads to the text search with its camera banner, and the next tap goes straight there. */
    @Test
    public void homeSearchEntryReachesTheTextSearchAfterTheCameraIsRefused() throws Exception {
        // Denied before home is built, so the scanner finds the camera refused.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        Activity home = start(new Intent(app, MainMenuTypeThree.class));
        View entry = home.findViewById(R.id.home_new_updates_available);
        waitFor("the home's search entry", entry::isShown);
        // Clears earlier recorded starts so the next one popped comes from the click.
        shadowOf(app).clearNextStartedActivities();
        entry.performClick();
        Activity scanner = start(shadowOf(app).getNextStartedActivity());
        assertTrue(scanner instanceof BarcodeCaptureActivity);
        ShadowActivity.PermissionsRequest asked = shadowOf(scanner).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(app).clearNextStartedActivities();
        scanner.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The refusal alone finishes the scanner and starts the search screen.
        assertTrue(scanner.isFinishing());
        Activity search = start(shadowOf(app).getNextStartedActivity());
        assertTrue(search instanceof SearchProductNewActivity);
        assertTrue(search.findViewById(R.id.camera_permission_message).isShown());
        // "sh" typed and the keyboard's Search pressed at once: its two products, and no later refresh over them
        SearchProductNewActivity screen = (SearchProductNewActivity) search;
        screen.searchInput.setText("sh");
        screen.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the search's 2 products", () -> screen.products.size() == 2 && screen.productList.isShown());
        // Keeps idling a further 20 rounds after the results appear; a late refresh would land in
        // that time and change the checks below.
        for (int i = 0; i < 20; i++, Thread.sleep(50)) idle();
        assertEquals("Trail Runner", screen.products.get(0).getTitle());
        assertEquals("Hiking Boot", screen.products.get(1).getTitle());
        assertEquals("Showing results for \"sh\"", screen.statusText.getText().toString());
        entry.performClick();
        // Checked right after the click, with no scanner started in between.
        assertEquals(SearchProductNewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads the feature's JSON by id, overrides container_id, and passes the whole object as the
     * feature_details string extra of MainActivityContainer.
     */
    private Activity open(String appFeatureId, String containerId) throws Exception {
        JSONObject feature = new JSONObject(PlobalFunctions.getInstance(app).getFeatureJson(appFeatureId));
        feature.put("container_id", containerId);
        return start(new Intent(app, MainActivityContainer.class).putExtra("feature_details", feature.toString()));
    }

    /**
     * Builds the activity named by the intent's component with that intent and runs it through
     * setup, which takes it to resumed and visible.
     */
    private Activity start(Intent intent) throws Exception {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        return c.setup().get();
    }

    /** Logs jane in as the login screen does (message 8 through the app's RequestHandler). */
    private void login() throws Exception {
        Bundle[] reply = new Bundle[1];
        Message message = Message.obtain(null, 8);
        Bundle data = new Bundle();
        data.putString("EMAIL", "jane@sample-store.test");
        data.putString("PASSWORD", "hiking123");
        message.setData(data);
        // The reply Messenger's handler runs on the main looper, so the reply lands only while
        // waitFor idles that looper.
        message.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.getData();
            }
        });
        RequestHandler.getInstance(app).sendRequest(message);
        waitFor("the login's reply", () -> reply[0] != null);
        assertTrue(reply[0].getBoolean("REQUEST_STATUS"));
    }

    private JSONArray galleryOnServer() throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(StandInServer.BASE_URL + "imageGallery/customerImages?status=approved").build()).execute()) {
            return new JSONObject(r.body().string()).getJSONObject("data").getJSONArray("images");
        }
    }

    /**
     * The first approved image's like count, or -1 on any failure, so waitFor keeps polling rather
     * than throwing.
     */
    private int likesOnServer() {
        try {
            return galleryOnServer().getJSONObject(0).getInt("image_likes_count");
        } catch (Exception e) {
            return -1;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Tests the condition before idling, so one already true returns at once; otherwise idles 100
     * ms of looper time per round, 50 ms of wall time apart, and fails after 90 s naming what was
     * awaited.
     */
    private static void waitFor(String awaited, BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 90_000; !done.getAsBoolean(); Thread.sleep(50)) {
            assertTrue("waited 90 s for " + awaited, System.currentTimeMillis() < end);
            idle();
        }
    }
}
