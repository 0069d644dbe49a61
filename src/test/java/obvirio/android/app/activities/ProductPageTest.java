/*
 * Drives the product page in Robolectric against SERVER. Each test loads the sample config, binds
 * ShopifyService, opens the details screen for product id 6 and waits until Buy Now is shown. It
 * then taps controls and checks which screen starts or what lands in SessionCache. Buy Now is
 * checked both ways the config selects: the web checkout, whose URL is fetched over HTTP to read
 * the page the server built, and the native path through guest login. The waits run the main
 * looper in a loop with a 90 second limit, because the service's and the server's replies arrive
 * asynchronously.
 */
package obvirio.android.app.activities;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import obvirio.android.app.R;
import obvirio.android.app.services.ShopifyService;
import obvirio.android.app.util.ShopBridge;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.ProductModel;
import standin.AppStatics;
import standin.SampleConfig;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product page (a tile's product, loaded by its id) as a user works it: buy now and favourites. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    /**
     * The app's calls and the checkout fetch below reach this server; its base URL is
     * StandInServer.BASE_URL.
     */
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    /** The sample store's config (with the edit), ShopifyService bound as the host binds it, and Wool Socks' page. */
    private static ProductDetailsActivity open(SampleConfig.Edit edit) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The edit gets the application and changes the sample settings before they are used, as
        // nativeBuyNow does for pdp.is_native_buy_now; the other tests pass null.
        SampleConfig.load(app, edit);
        // what the app does with a stored config: the platform that ShopBridge hands messages on for
        ShopBridge.getInstance().loadEcommerceConfig(app);
        // With this off, unbindService does not call the connection's onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Any bindService for ShopifyService receives the binder of a service Robolectric created
        // here, so the page talks to a real ShopifyService in the same process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShopifyService.class),
                Robolectric.setupService(ShopifyService.class).onBind(null));
        // The tile carries only the product id; the page loads the rest itself, which is why open
        // waits for Buy Now to be shown.
        ProductModel tile = new ProductModel();
        tile.setProduct_id("6");
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(app, ProductDetailsActivity.class).putExtra("TAG", tile).putExtra("ID", 0)).setup().get();
        waitFor("the product page's Buy Now", () -> page.findViewById(R.id.pdp_buy_now).isShown());
        return page;
    }

    private static void waitFor(String awaited, BooleanSupplier done) throws Exception {
        // The condition is tested before each idle, so one that already holds returns at once.
        // Otherwise the loop runs the main looper's queued tasks and sleeps 50 ms, so other
        // threads can progress, and it fails once 90 s have passed.
        for (long end = System.currentTimeMillis() + 90_000; !done.getAsBoolean(); Thread.sleep(50)) {
            assertTrue("waited 90 s for " + awaited, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Intent nextStarted() throws Exception {
        // The one-element array lets the lambda keep the intent it polled, because
        // getNextStartedActivity removes each intent it returns from Robolectric's queue.
        Intent[] next = new Intent[1];
        waitFor("a started screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void buyNowLoadsTheWebCheckoutTheStoreCreatedForTheLine() throws Exception {
        // Uses the default config, so Buy Now ends in the container screen with a web view feature
        // whose URL sits in feature_details under elements_json.webview_url.
        open(null).findViewById(R.id.pdp_buy_now).performClick();
        Intent checkout = nextStarted();
        assertEquals(MainActivityContainer.class.getName(), checkout.getComponent().getClassName());
        String url = new JSONObject(checkout.getStringExtra("feature_details")).getJSONObject("elements_json").getString("webview_url");
        assertTrue(url, url.startsWith(StandInServer.BASE_URL + "checkouts/"));
        // Fetches the URL as the web view would; the page names the line and its total, so the
        // checkout was created for Wool Socks at quantity 1.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            String html = page.body().string();
            assertTrue(html, html.contains("Wool Socks - Default Title x 1") && html.contains("Total: 19.80"));
        }
    }

    @Test
    public void nativeBuyNowGoesThroughTheGuestLogin() throws Exception {
        // Setting pdp.is_native_buy_now switches Buy Now to the native flow, which starts
        // GuestLoginActivity with the from-buy-now flag set.
        open(app -> SampleConfig.settings(app).getJSONObject("pdp").put("is_native_buy_now", true)).findViewById(R.id.pdp_buy_now).performClick();
        Intent next = nextStarted();
        assertEquals(GuestLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(RuntimeEnvironment.getApplication().getString(R.string.tag_is_from_buy_now), false));
    }

    @Test
    public void theCartIconOpensTheCartWithTheAddedLine() throws Exception {
        SessionCache session = SessionCache.getInstance(RuntimeEnvironment.getApplication());
        // Cleared first so the size check of 1 counts only this test's line.
        session.getCartItems().clear();
        ProductDetailsActivity page = open(null);
        page.findViewById(R.id.addtocart_button).performClick();
        waitFor("one line in the cart", () -> session.getCartItems().size() == 1);
        page.findViewById(R.id.pdp_cart).performClick();
        // the container opens as the app starts it: its cart asks the service as it resumes
        Activity cart = Robolectric.buildActivity(MainActivityContainer.class, nextStarted()).setup().get();
        waitFor("the cart's line", () -> cart.findViewById(R.id.cart_line_item) != null && cart.findViewById(R.id.cart_line_item).isShown());
        assertEquals("Wool Socks", ((TextView) cart.findViewById(R.id.cart_line_item).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aFavouriteIsListedGoesToTheCartAndIsRemoved() throws Exception {
        SessionCache session = SessionCache.getInstance(RuntimeEnvironment.getApplication());
        // the app keeps its cart and favourites in static lists, which earlier tests of this JVM may have filled
        session.getCartItems().clear();
        session.getWishList().clear();
        ProductDetailsActivity page = open(null);
        page.findViewById(R.id.pdp_favourite).performClick();
        waitFor("one favourite", () -> session.getWishList().size() == 1);
        // Opens the favourites list directly with a feature_details JSON instead of going through
        // a menu.
        Intent favourites = new Intent(page, MainActivityContainer.class).putExtra("feature_details", "{\"container_id\":\"6\"}");
        // the service is bound before the list asks it for the favourites' details
        ActivityController<MainActivityContainer> controller = Robolectric.buildActivity(MainActivityContainer.class, favourites).create();
        shadowOf(Looper.getMainLooper()).idle();
        // The lifecycle steps setup() would otherwise have run after create.
        Activity container = controller.start().postCreate(null).resume().visible().get();
        waitFor("the favourite's add-to-cart", () -> container.findViewById(R.id.addtocart_button) != null && container.findViewById(R.id.addtocart_button).isShown());
        // a tap while the list is still being refreshed from the store is refused: tap again
        waitFor("a tap on add-to-cart that is not refused", () -> {
            // Reset before each tap so the latest toast can only come from this tap. A refusal
            // shows the internet_unavailble text; any other outcome ends the wait.
            ShadowToast.reset();
            container.findViewById(R.id.addtocart_button).performClick();
            return !container.getString(R.string.internet_unavailble).equals(ShadowToast.getTextOfLatestToast());
        });
        waitFor("the favourite in the cart", () -> session.getCartItems().size() == 1);
        assertEquals("61", session.getCartItems().get(0).getVariant_id());
        // Delete asks for confirmation in a dialog; button1 is the dialog's positive button.
        container.findViewById(R.id.delete_product).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor("no favourites and the empty view", () -> session.getWishList().isEmpty() && container.findViewById(R.id.empty_layout).isShown());
    }
}
