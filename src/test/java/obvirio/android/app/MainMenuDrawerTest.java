// The side drawers of the main menus over the sample store's config: each entry of MainMenuTypeThree's drawer opens
// its target by its link type, and MainMenuTypeSeven's drawer lists every feature and opens the one tapped.
package obvirio.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import obvirio.android.app.activities.LoginActivity;
import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.activities.ProductActivity;
import obvirio.android.app.activities.ProductDetailsActivity;
import obvirio.android.app.services.ShopifyService;
import standin.AppStatics;
import standin.SampleConfig;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test loads the sample config, opens one main-menu activity, waits for its menu entries and
 * taps drawer rows by their text, checking the intent or title each tap produces.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainMenuDrawerTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    /**
     * Binds ShopifyService the same way as the other screen tests, builds the activity, and idles
     * until the RecyclerView with id menuList has at least one item; it fails after 90 s of real
     * time.
     */
    private <T extends Activity> T open(Class<T> type, int menuList) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        ShopifyService service = Robolectric.setupService(ShopifyService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShopifyService.class), service.onBind(null));
        T screen = Robolectric.buildActivity(type).setup().get();
        // The loop has no condition, so it ends only at the break once the list is filled, or when
        // the timing assertion fails.
        for (long end = System.currentTimeMillis() + 90_000; ; Thread.sleep(50)) {
            assertTrue("waited 90 s for the menu's entries on " + type.getSimpleName(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView list = screen.findViewById(menuList);
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) break;
        }
        return screen;
    }

    /** Lays the screen out (the drawer's rows are made then) and taps the row showing this text. */
    private static void tap(Activity screen, int drawer, String text) {
        View decor = screen.getWindow().getDecorView();
        // Exact specs of 1080 by 1920 pixels fix the window's size regardless of its content.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        View row = withText(screen.findViewById(drawer), text);
        assertNotNull(text, row);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        // 300 ms of main-looper time lets the click's posted work run before the caller checks its
        // result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given text. contentEquals compares the characters, so styled text still matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Returns and removes the oldest activity start not yet read, or null if there is none.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void typeThreeDrawerOpensEachLinkType() throws Exception {
        SampleConfig.load(RuntimeEnvironment.getApplication(), null);
        MainMenuTypeThree screen = open(MainMenuTypeThree.class, R.id.menuList);
        // Reads away any start left from setup, so each later next() returns the intent of the tap
        // just made.
        next();
        tap(screen, R.id.drawerPanel, "Jackets");
        // A category entry opens ProductActivity with the category's id under ID.
        Intent category = next();
        assertEquals(ProductActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("301", category.getStringExtra("ID"));
        tap(screen, R.id.drawerPanel, "Down Parka");
        assertEquals(ProductDetailsActivity.class.getName(), next().getComponent().getClassName());
        tap(screen, R.id.drawerPanel, "Our story");
        // A web page entry is started with its link as the intent's data.
        assertEquals("https://127.0.0.1:8443/pages/about-us", next().getDataString());
        tap(screen, R.id.drawerPanel, "Shoes");
        assertEquals("302", next().getStringExtra("ID"));
        tap(screen, R.id.drawerPanel, "About us");
        // This entry opens MainActivityContainer with its feature's JSON under feature_details,
        // and the check looks for its app_feature_id in that text.
        Intent hidden = next();
        assertEquals(MainActivityContainer.class.getName(), hidden.getComponent().getClassName());
        assertTrue(hidden.getStringExtra("feature_details"), hidden.getStringExtra("feature_details").contains("\"app_feature_id\":\"108\""));
        tap(screen, R.id.drawerPanel, "Favourites");
        // This tap is checked on the screen itself, through the action bar's title.
        assertEquals("Favourites", String.valueOf(screen.getSupportActionBar().getTitle()));
        tap(screen, R.id.drawerPanel, "Login");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void typeSevenDrawerListsEveryFeature() throws Exception {
        // The config edit sets menu_type to 7 before the screen is opened.
        SampleConfig.load(RuntimeEnvironment.getApplication(), app -> app.put("menu_type", "7"));
        MainMenuTypeSeven screen = open(MainMenuTypeSeven.class, R.id.menu_list);
        // The drawer must list ten features from the sample config.
        assertEquals(10, ((RecyclerView) screen.findViewById(R.id.menu_list)).getAdapter().getItemCount());
        tap(screen, R.id.left_drawer, "About us");
        // Tapped features open inside this screen, so their titles show in its action bar.
        assertEquals("About us", String.valueOf(((AppCompatActivity) screen).getSupportActionBar().getTitle()));
        tap(screen, R.id.left_drawer, "Customer photos");
        assertEquals("Customer photos", String.valueOf(screen.getSupportActionBar().getTitle()));
    }
}
