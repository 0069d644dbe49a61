/*
 * Leaves the thank-you screen for the main menu. It finishes the affine activities, then opens the
 * menu type chosen by the client configuration.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.AppConfig;

import obvirio.android.app.MainMenuTypeSeven;
import obvirio.android.app.MainMenuTypeThree;
import obvirio.android.app.util.CrashReporter;

class ThankYouOkClickListener implements View.OnClickListener {

    final ThankYouActivity activity;

    ThankYouOkClickListener(ThankYouActivity thankYouActivity) {

        activity=thankYouActivity;
    }

    @Override
    public void onClick(View v) {

        CrashReporter.recordError(activity.TAG + "ok_button-setOnClickListener");

        // finishAffinity closes this activity and those beneath it with the same affinity, so back
        // cannot return to them.
        activity.finishAffinity();

        Intent intent = new Intent(activity.getApplicationContext(), MainMenuTypeThree.class);
        // A menu type of "7", compared ignoring case, selects MainMenuTypeSeven; an empty or any
        // other value keeps MainMenuTypeThree.
        if (!TextUtils.isEmpty(AppConfig.clientInfo.getMenu_type()) && AppConfig.clientInfo.getMenu_type().equalsIgnoreCase("7")) {
            intent = new Intent(activity, MainMenuTypeSeven.class);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
