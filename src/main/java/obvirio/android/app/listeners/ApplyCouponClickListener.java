/*
 * Apply-button handler for the coupon dialog. It rejects an empty code or a missing network
 * connection with a styled error on the input layout. Otherwise it switches the dialog into a busy
 * state, appends the shop's discount tag when one is set, and queries discount codes off the main
 * thread. The fields are kept so that CouponApplySubscriber can update the same views and fragment
 * when the result arrives.
 */
package obvirio.android.app.listeners;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.discount.AdminGqlPriceRulesHandler;
import privaza.android.baselib.analytics.AppConfig;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.view.ErrorSpan;

class ApplyCouponClickListener implements View.OnClickListener {

    final RelativeLayout appliedLayout;
    final TextInputLayout inputLayout;
    final CartFragment2 fragment;
    final BottomSheetDialog dialog;
    final EditText couponInput;
    final TextView resultText;

    ApplyCouponClickListener(CartFragment2 fragment, EditText couponInput, TextInputLayout inputLayout, RelativeLayout appliedLayout, TextView resultText, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.couponInput = couponInput;
        this.inputLayout = inputLayout;
        this.appliedLayout = appliedLayout;
        this.resultText = resultText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            CrashReporter.recordError("CarPg-showApplyCouponDialog-tv_proceed_button");
            // Trimming makes a whitespace-only entry count as empty.
            String couponCode = couponInput.getText().toString().trim();
            if (couponCode.isEmpty()) {
                inputLayout.setErrorEnabled(true);
                SpannableString msg = new SpannableString(fragment.getString(R.string.msg_empty_promo_code));
                // The ErrorSpan covers the whole message so it renders in the app's default
                // typeface.
                msg.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputLayout.setError(msg);
            } else if (!fragment.networkUtils.isConnected()) {
                inputLayout.setErrorEnabled(true);
                SpannableString msg = new SpannableString(fragment.getString(R.string.internet_unavailble));
                msg.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputLayout.setError(msg);
            } else {
                // The busy state clears the error, shows the applied layout, hides the result text
                // and locks the input; CouponApplySubscriber undoes this on failure.
                inputLayout.setError("");
                inputLayout.setErrorEnabled(false);
                appliedLayout.setVisibility(View.VISIBLE);
                resultText.setVisibility(View.GONE);
                couponInput.setEnabled(false);
                // An absent preference defaults to "", which skips tagging below.
                String discountTag = fragment.prefs.getString(fragment.getString(R.string.tag_mobile_discount), "");
                // Example: with tag "-M", "SAVE10" is sent as "SAVE10-M", while a code that
                // already contains "-M" is sent unchanged.
                if (!TextUtils.isEmpty(discountTag) && !couponCode.contains(discountTag)) {
                    couponCode = couponCode + discountTag;
                }
                AdminGqlPriceRulesHandler pricesRulesHandler = new AdminGqlPriceRulesHandler(fragment.activity.getApplicationContext(), couponCode);
                String finalCouponCode = couponCode;
                // The query runs on the io scheduler and the result is delivered on the main
                // thread, because the subscriber touches views.
                pricesRulesHandler.queryDiscountCodes()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new CouponApplySubscriber(this, finalCouponCode, discountTag));
            }
        } catch (Exception e) {}
    }
}
