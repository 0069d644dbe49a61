/*
 * Handles a cart fragment's shop-now button, choosing the destination from the cart type. A
 * "secondary" cart closes the activity. A "drawer" cart closes it when the fragment sits in the
 * main activity container, and otherwise opens the shop-home link with the cart type. Any other
 * type does the same but passes "change_tab_to_home". Failures are reported through an
 * ErrorReportTask.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.ErrorReportTask;
import obvirio.android.app.util.CrashReporter;

class ShopNowClickListener implements View.OnClickListener {
    final CartFragment fragment;

    ShopNowClickListener(CartFragment cartFragment) {
        this.fragment = cartFragment;
    }

    @Override
    public void onClick(View view) {
        try {
            CrashReporter.recordError("CarPg-shopNowButton-setOnClickListener");
            // Where to go depends on how the cart was opened
            int mode;
            // The string is matched by hash first and then confirmed with equals. A hash match
            // that fails equals falls through to the next case and ends at the default mode of -1.
            switch (this.fragment.cartType.hashCode()) {
                case -1323763471:
                    if (this.fragment.cartType.equals("drawer")) {
                        mode = 1;
                        break;
                    }
                case -817598092:
                    if (this.fragment.cartType.equals("secondary")) {
                        mode = 0;
                        break;
                    }
                default:
                    mode = -1;
                    break;
            }
            switch (mode) {
                case 0:
                    this.fragment.activity.finish();
                    return;
                case 1:
                    if (this.fragment.isMainActivityContainer) {
                        this.fragment.activity.finish();
                        return;
                    } else {
                        this.fragment.cartHost.onLink(this.fragment.activity.getString(R.string.config_shop_home), this.fragment.cartType);
                        return;
                    }
                default:
                    // Unknown types end here, along with any hash match whose equals check failed.
                    if (this.fragment.isMainActivityContainer) {
                        this.fragment.activity.finish();
                        return;
                    } else {
                        this.fragment.cartHost.onLink(this.fragment.activity.getString(R.string.config_shop_home), "change_tab_to_home");
                        return;
                    }
            }
        } catch (Exception e) {
            // A null cartType makes hashCode throw and is reported here too. The report is tagged
            // with the simple class name of the fragment's context.
            new ErrorReportTask(this.fragment.activity, e, "YOUR_APP_ID", "YOUR_API_KEY", this.fragment.getContext().getClass().getSimpleName()).execute(new String[0]);
        }
    }
}
