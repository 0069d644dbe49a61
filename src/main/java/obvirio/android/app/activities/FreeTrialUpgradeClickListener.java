/*
 * Empties the app's package-named shared preferences, sends two messages through the activity, and
 * replaces the expired-trial screen with PreviewCodeActivity using a slide transition.
 */
package obvirio.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

/**
 * Click listener that clears the stored preferences and returns to the preview code screen.
 */
class FreeTrialUpgradeClickListener implements View.OnClickListener {

    final FreeTrialExpiredActivity activity;

    FreeTrialUpgradeClickListener(FreeTrialExpiredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit();
        // clear followed by commit writes synchronously, so the emptied preferences are on disk
        // before the next screen starts reading them.
        editor.clear();
        editor.commit();

        Bundle b = new Bundle();
        b.putString(activity.getString(R.string.tag_analytics_macro_source_screen),
                activity.getString(R.string.tag_analytics_value_more_pages));
        // The messages go in this order: 24 with no data, then 23 carrying the source-screen
        // analytics bundle.
        activity.sendMessage(24, null);
        activity.sendMessage(23, b);
        final Intent intent = new Intent(activity, PreviewCodeActivity.class);
        // finish removes this screen from the back stack, so pressing back on the preview code
        // screen does not return here.
        activity.finish();
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
