/*
 * Checks a coupon code typed on the payment screen. If a code is present and the device is online,
 * it locks the input, shows a progress view in place of the apply button and posts message 45 with
 * the code to the activity. An empty field or an offline device is reported instead as a styled
 * error on the text input layout. This listener never unlocks the input, button or progress view
 * again once a request is sent.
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
import obvirio.android.app.view.ErrorSpan;

class ApplyPromoClickListener implements View.OnClickListener {

    final PaymentOptionsActivity activity;
    final EditText input;
    final TextInputLayout inputLayout;
    final RelativeLayout progressLayout;
    final TextView applyButton;

    ApplyPromoClickListener(PaymentOptionsActivity activity, EditText input, TextInputLayout inputLayout, RelativeLayout progressLayout, TextView applyButton) {
        this.activity = activity;
        this.input = input;
        this.inputLayout = inputLayout;
        this.progressLayout = progressLayout;
        this.applyButton = applyButton;
    }

    @Override
    public void onClick(View v) {
        // Because of the trim, a code made only of spaces counts as empty.
        String coupon_code = input.getText().toString().trim();
        if (coupon_code.isEmpty()) {
            inputLayout.setErrorEnabled(true);
            // The error text is wrapped in an ErrorSpan over its whole length, so it is drawn with
            // the app's default typeface.
            SpannableString s = new SpannableString(activity.getString(R.string.enter_code));
            s.setSpan(new ErrorSpan(AppConfig.defaultTypeface),
                    0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputLayout.setError(s);
        } else {
            if (!activity.appConfigManager.isConnected()) {
                inputLayout.setErrorEnabled(true);
                SpannableString s = new SpannableString(activity.getString(R.string.internet_unavailble));
                s.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputLayout.setError(s);
            } else {
                // Any earlier error is cleared before the request goes out, so it does not stay
                // visible during loading.
                inputLayout.setErrorEnabled(false);
                inputLayout.setError("");
                progressLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                input.setEnabled(false);
                Bundle bundle = new Bundle();
                bundle.putSerializable("TAG", activity.getString(R.string.tag_apply));
                bundle.putString(activity.getString(R.string.tag_code), coupon_code);
                activity.sendMessage(45, bundle);

            }
        }

    }
}
