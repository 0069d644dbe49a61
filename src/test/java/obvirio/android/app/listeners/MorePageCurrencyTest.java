/*
 * Starts the app from the splash against SERVER, builds each activity the app starts, and waits
 * for the home tab to show $199.00. It then switches to the More tab, opens the currency dialog,
 * picks EUR, returns to Home and checks that the prices changed. Screen content is read as the
 * text of every visible non-empty TextView in the window, each followed by a newline, so an
 * assertion can match a product name and the price just after it. Each wait runs the main looper
 * 100 ms at a time, with a 90 second limit.
 */
package obvirio.android.app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Predicate;

import obvirio.android.app.R;
import obvirio.android.app.activities.SplashActivity;
import obvirio.android.app.services.ShopifyService;
import standin.AppStatics;
import standin.SampleConfig;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The More tab's currency row: the store's currencies; picking EUR re-prices the home tab at the stand-in's rate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MorePageCurrencyTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void pickingEuroRepricesTheHomeTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's singletons start with this test's context (they keep an earlier test's otherwise)
        SampleConfig.load(app, null);
        ShopifyService service = Robolectric.setupService(ShopifyService.class);
        // Binds to ShopifyService get this in-process service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShopifyService.class), service.onBind(null));
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the start: the splash opens the main menu, whose home tab shows the store's prices
        for (long end = System.currentTimeMillis() + 90_000; System.currentTimeMillis() < end
                && (screen instanceof SplashActivity || !texts(screen).contains("$199.00")); Thread.sleep(50)) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // The class is built by name from the intent, so whatever screen the app starts is
                // followed.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            idle(100);
        }
        assertTrue("waited 90 s for the home's $199.00", texts(screen).contains("$199.00"));
        tab(screen, "More");
        TextView currency = screen.findViewById(R.id.more_currency);
        waitFor(screen, "the More tab's currency", t -> currency.isShown());
        assertEquals("Currency: USD", currency.getText().toString());
        currency.performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(4, choices.getCount());
        assertEquals("EUR", choices.getItemAtPosition(1));
        // Position 1 and id 1 fire the list's item click listener as a tap on EUR would.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        waitFor(screen, "Currency: EUR", t -> "Currency: EUR".contentEquals(currency.getText()));
        tab(screen, "Home");
        String home = waitFor(screen, "the home's €163.18", t -> t.contains("€163.18"));
        // Down Parka: $199.00 at the stand-in's USD_EUR rate 0.82
        assertTrue(home, home.contains("Down Parka\n€163.18\n"));
        assertFalse(home, home.contains("$199.00"));
    }

    private static void tab(Activity screen, String title) {
        // Clicks the tab whose only visible text is the title, so tabs are found by text rather
        // than by position. The 500 ms idle afterwards lets the page switch.
        ViewGroup strip = ((obvirio.android.app.view.SlidingTabLayout) screen.findViewById(R.id.sliding_tabs)).getTabStripView();
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (texts(strip.getChildAt(i)).equals(title + "\n")) strip.getChildAt(i).performClick();
        }
        idle(500);
    }

    private static String waitFor(Activity screen, String awaited, Predicate<String> shown) throws Exception {
        // Texts are read before the first test, so text already shown returns without idling. A
        // timeout's message includes the last texts seen.
        String texts = texts(screen);
        for (long end = System.currentTimeMillis() + 90_000; !shown.test(texts); Thread.sleep(50)) {
            assertTrue("waited 90 s for " + awaited + ", saw: " + texts, System.currentTimeMillis() < end);
            idle(100);
            texts = texts(screen);
        }
        return texts;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        visibleTexts(view, out);
        return out.toString();
    }

    private static void visibleTexts(View view, StringBuilder texts) {
        // A hidden view cuts off its whole subtree, since the children of a view that is not
        // visible are not shown.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
