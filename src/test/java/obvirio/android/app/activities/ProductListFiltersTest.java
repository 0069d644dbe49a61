// A collection's list filtered as a user does it: the list's Filter opens the filter screen for that collection (its
// facets counted over the collection), a brand is ticked and applied, and the list then holds exactly the
// collection's products of that brand, with their titles and images.
package obvirio.android.app.activities;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import obvirio.android.app.MainMenuTypeThree;
import obvirio.android.app.R;
import obvirio.android.app.services.ShopifyService;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.FilterValueModel;
import privaza.android.baselib.model.ProductModel;
import standin.AppStatics;
import standin.SampleConfig;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProductListFiltersTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void aBrandFilterListsTheCollectionsProductsOfThatBrand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's singletons start again with this test's context (the splash then stores the config as it does)
        SampleConfig.load(app, null);
        // Robolectric otherwise calls onServiceDisconnected on every unbind. With false, a screen
        // that unbinds leaves the other screens' connections as they were.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // One service instance is shared. Its binder answers every bindService for this component,
        // so all screens see the same service state.
        ShopifyService service = Robolectric.setupService(ShopifyService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShopifyService.class), service.onBind(null));
        // the start: the splash stores the config and opens the tabs
        Robolectric.buildActivity(SplashActivity.class).setup();
        // done is always false, so this returns only when MainMenuTypeThree is started, or fails
        // after 90 s. Robolectric does not launch started screens itself, so the test builds it
        // from that intent.
        Intent next = waitFor(app, "the main menu", () -> false, MainMenuTypeThree.class);
        Robolectric.buildActivity(MainMenuTypeThree.class, next).setup();

        // the Jackets category as the category tab opens it (ShopBridge.openCategory)
        CategoryModel jackets = new CategoryModel();
        jackets.setCategory_id("301");
        jackets.setCategory_name("Jackets");
        // The category id goes under "ID". The title and the model go under keys read from string
        // resources, as the list reads them.
        Intent open = new Intent(app, ProductActivity.class).putExtra("ID", "301").putExtra(app.getString(R.string.title), "Jackets")
                .putExtra(app.getString(R.string.categorymodel), jackets);
        ActivityController<ProductActivity> controller = Robolectric.buildActivity(ProductActivity.class, open).setup();
        ProductActivity list = controller.get();
        // The unfiltered collection holds 3 products. The filtered count below is compared against
        // this number.
        waitFor(app, "the collection's 3 products", () -> list.products.size() == 3, null);

        list.findViewById(R.id.plp_filter_button).performClick();
        // The list's button only starts the filter screen. The test builds that screen from the
        // captured intent so the intent can also carry the result back.
        Intent filterIntent = waitFor(app, "the filter screen", () -> false, FilterActivity2.class);
        FilterActivity2 filterScreen = Robolectric.buildActivity(FilterActivity2.class, filterIntent).setup().get();
        // valueListView must have laid out rows, since a row's checkbox is clicked below.
        waitFor(app, "the filters and their values", () -> filterScreen.filters != null && filterScreen.filters.size() > 0 && filterScreen.valueListView.getChildCount() > 0, null);
        assertEquals("vendor", filterScreen.filters.get(0).getId());
        List<String> brands = new ArrayList<>();
        for (FilterValueModel value : filterScreen.filters.get(0).getValues()) {
            brands.add(value.getLabel());
        }
        // Each label carries its count over the collection: 2 + 1 = 3, the same 3 products loaded
        // above.
        assertEquals(List.of("Northwind (2)", "Summit (1)"), brands);

        // Northwind's box ticked
        filterScreen.valueListView.getChildAt(0).findViewById(R.id.list_item_chkbox).performClick();
        filterScreen.findViewById(R.id.bottom_bar_apply).performClick();
        // Apply must finish the screen with a result. Otherwise there is nothing to hand back.
        assertTrue(filterScreen.isFinishing());
        // Robolectric does not deliver results between screens. This passes the filter screen's
        // result code and intent to the list as the answer to filterIntent.
        shadowOf(list).receiveResult(filterIntent, shadowOf(filterScreen).getResultCode(), shadowOf(filterScreen).getResultIntent());
        // A size of 3 would still be the unfiltered list, and 0 means the new page has not
        // arrived. Northwind (2) expects 2.
        waitFor(app, "the filtered products", () -> list.products.size() > 0 && list.products.size() != 3, null);

        List<String> titles = new ArrayList<>();
        for (ProductModel product : list.products) {
            titles.add(product.getTitle());
            // The assertion message is the product's title, so a product without an image or with
            // an empty src is named.
            assertFalse(product.getTitle(), product.getImageInfo() == null || product.getImageInfo().getSrc().isEmpty());
        }
        // The order of the filtered list is not part of the check, so titles are compared sorted.
        titles.sort(null);
        assertEquals(List.of("Down Parka", "Rain Jacket"), titles);

        // back in front again, the list shows one way into the live stream
        controller.pause().resume();
        // This is a fixed wait, not a condition. The count must be exactly one, and waiting for
        // "at least one" would stop before a late duplicate appears.
        for (int i = 0; i < 30; i++, Thread.sleep(50)) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, count(list.getWindow().getDecorView(), R.id.reportLayout));
    }

    /**
     * This is a depth-first count of views with this id, including the view itself.
     */
    private static int count(View view, int id) {
        int n = view.getId() == id ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) n += count(((ViewGroup) view).getChildAt(i), id);
        return n;
    }

    /** Idles until done holds, or until the app starts the screen `started` (its intent is returned). */
    private static Intent waitFor(Application app, String awaited, BooleanSupplier done, Class<? extends Activity> started) throws Exception {
        // Each round advances the main looper 100 ms of simulated time, then sleeps 50 ms of real
        // time so network threads can progress. The 90 s limit is wall-clock time.
        for (long end = System.currentTimeMillis() + 90_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return null;
            }
            // getNextStartedActivity removes the intent from the queue. A started screen of
            // another class is dropped here and never seen again.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (started != null && next != null && next.getComponent() != null && next.getComponent().getClassName().equals(started.getName())) {
                return next;
            }
        }
        // Reached when neither done held nor `started` was started within 90 s.
        throw new AssertionError("waited 90 s for " + awaited);
    }
}
