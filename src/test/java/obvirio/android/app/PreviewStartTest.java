// The preview build's start (README): the same start as StartTest, launching PreviewCodeActivity as the preview
// launcher does. A code is refused as trial expired (the stand-in's init answers 402 to every preview code), which
// opens FreeTrialExpiredActivity; its upgrade request (POST userrequest) carries the email and shows the answer;
// the run prints that screen's visible texts.
package obvirio.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.Predicate;

import obvirio.android.app.activities.FreeTrialExpiredActivity;
import obvirio.android.app.activities.PreviewCodeActivity;
import obvirio.android.app.services.ShopifyService;
import standin.AppStatics;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The test walks from the code entry screen through the screens the app starts, keeping the
 * current one in screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PreviewStartTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    /**
     * The activity currently shown, which follow replaces whenever the app starts another one.
     */
    private Activity screen;

    @Test
    public void aCodeIsRefusedAsTrialExpiredAndTheUpgradeRequestIsAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShopifyService service = Robolectric.setupService(ShopifyService.class);
        // Registers the real service's binder so that PreviewCodeActivity's bindService reaches
        // it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShopifyService.class), service.onBind(null));
        screen = Robolectric.buildActivity(PreviewCodeActivity.class).setup().get();
        // The predicate ignores the collected texts and checks the Submit button's visibility
        // directly.
        follow("the code's Submit", t -> screen.findViewById(R.id.submit_code).isShown());
        assertFalse("Start before any code", screen.findViewById(R.id.preview_start).isShown());
        ((EditText) screen.findViewById(R.id.text_code)).setText("plobalsampleapp");
        screen.findViewById(R.id.submit_code).performClick();
        // Requires both the activity type and its button text, so the wait ends only once the new
        // screen has rendered.
        String texts = follow("the trial expired screen's Request upgrade", t -> screen instanceof FreeTrialExpiredActivity && t.contains("Request upgrade"));
        // The failure message is the class of whatever screen was reached.
        assertTrue(screen.getClass().getName(), screen instanceof FreeTrialExpiredActivity);
        assertTrue(texts, texts.contains("The free trial of plobalsampleapp has expired."));

        ((EditText) screen.findViewById(R.id.store_email)).setText("owner@example.com");
        ((EditText) screen.findViewById(R.id.phone)).setText("+1 555 0199");
        // Sends the upgrade request with the typed email and phone.
        screen.findViewById(R.id.primary_button).performClick();
        texts = follow("Thank you", t -> t.contains("Thank you"));
        // Prints the final screen's class and texts to standard output.
        System.out.println("Screen: " + screen.getClass().getName() + "\n" + texts);
        assertEquals("Thank you. We will write to owner@example.com about upgrading code plobalsampleapp.",
                ((TextView) screen.findViewById(R.id.message_text)).getText().toString());
    }

    /** Idles the app, opening each screen it starts, until the shown texts satisfy `until`; returns them. */
    private String follow(String awaited, Predicate<String> until) throws Exception {
        // Because texts starts as an empty string, the first check tests the predicate against no
        // text at all.
        String texts = "";
        for (long end = System.currentTimeMillis() + 90_000; !until.test(texts); Thread.sleep(50)) {
            assertTrue("waited 90 s for " + awaited + ", saw: " + texts, System.currentTimeMillis() < end);
            // getNextStartedActivity removes the start from the queue, so each started activity is
            // built exactly once and becomes screen.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // The class comes from the intent's component name, and asSubclass fails at once
                // if it is not an Activity.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Texts are collected afresh each round from the current screen's whole window.
            texts = visibleTexts(screen.getWindow().getDecorView(), new StringBuilder()).toString();
        }
        return texts;
    }

    /**
     * Pre-order walk that appends each non-empty TextView's text plus a newline. An invisible or
     * gone view is skipped together with all its children, so a text appears only if every
     * ancestor on its path is visible.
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
