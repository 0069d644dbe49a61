/*
 * Validates the coupon code typed in the shipping screen's dialog and, when it passes, hands it to
 * the activity as an apply request. The code is trimmed first. An empty code or a missing network
 * shows a styled error on the input layout and sends nothing. Otherwise the error is cleared, the
 * progress layout replaces the apply button, the field is locked, and the activity's sendMessage
 * carries the request. Any exception is reported through ErrorReportTask instead of being thrown.
 */
package obvirio.android.app.activities;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;

import obvirio.android.app.view.ErrorSpan;

/**
 * Applies the discount code typed in the coupon dialog of the shipping screen.
 */
class ShippingCouponClickListener implements View.OnClickListener {
    /**
     * Views of the coupon dialog, kept so that a click can read the code and switch the dialog
     * between its input and waiting states.
     */
    final ShippingChargesActivity activity;
    final EditText codeField;
    final TextInputLayout inputLayout;
    final RelativeLayout progressLayout;
    final TextView applyButton;

    ShippingCouponClickListener(ShippingChargesActivity activity, EditText codeField, TextInputLayout inputLayout,
            RelativeLayout progressLayout, TextView applyButton) {
        this.activity = activity;
        this.codeField = codeField;
        this.inputLayout = inputLayout;
        this.progressLayout = progressLayout;
        this.applyButton = applyButton;
    }

    @Override
    public void onClick(View view) {
        try {
            // Trimming makes a code of only spaces count as empty, and it keeps leading and
            // trailing spaces out of the request.
            String code = codeField.getText().toString().trim();
            if (code.isEmpty()) {
                SpannableString span = new SpannableString(activity.getString(R.string.offer_empty_coupon));
                // The span runs from 0 to the message length, so the whole error text gets the
                // ErrorSpan built with AppConfig's default typeface.
                span.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputLayout.setErrorEnabled(true);
                inputLayout.setError(span);
            } else if (!activity.appConfigManager.isNetworkAvailable()) {
                SpannableString span = new SpannableString(activity.getString(R.string.internet_unavailble));
                span.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputLayout.setErrorEnabled(true);
                inputLayout.setError(span);
            } else {
                // Both the text and the enabled flag are reset so that an error from an earlier
                // attempt disappears.
                inputLayout.setError("");
                inputLayout.setErrorEnabled(false);
                progressLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                // With the apply button hidden and the field disabled, the same code cannot be
                // sent a second time while this request runs.
                codeField.setEnabled(false);
                Bundle bundle = new Bundle();
                bundle.putSerializable("TAG", activity.getString(R.string.tag_apply));
                bundle.putString(activity.getString(R.string.tag_code), code);
                // The bundle carries the apply tag and the trimmed code under the tag_code key; 35
                // is passed as is to the activity's sendMessage.
                activity.sendMessage(35, bundle);
            }
        } catch (Exception ex) {
            // Any failure in this click ends here and is reported with this class's simple name,
            // so nothing is thrown back to the caller.
            new ErrorReportTask(activity, ex, "YOUR_APP_ID", "YOUR_APP_SECRET", ShippingCouponClickListener.class.getSimpleName()).execute();
        }
    }
}
