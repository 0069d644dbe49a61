/*
 * Handles a tap on a payment option row. When online it stores the tapped option on the fragment,
 * logs and tracks it, and then branches on the option id. Credit card opens an
 * AddressSelectionFragment sheet, web options go to PaymentFragment.access$7800, Android pay
 * starts unless the app launches a preview activity, and bank deposit opens the deposit flow.
 * Offline it only shows a check-internet message.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.listeners.ItemClickCallback;
import obvirio.android.app.util.CrashReporter;

class PaymentOptionClickListener implements ItemClickCallback {

    final PaymentFragment fragment;

    PaymentOptionClickListener(PaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (fragment.networkUtils.isConnected()) {
            try {
                // The choice is stored on the fragment first, because every later step and the
                // opened sheets read fragment.selectedOption.
                fragment.selectedOption = fragment.paymentOptions.get(position);
                CrashReporter.recordError(fragment.logTag + "pay_now_button-setOnClickListener-id-" + fragment.selectedOption.getId());
                // Tracking runs for every option, including ids that match no branch below.
                fragment.localStore.trackPayment(fragment.activity.getApplicationContext(), fragment.selectedOption, fragment.amount);
                // Option ids are matched case-insensitively against string resources.
                if (fragment.selectedOption.getId().equalsIgnoreCase(fragment.getString(R.string.credit_card))) {
                    // Each tap creates a new sheet and keeps it in fragment.listener.
                    fragment.listener = new AddressSelectionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(fragment.getString(R.string.tag_payment_model), fragment.selectedOption);
                    // The guest email is added only when non-empty, so logged-in checkouts omit
                    // the key.
                    if (!TextUtils.isEmpty(fragment.guestEmail))
                        bundle.putString(fragment.getString(R.string.guest_email), fragment.guestEmail);
                    // The buy-now flag is always passed.
                    bundle.putBoolean(fragment.getString(R.string.tag_is_from_buy_now), fragment.fromBuyNow);
                    fragment.listener.setArguments(bundle);
                    fragment.listener.show(fragment.activity.getSupportFragmentManager(), fragment.listener.getTag());
                } else if (fragment.selectedOption.getId().equalsIgnoreCase(fragment.getString(R.string.others_web))) {
                    PaymentFragment.access$7800(fragment, fragment.selectedOption);
                } else if (fragment.selectedOption.getId().equalsIgnoreCase(fragment.getString(R.string.android_pay))) {
                    // The class name of the app's launch activity decides whether Android payment
                    // may start.
                    String app_name = fragment.activity.getPackageManager().getLaunchIntentForPackage(fragment.activity.getPackageName()).getComponent().getClassName();
                    // When that name contains "PreviewMainActivity", Android payment is not
                    // started.
                    if (app_name.contains("PreviewMainActivity")) {
                    		fragment.getString(R.string.pay_unavailable);
                    } else {
                        fragment.startAndroidPayment();
                    }
                } else if (fragment.selectedOption.getId().equalsIgnoreCase(fragment.getString(R.string.bank_deposit))) {
                    fragment.openBankDeposit(fragment.selectedOption);
                }
            } catch (Exception e) {
            }
        } else {
            // Offline taps change nothing on the fragment.
            fragment.showMessage(fragment.getResources().getString(R.string.check_internet));
        }
    }
}
