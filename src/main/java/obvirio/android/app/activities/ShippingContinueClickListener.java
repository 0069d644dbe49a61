/*
 * Moves from the shipping step to payment options once a shipping rate is chosen. With a
 * selection, it starts PaymentOptionsActivity for a result with request code 201, passing the
 * buy-now flag, then plays a slide transition and sends shipping analytics. Without one, it shows
 * a toast asking for a shipping choice.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.ErrorReportTask;

import obvirio.android.app.util.CrashReporter;

class ShippingContinueClickListener implements View.OnClickListener {
    private final ShippingChargesActivity activity;

    ShippingContinueClickListener(ShippingChargesActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        try {

            CrashReporter.recordError(activity.TAG + "button_continue-setOnClickListener");

            // -1 means no row has been picked yet; ShippingChargeItemClickListener sets
            // selectedPosition when a row is tapped.
            if (activity.chargeAdapter.selectedPosition != -1) {
                Intent intent = new Intent(activity.getApplicationContext(), PaymentOptionsActivity.class);
                intent.putExtra(activity.getString(R.string.tag_is_from_buy_now), activity.isFromBuyNow);

                activity.startActivityForResult(intent, 201);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                activity.sendShippingAnalytics();
            } else {
                activity.showToast(activity.getResources().getString(R.string.select_shipping_charge));
            }
        } catch (Exception e) {
            // Failures are reported through ErrorReportTask with the application context instead
            // of crashing the click.
            ErrorReportTask task = new ErrorReportTask(activity.getApplicationContext(),
                    e, "YOUR_APP_ID", "YOUR_APP_SECRET",
                    ShippingContinueClickListener.class.getSimpleName());
            task.execute();
        }

    }
}
