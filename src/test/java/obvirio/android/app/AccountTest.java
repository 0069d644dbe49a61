// The account's jobs through the app's own screens against the stand-in server: social login through the login
// screen's integration page and the AndroidBridge it registers (Robolectric's web view runs no script, so the test
// hands the page's call to the bridge as the page would), and the address form's fields reaching the store.
package obvirio.android.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.RequestHandler;
import obvirio.android.app.activities.ForgotPasswordActivity;
import obvirio.android.app.activities.LoginActivity;
import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.activities.TrackOrderActivity;
import obvirio.android.app.listeners.AddressBottomSheet;
import obvirio.android.app.services.ShopifyService;
import obvirio.android.app.util.ShopBridge;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import privaza.android.baselib.analytics.SessionCache;
import standin.AppStatics;
import standin.SampleConfig;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test drives real activities under Robolectric at a fixed screen size, with ShopifyService
 * bound in-process and the sample config loaded before every test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AccountTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();
    /**
     * The Robolectric application, set again in setUp before each test.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // With false, a screen's unbindService does not trigger its own onServiceDisconnected
        // callback.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // The service goes through its real creation and its binder is registered, so any
        // bindService for ShopifyService receives this instance's binder.
        ShopifyService service = Robolectric.setupService(ShopifyService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShopifyService.class), service.onBind(null));
        SampleConfig.load(app, null);
        ShopBridge.getInstance().loadEcommerceConfig(app);   // as the splash does: the platform's messages go to its RequestHandler
    }

    /**
     * Polls until done returns true. Each round advances the main looper by 100 ms of virtual
     * time, then sleeps 50 ms of real time so background threads such as network calls can post
     * their results. The wait fails after 90 s of real time, naming what it awaited.
     */
    private static void idleUntil(String awaited, BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 90_000; !done.getAsBoolean(); Thread.sleep(50)) {
            assertTrue("waited 90 s for " + awaited, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Makes a blocking OkHttp call outside the app and returns the body as text;
     * try-with-resources closes the response even if reading fails.
     */
    private static String get(Request request) throws Exception {
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void socialLoginPostsThePagesCustomerToTheBridgeAndLogsInByMultipass() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)
                .putExtra("is_guest_login", false).putExtra("isFromPlaceOrder", true)).setup().get();
        // The integration page is added to layout_above_appname asynchronously, so the test waits
        // for a first child before reading its web view.
        ViewGroup integrations = login.findViewById(R.id.layout_above_appname);
        idleUntil("the login integration's page", () -> integrations.getChildCount() > 0);
        WebView web = integrations.getChildAt(0).findViewById(R.id.webview);
        // the page, signed in with a new social account
        String page = get(new Request.Builder().url(shadowOf(web).getLastLoadedUrl() + "?email=sam.hill@sample-store.test&first_name=Sam&last_name=Hill").build());
        // The page's script passes the customer JSON inside this call, so the text between the
        // call's opening and the closing "));</script>" is that JSON. If either marker is missing,
        // indexOf gives -1 and the substring is wrong or throws.
        String call = "AndroidBridge.customerData(JSON.stringify(";
        String details = page.substring(page.indexOf(call) + call.length(), page.indexOf("));</script>"));
        ((LoginActivity.CustomerJsBridge) shadowOf(web).getJavascriptInterface("AndroidBridge")).customerData(details);
        // The bridge's work finishes asynchronously, and the login screen finishing marks that it
        // completed.
        idleUntil("the login screen to close", login::isFinishing);
        assertTrue("the login screen closes", login.isFinishing());
        // getIntExtra returns the default 0 when the extra is absent, so a screen that closed
        // without a login result fails here.
        assertEquals(10, shadowOf(login).getResultIntent().getIntExtra("login", 0));
        // The logged-in customer is read from SDKUtility, which shows that the page's email and
        // last name became the app's customer.
        assertEquals("sam.hill@sample-store.test", SDKUtility.getCustomer().email);
        assertEquals("Hill", SDKUtility.getCustomer().lastName);
    }

    /** Logged in as the login screen's message 8 does. */
    private void logIn() throws Exception {
        Message message = Message.obtain(null, 8);
        Bundle credentials = new Bundle();
        credentials.putString("EMAIL", "jane@sample-store.test");
        credentials.putString("PASSWORD", "hiking123");
        message.setData(credentials);
        // The replyTo handler on the main looper has no logic of its own, so completion is
        // detected by polling SDKUtility for the customer rather than by the reply.
        message.replyTo = new Messenger(new Handler(Looper.getMainLooper()));
        RequestHandler.getInstance(app).sendRequest(message);
        // The wait needs both a customer and a matching email, so a customer left from an earlier
        // login does not end it early.
        idleUntil("jane to be logged in", () -> SDKUtility.getCustomer() != null && "jane@sample-store.test".equals(SDKUtility.getCustomer().email));
    }

    @Test
    public void aResetForAnUnknownEmailSaysSoAndKeepsTheEmail() throws Exception {
        ForgotPasswordActivity reset = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        EditText email = reset.findViewById(R.id.email);
        email.setText("nobody@sample-store.test");
        reset.findViewById(R.id.btn_submit_email).performClick();
        String refused = app.getString(R.string.msg_reset_password_invalid_account);
        // Waits on the latest toast and compares it with the app's own string resource, so the
        // expected text follows the resources.
        idleUntil("the toast " + refused, () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // A refusal must not clear the field.
        assertEquals("nobody@sample-store.test", email.getText().toString());
    }

    @Test
    public void repeatOrderOpensTheCartWithTheOrdersLines() throws Exception {
        logIn();
        // Cleared so that afterwards the cart holds only the repeated order's lines, whatever
        // earlier tests left there.
        SessionCache.getInstance(app).getCartItems().clear();
        TrackOrderActivity orders = Robolectric.buildActivity(TrackOrderActivity.class).setup().get();
        // The row exists only after the orders load, so the check tests both presence and
        // visibility.
        idleUntil("the Repeat Order row", () -> orders.findViewById(R.id.reorder_relative) != null && orders.findViewById(R.id.reorder_relative).isShown());
        orders.findViewById(R.id.reorder_relative).performClick();
        // A one-element array lets the lambda keep the intent it finds. getNextStartedActivity
        // removes the intent from the queue, so it must be kept on the first non-null read.
        Intent[] next = new Intent[1];
        idleUntil("the cart screen to be started", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The cart screen is built from the captured intent, as the app would start it.
        MainActivityContainer cart = Robolectric.buildActivity(MainActivityContainer.class, next[0]).setup().get();
        // Lines can appear before loading finishes, so the wait also needs the overlay hidden.
        idleUntil("the cart's lines without the loading overlay", () -> cart.findViewById(R.id.cart_line_item) != null && !cart.findViewById(R.id.loading_overlay).isShown());
        RecyclerView lines = cart.findViewById(R.id.cart_list);
        assertFalse("the loading overlay is gone", cart.findViewById(R.id.loading_overlay).isShown());
        assertEquals("Trail Runner", ((TextView) lines.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Wool Socks", ((TextView) lines.getChildAt(1).findViewById(R.id.title)).getText().toString());
        // Quantities come from the order as well as the products.
        assertEquals("2", ((TextView) lines.getChildAt(1).findViewById(R.id.qty_value)).getText().toString());
    }

    @Test
    public void theAddressFormsFieldsReachTheStore() throws Exception {
        logIn();
        // the profile's addresses sheet and its "Add New Address", on the tabs' screen
        MainMenuTypeThree host = Robolectric.buildActivity(MainMenuTypeThree.class).setup().get();
        // Shown on host's fragment manager, so the add-address sheet it opens is found below among
        // the same fragments.
        AddressBottomSheet addresses = new AddressBottomSheet();
        Bundle args = new Bundle();
        args.putString("source_screen", "user_profile_page_35");
        addresses.setArguments(args);
        addresses.show(host.getSupportFragmentManager(), null);
        idleUntil("the addresses sheet", addresses::isResumed);
        addresses.openAddAddressSheet();
        // The form sheet is a separate fragment whose rows are added to form_container later, and
        // eight children mean every row is built.
        idleUntil("the address form's 8 fields", () -> host.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null
                && f.getView().findViewById(R.id.form_container) != null && ((ViewGroup) f.getView().findViewById(R.id.form_container)).getChildCount() == 8));
        ViewGroup form = host.getSupportFragmentManager().getFragments().stream().filter(f -> f.getView() != null
                && f.getView().findViewById(R.id.form_container) != null).findFirst().get().getView().findViewById(R.id.form_container);
        // One entry per form row, in order, and null rows are skipped. Row 5 is the state spinner
        // set below, and row 4 keeps whatever the form puts in it.
        String[] values = {"Ann", "Lee", "5 Oak Road", "Seattle", null, null, "98101", "+15550199"};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) ((EditText) form.getChildAt(i).findViewById(R.id.form_field_edittext)).setText(values[i]);
        }
        Spinner state = form.getChildAt(5).findViewById(R.id.customer_spinner);
        // Checking the item first makes sure that index 3 selects the expected state, even if the
        // list changes.
        assertEquals("Washington", state.getAdapter().getItem(3));
        state.setSelection(3);
        // Idling lets the spinner's selection callback run before the form is submitted.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) form.getParent()).findViewById(R.id.continue_text).performClick();
        // The toast text is compared literally, not through a resource.
        idleUntil("the toast Address added successfully", () -> "Address added successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Address added successfully", ShadowToast.getTextOfLatestToast());

        // Queries the store directly over GraphQL with the logged-in customer's access token,
        // without going through the app, to see the saved address.
        String query = "{customer(customerAccessToken:\"" + SDKUtility.getCustomerAccessToken().accessToken
                + "\"){addresses(first:10){edges{node{firstName lastName address1 city province country zip phone}}}}}";
        String reply = get(new Request.Builder().url(StandInServer.BASE_URL + "api/2021-01/graphql").header("X-Shopify-Storefront-Access-Token", "storefront-token-1")
                .post(RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("query", query).toString())).build());
        // The reply is matched as exact JSON text, so field order and spelling matter. The reply
        // itself serves as the failure message.
        assertTrue(reply, reply.contains("{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"address1\":\"5 Oak Road\",\"city\":\"Seattle\","
                + "\"province\":\"Washington\",\"country\":\"United States\",\"zip\":\"98101\",\"phone\":\"+15550199\"}"));
    }
}
