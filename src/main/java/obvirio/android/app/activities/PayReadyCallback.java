/*
 * Completion callback for an is-ready-to-pay task on PaymentOptionsActivity. It stores the Boolean
 * result in androidPayAvailable and shows the gateway payment modes, with the Android Pay entry
 * when it is available and without it otherwise. It then swaps the loading view for the scroll and
 * content views.
 */
package obvirio.android.app.activities;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;

import java.util.ArrayList;

import privaza.android.baselib.analytics.AnalyticsLogger;

class PayReadyCallback implements com.google.android.gms.tasks.OnCompleteListener<Boolean> {
    final PaymentOptionsActivity activity;
    final ArrayList list;
    final Bundle bundle;

    PayReadyCallback(PaymentOptionsActivity activity, ArrayList array_for_android_pay, Bundle gateway_bundle) {
        this.activity = activity;
        list = array_for_android_pay;
        bundle = gateway_bundle;
    }

    public void onComplete(com.google.android.gms.tasks.Task<Boolean> task) {
        try {
            // getResult(ApiException.class) rethrows an ApiException from the task so the catch
            // block below handles it.
            activity.androidPayAvailable = (Boolean) task.getResult(ApiException.class);
            if (activity.androidPayAvailable) {
                activity.displayPaymentModes(list, bundle);
            } else {
                // modesWithoutAndroidPay filters the list before it is displayed, and the Android
                // Pay button is hidden (8 is View.GONE, 0 is View.VISIBLE).
                activity.displayPaymentModes(activity.modesWithoutAndroidPay(list), bundle);
                activity.androidPayButton.setVisibility(8);
                AnalyticsLogger.log("PayMPg-", "Android Pay was not available");
            }
            activity.loadingLayout.setVisibility(8);
            activity.scrollContainer.setVisibility(0);
            activity.contentLayout.setVisibility(0);
        } catch (ApiException exception) {
            Log.w("isReadyToPay failed", exception);
            // On an API failure the screen falls back to the same layout without Android Pay, so
            // the loading view is still replaced by the content.
            activity.androidPayAvailable = false;
            activity.displayPaymentModes(activity.modesWithoutAndroidPay(list), bundle);
            activity.androidPayButton.setVisibility(8);
            activity.loadingLayout.setVisibility(8);
            activity.scrollContainer.setVisibility(0);
            activity.contentLayout.setVisibility(0);
        }
    }
}
