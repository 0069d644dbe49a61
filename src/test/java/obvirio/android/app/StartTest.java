// The start (README): the stand-in server, then SplashActivity as the launcher starts it, followed through the
// screens the app opens to the first one that shows the store; prints that screen's visible texts and writes
// target/start.png. The host's part only: Android would start ShopifyService for the splash's bind, and the phone has
// Play services (ShadowGoogleApiAvailability). The same run checks the tab's title and the device's registration.
package obvirio.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.iid.FirebaseInstanceId;

import org.robolectric.RuntimeEnvironment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import com.brimevia.autoscrollviewpager.view.AutoScrollPager;
import com.brimevia.autoscrollviewpager.view.AutoScrollViewPager;

import obvirio.android.app.activities.SplashActivity;
import obvirio.android.app.services.ShopifyService;
import standin.AppStatics;
import standin.ShadowGoogleApiAvailability;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric with native graphics, so drawing the decor view below renders real pixels
 * into the bitmap; the qualifiers fix a 411 by 891 dp screen for every activity the test builds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = ShadowGoogleApiAvailability.class)
public class StartTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    /**
     * Follows the launch by hand: Robolectric records startActivity calls instead of opening
     * screens, so the test pops each recorded intent, builds that activity itself and idles the
     * main looper until the home screen is ready.
     */
    @Test
    public void splashOpensTheHomeTabWithTheSampleStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShopifyService service = Robolectric.setupService(ShopifyService.class);
        // Hands any bindService call for this component the binder of the service created just
        // above, so the splash's connection receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShopifyService.class), service.onBind(null));
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String texts = "";
        // Polls for up to 90 s of wall time, 50 ms apart; if the break is never reached the loop
        // just ends, and the assertions after the screenshot report the last screen and its texts.
        for (long end = System.currentTimeMillis() + 90_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // At most one recorded start is launched per round, built with its own intent so
                // its extras reach the new screen; that screen then replaces the previous one as
                // the one inspected.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            // Robolectric's main looper is paused, so posted and delayed work only runs when the
            // test advances its clock, here by 100 ms per round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts = visibleTexts(screen.getWindow().getDecorView(), new StringBuilder()).toString();
            // Done once past the splash, with the product's text present and the banner pager
            // holding at least one page.
            if (!(screen instanceof SplashActivity) && texts.contains("Down Parka") && bannersShown(screen)) break;
        }
        System.out.println("Screen: " + screen.getClass().getName() + "\n" + texts);
        View decor = screen.getWindow().getDecorView();
        // Measures and lays out at exactly 1080 by 1920 pixels, so the PNG has that size whatever
        // the window's own size is.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Takes the basedir system property as the project root, falling back to the working
        // directory when it is unset.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("basedir", ".") + "/target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(screen.getClass().getName(), screen instanceof MainMenuTypeThree);
        assertTrue("banners", bannersShown(screen));
        // a swipe on the banners leaves them scrolling
        AutoScrollPager pager = ((AutoScrollViewPager) screen.findViewById(R.id.pager)).getViewPager();
        long now = SystemClock.uptimeMillis();
        float right = pager.getWidth() - 10f;
        // A synthetic left swipe along y = 10: down 10 px from the right edge, moves to the middle
        // and to x = 10, then up, 20 ms apart; on a 1080 px wide pager that is x = 1070, 535, 10,
        // 10.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, right, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, right / 2, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue("the banners scroll on after a swipe", pager.isAutoScrolling());
        assertTrue("awaited the Jackets shelf with Down Parka at $199.00, saw: " + texts, texts.contains("Jackets") && texts.contains("Down Parka") && texts.contains("$199.00"));
        // the shelves below the window, as the user scrolls the home down to them (from the top again once it ends)
        RecyclerView home = screen.findViewById(R.id.home_screen_collections_popular_product_gridview);
        StringBuilder below = new StringBuilder();
        // Each round scrolls the list down half its height, or back to the top when it can go no
        // further, and appends the texts now shown to the same builder, so texts pile up and
        // repeat across rounds; it stops once both strings are seen or after 90 s.
        for (long end = System.currentTimeMillis() + 90_000; System.currentTimeMillis() < end
                && !(below.indexOf("Picked for you") >= 0 && below.indexOf("Wool Socks") >= 0); Thread.sleep(50)) {
            if (home.canScrollVertically(1)) home.scrollBy(0, home.getHeight() / 2);
            else home.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            visibleTexts(home, below);
        }
        System.out.println("Below the window:\n" + below);
        assertTrue("awaited Picked for you with Wool Socks below the window, saw: " + below, below.indexOf("Picked for you") >= 0 && below.indexOf("Wool Socks") >= 0);
        // each tab shows its own title
        assertEquals("Home", String.valueOf(((AppCompatActivity) screen).getSupportActionBar().getTitle()));
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Checked without idling the looper, so the title must change within setCurrentItem
        // itself.
        assertEquals("Categories", String.valueOf(((AppCompatActivity) screen).getSupportActionBar().getTitle()));
        // the stand-in got register-device with the device's push token
        Path log = Paths.get(System.getProperty("basedir", "."), "target/stub-server.log");
        String registered = "token " + FirebaseInstanceId.getInstance().getToken();
        // Rereads the whole log each round until it holds "token " followed by the current push
        // token.
        for (long end = System.currentTimeMillis() + 90_000; System.currentTimeMillis() < end && !new String(Files.readAllBytes(log), StandardCharsets.UTF_8).contains(registered); Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("awaited register-device with the " + registered, new String(Files.readAllBytes(log), StandardCharsets.UTF_8).contains(registered));
    }

    /**
     * True only when the screen has the banner view, that view and its ancestors are visible, and
     * its inner pager has at least one child; a screen without the view yields false.
     */
    private static boolean bannersShown(Activity screen) {
        AutoScrollViewPager banners = screen.findViewById(R.id.pager);
        return banners != null && banners.isShown() && banners.getViewPager().getChildCount() > 0;
    }

    /**
     * Depth-first walk in child order: a view that is not VISIBLE is skipped along with all its
     * descendants, and each nonempty TextView, subclasses included, adds its text plus a newline;
     * children scrolled out of a visible parent still count while they exist.
     */
    private static StringBuilder visibleTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}
