/*
 * Closes the checkout task and starts a fresh main menu screen, choosing the layout from the
 * client's configured menu type.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import privaza.android.baselib.analytics.AppConfig;

import obvirio.android.app.MainMenuTypeSeven;
import obvirio.android.app.MainMenuTypeThree;
import obvirio.android.app.R;
import obvirio.android.app.util.CrashReporter;

class NavigateHomeClickListener implements View.OnClickListener{
    final CheckoutCompleteFragment.CheckoutCompleteAdapter owner;
    NavigateHomeClickListener(CheckoutCompleteFragment.CheckoutCompleteAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View view) {
        CrashReporter.recordError(this.owner.owner.logTag + "ok_button-setOnClickListener");
        // finishAffinity finishes this activity and the ones below it in the task that share its
        // affinity, so back does not return to the completed checkout.
        this.owner.owner.activity.finishAffinity();
        Intent mainActivity = null;
        // Menu type "7", compared ignoring case, selects MainMenuTypeSeven. Any other value,
        // including an empty one, falls back to MainMenuTypeThree.
        if(!TextUtils.isEmpty(AppConfig.clientInfo.getMenu_type()) && AppConfig.clientInfo.getMenu_type().equalsIgnoreCase("7")) {
            mainActivity = new Intent(this.owner.owner.activity, MainMenuTypeSeven.class);

        }
        else {
            mainActivity = new Intent(this.owner.owner.activity, MainMenuTypeThree.class);

        }
        this.owner.owner.startActivity(mainActivity);
        this.owner.owner.activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }
}
