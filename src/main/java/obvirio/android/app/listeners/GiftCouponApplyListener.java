/*
 * Apply-button handler for the gift-coupon dialog of CheckoutSummaryFragment. It validates the
 * trimmed code and shows an inline error on the input layout when the code is empty or the device
 * is offline. Otherwise it clears the error, swaps the button for a progress view, locks the
 * field, and sends the code to DiscountCodeApplier2 with a GiftCouponCallback. The callback undoes
 * this lock on failure, so the progress, button and field states set here must stay in step with
 * it.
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

import ecommerce.plobalapps.shopify.checkout.DiscountCodeApplier2;

import privaza.android.baselib.analytics.AppConfig;

import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.view.ErrorSpan;

class GiftCouponApplyListener implements View.OnClickListener{

    final EditText codeField;
    final TextInputLayout codeLayout;
    final RelativeLayout progressLayout;
    final TextView proceedButton;
    final CheckoutSummaryFragment owner;

    GiftCouponApplyListener(CheckoutSummaryFragment owner, EditText codeField, TextInputLayout codeLayout, RelativeLayout progressLayout, TextView proceedButton) {
        this.owner = owner;
        this.codeField = codeField;
        this.codeLayout = codeLayout;
        this.progressLayout = progressLayout;
        this.proceedButton = proceedButton;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError(owner.logTag + "showGiftCouponDialog-tv_proceed_button");
        // Trimming makes input of only spaces count as empty: "  " fails the first check, and "
        // SAVE10 " is sent as "SAVE10".
        String textToPass = codeField.getText().toString().trim();

        if (textToPass.isEmpty()) {
            codeLayout.setErrorEnabled(true);
            SpannableString messageString = new SpannableString(owner.getString(R.string.please_enter_coupon_code));
            // The ErrorSpan covers the whole message, so the entire error text uses the app's
            // default typeface.
            messageString.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, messageString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            codeLayout.setError(messageString);

        } else if (!owner.networkChecker.isConnected()) {
            codeLayout.setErrorEnabled(true);
            SpannableString messageString = new SpannableString(owner.getString(R.string.internet_unavailble));
            messageString.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, messageString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            codeLayout.setError(messageString);
        } else {
            // The old error is cleared before the request so it does not stay visible while the
            // request runs.
            codeLayout.setErrorEnabled(false);
            codeLayout.setError("");

            progressLayout.setVisibility(View.VISIBLE);
            proceedButton.setVisibility(View.GONE);
            codeField.setEnabled(false);

            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG",owner.getString(R.string.tag_apply));
            bundle.putString(owner.getString(R.string.tag_code),textToPass);

            new DiscountCodeApplier2(-1,null, owner.activity.getApplicationContext(),bundle,new GiftCouponCallback(this)).applyCoupon();

        }
    }
}
