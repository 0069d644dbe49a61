// A browser link to the shop's domain resolves to SplashActivity, which hands it on: /products/<handle> opens that
// product's page (loaded by handle), /collections/<handle> that collection's list (loaded by handle).
package obvirio.android.app.activities;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import obvirio.android.app.R;
import obvirio.android.app.services.ShopifyService;
import privaza.android.baselib.model.ProductModel;
import standin.AppStatics;
import standin.SampleConfig;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric test on a 411 by 891 dp screen; both links go through the manifest's resolution and
 * the splash in one app instance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DeepLinkTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    /**
     * Opens two links in turn and checks what each screen loaded: the product's title and first
     * variant's price, then the collection's product titles in order.
     */
    @Test
    public void shopLinksOpenTheProductAndTheCollectionByHandle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's singletons start again with this test's context (the splash then stores the config as it does)
        SampleConfig.load(app, null);
        // Without this, Robolectric calls a connection's onServiceDisconnected whenever that
        // connection is unbound, so a screen that leaves would report the shared service as gone.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        ShopifyService service = Robolectric.setupService(ShopifyService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShopifyService.class), service.onBind(null));

        // Waits for the variants, not just the screen, so the product has finished loading.
        ProductDetailsActivity page = (ProductDetailsActivity) open(app, "products/hiking-boot",
                a -> a instanceof ProductDetailsActivity && ((ProductDetailsActivity) a).product.getVariantList() != null);
        assertEquals("Hiking Boot", page.product.getTitle());
        // The float price is compared with a tolerance of 0.001.
        assertEquals(150f, page.product.getVariantList().get(0).getPrice(), 0.001);

        ProductActivity list = (ProductActivity) open(app, "collections/shoes",
                a -> a instanceof ProductActivity && ((ProductActivity) a).products.size() > 0);
        List<String> titles = new ArrayList<>();
        for (ProductModel product : list.products) {
            titles.add(product.getTitle());
        }
        // Order matters here: Trail Runner must come first.
        assertEquals(List.of("Trail Runner", "Hiking Boot"), titles);
    }

    /** The link as a browser sends it: resolved by the manifest, then the screens the app opens followed. */
    private static Activity open(Application app, String path, Predicate<Activity> until) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + app.getString(R.string.deep_link_shop_domain) + "/" + path))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Robolectric resolves the intent against the manifest's intent filters but starts
        // nothing, so after checking the first match the test makes the intent explicit and builds
        // that activity itself.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(view, 0);
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);
        view.setClassName(app, found.get(0).activityInfo.name);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        // Tests the predicate before idling, so a screen already done returns at once; each round
        // launches at most one recorded start, skips intents without a component, and fails after
        // 90 s naming the current screen.
        for (long end = System.currentTimeMillis() + 90_000; !until.test(screen); Thread.sleep(50)) {
            assertTrue("waited 90 s for the screen of " + path + ", on " + screen.getClass().getSimpleName(), System.currentTimeMillis() < end);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return screen;
    }
}
