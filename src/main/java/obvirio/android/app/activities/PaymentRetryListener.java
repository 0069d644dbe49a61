/*
 * Retry button handler for the payment options error screen. It hides the error, scroll and
 * content views. When online it shows a white loading layout and sends two message 26 requests
 * tagged with the config and list strings; when offline it shows the check-internet error instead.
 */
package obvirio.android.app.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class PaymentRetryListener implements View.OnClickListener {

    final PaymentOptionsActivity activity;

    PaymentRetryListener(PaymentOptionsActivity paymentOptionsActivity) {
        this.activity = paymentOptionsActivity;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError("PayMPg-error_screen_retry_btn");
        activity.errorImageLayout.setVisibility(View.GONE);
        activity.scrollContainer.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.GONE);
        if (activity.appConfigManager.isNetworkAvailable()) {
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.loadingLayout.setBackgroundColor(Color.WHITE);
            Bundle configApiBundle = new Bundle();
                    configApiBundle.putSerializable("TAG", activity.getResources().getString(R.string.config));
            // A separate bundle is sent for each tag, so each request carries its own TAG value.
            activity.sendMessage(26, configApiBundle);
            final Bundle paymentModesBundle = new Bundle();
            paymentModesBundle.putSerializable("TAG", activity.getResources().getString(R.string.list));
            activity.sendMessage(26, paymentModesBundle);
        } else {
            activity.showErrorMessage(activity.getString(R.string.check_internet));
        }
        // The fade animation plays on the button in both the online and the offline case.
        v.startAnimation(activity.fadeAnimation);
    }
}
