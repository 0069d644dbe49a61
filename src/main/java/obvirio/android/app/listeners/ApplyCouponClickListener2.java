/*
 * Validates the summary screen's coupon code and, when it passes, applies it to the checkout
 * through DiscountCodeApplier. It reuses the owner, code field, layout, progress layout and
 * proceed button fields of GiftCouponApplyListener and overrides only onClick. The result goes to
 * a GiftCouponCallback built on this listener. An empty code or no connection shows a styled error
 * and starts no request.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.checkout.DiscountCodeApplier;

import privaza.android.baselib.analytics.AppConfig;

import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.view.ErrorSpan;

/**
 * The summary's coupon dialog: applies the typed code to the checkout as a discount code (the gift card dialog's
 * GiftCouponApplyListener appends it as a gift card); the result reaches the same callback.
 */
class ApplyCouponClickListener2 extends GiftCouponApplyListener {

    ApplyCouponClickListener2(CheckoutSummaryFragment owner, EditText codeField, TextInputLayout codeLayout, RelativeLayout progressLayout, TextView proceedButton) {
        super(owner, codeField, codeLayout, progressLayout, proceedButton);
    }

    @Override
    public void onClick(View v) {
        // Each tap is recorded through CrashReporter with the owner's logTag prefix before any
        // check runs.
        CrashReporter.recordError(owner.logTag + "showApplyCouponDialog-tv_proceed_button");
        String textToPass = codeField.getText().toString().trim();

        // The code was trimmed above, so whitespace alone counts as empty here.
        if (textToPass.isEmpty()) {
            codeLayout.setErrorEnabled(true);
            SpannableString messageString = new SpannableString(owner.getString(R.string.please_enter_coupon_code));
            messageString.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, messageString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            codeLayout.setError(messageString);

        } else if (!owner.networkChecker.isConnected()) {
            codeLayout.setErrorEnabled(true);
            SpannableString messageString = new SpannableString(owner.getString(R.string.internet_unavailble));
            messageString.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, messageString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            codeLayout.setError(messageString);
        } else {
            // The earlier error is cleared, then the proceed button is swapped for the progress
            // layout and the field is locked while the request runs.
            codeLayout.setErrorEnabled(false);
            codeLayout.setError("");

            progressLayout.setVisibility(View.VISIBLE);
            proceedButton.setVisibility(View.GONE);
            codeField.setEnabled(false);

            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG", owner.getString(R.string.tag_apply));
            bundle.putString(owner.getString(R.string.tag_code), textToPass);

            // -1 and null are passed as is; the bundle carries the apply tag and the code, and
            // loadCheckout starts the request.
            new DiscountCodeApplier(-1, null, owner.activity.getApplicationContext(), bundle, new GiftCouponCallback(this)).loadCheckout();
        }
    }
}
