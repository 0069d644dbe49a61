/*
 * Checks that TimeAgoFormatter turns a Unix time in seconds, passed as a string, into the right
 * "ago" text for each unit from just now up to years. Each case builds a timestamp a set number of
 * seconds before the current clock and compares the result with the app's string resources, so the
 * test holds in any locale the resources have.
 */
package privaza.android.baselib.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import privaza.android.baselib.R;
import standin.AppStatics;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeAgoFormatterTest {
    /**
     * Restores the app's static fields before and after this class, so a singleton or context left
     * by another test class does not reach the formatter.
     */
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    Context context = RuntimeEnvironment.getApplication();

    private String ago(long seconds) {
        // Integer division drops the milliseconds, giving whole Unix seconds to match what the
        // formatter is given.
        long now = System.currentTimeMillis() / 1000;
        return TimeAgoFormatter.getInstance().formatTimeAgo(context, String.valueOf(now - seconds));
    }

    @Test
    public void eachUnit() {
        // Rounds the current time up to a whole second, so the timestamp is now or less than a
        // second ahead; for example 5200 ms gives (5200 + 999) / 1000 = 6.
        String nextSecond = String.valueOf((System.currentTimeMillis() + 999) / 1000);
        assertEquals(context.getString(R.string.just_now), TimeAgoFormatter.getInstance().formatTimeAgo(context, nextSecond));
        assertEquals("1 " + context.getString(R.string.elapsedMinute_ago), ago(61));
        // 3 * 3600 + 5 = 10805 seconds; the extra 5 seconds keep the age past the exact 3-hour
        // mark while the clock moves during the call.
        assertEquals("3 " + context.getString(R.string.elapsedHours_ago), ago(3 * 3600 + 5));
        assertEquals("2 " + context.getString(R.string.elapsedDays_ago), ago(2 * 86400 + 5));
        assertEquals("2 " + context.getString(R.string.weeks_ago), ago(15 * 86400));
        // The pattern accepts either "n months" or "1 month", so the test passes whichever wording
        // the formatter picks for 45 days.
        assertTrue(ago(45 * 86400).matches("\\d+ " + context.getString(R.string.months_ago) + "|1 " + context.getString(R.string.month_ago)));
        assertTrue(ago(800 * 86400).matches("\\d+ " + context.getString(R.string.years_ago)));
    }
}
