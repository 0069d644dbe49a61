/*
 * Checks the contact screen against the StandInServer rule's server: with the config loaded and
 * ShopifyService's binder registered for bind calls, it opens ContactUsActivity and idles the main
 * looper until the address shows, then checks the phone, email and address texts. It then taps the
 * phone row's arrow with CALL_PHONE granted and expects an ACTION_CALL intent, and taps the email
 * row and expects an ACTION_SENDTO mailto intent wrapped in the started intent.
 */
package obvirio.android.app.activities;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import obvirio.android.app.R;
import obvirio.android.app.services.ShopifyService;
import obvirio.android.app.util.ShopBridge;
import standin.AppStatics;
import standin.SampleConfig;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contact us: the shop's phone, email and address (Admin shop.json through message 21), and what its rows send. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void showsTheShopsDetailsAndCallsOrWritesToIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SampleConfig.load(app, null);
        // a started app's platform, as the start keeps it
        ShopBridge.getInstance().loadEcommerceConfig(app);
        ShopifyService service = Robolectric.setupService(ShopifyService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShopifyService.class), service.onBind(null));
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        String texts = "";
        // Loops only on the address text; the assertion inside ends the test after 90 s of wall
        // time with the texts last seen, and each round idles the main looper 100 ms and walks the
        // window again.
        for (long end = System.currentTimeMillis() + 90_000; !texts.contains("United States"); Thread.sleep(50)) {
            assertTrue("waited 90 s for the store's address, saw: " + texts, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts = visibleTexts(screen.getWindow().getDecorView(), new StringBuilder()).toString();
        }
        // The address must come out as four consecutive lines in walk order, street first and
        // country last.
        assertTrue(texts, texts.contains("+1 555 0100\n") && texts.contains("hello@sample-store.test\n")
                && texts.contains("1 Trail Road\nPortland 97201\nOregon\nUnited States"));

        // Granted before the click, since the test expects the call intent itself to be started.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        ((View) screen.findViewById(R.id.contactNumberLayout).findViewById(R.id.arrow_image_layout)).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+1 555 0100", call.getData().toString());

        screen.findViewById(R.id.emailLayout).performClick();
        // The started intent is a wrapper; the mail intent is read from its EXTRA_INTENT extra.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // For a mailto Uri the scheme-specific part is the address alone.
        assertEquals("hello@sample-store.test", mail.getData().getSchemeSpecificPart());
    }

    /**
     * Same walk as in StartTest: hidden subtrees skipped, each nonempty TextView's text appended
     * with a newline.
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
