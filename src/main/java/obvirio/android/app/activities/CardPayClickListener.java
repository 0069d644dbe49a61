/*
 * Validates the card payment form when pay is tapped, checking fields in a fixed order and
 * stopping at the first problem. Card number, CVV and name problems show on their input layouts,
 * and zip problems show as toasts. When every check passes, all field errors are cleared. A
 * CreditCard is then built from the inputs, turned into JSON with Gson and sent as message code
 * 46, after which Facebook events are flushed and the progress dialog is shown.
 */
package obvirio.android.app.activities;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import com.google.gson.Gson;
import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.ErrorReportTask;
import obvirio.android.app.util.CrashReporter;

class CardPayClickListener implements View.OnClickListener {
    final CardDetailsActivity activity;

    CardPayClickListener(CardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            CrashReporter.recordError("CredPg-pay_now_click_listener");
            // The zip is read before any check, but it is only used in the length check further
            // down.
            String zip = activity.billingZipInput.getText().toString().trim();
            String cardNumber = activity.cardNumberInput.getText().toString().trim();
            if (activity.isFieldEmpty(activity.cardNumberInput)) {
                activity.cardNumberLayout.setErrorEnabled(true);
                SpannableString spanString = new SpannableString(activity.getString(R.string.please_enter_your_card_number));
                spanString.setSpan(activity.configHelper, 0, spanString.length(), 33);
                activity.cardNumberLayout.setError(spanString);
                return;
            }
            // Only an upper bound is applied here: a trimmed number of 20 or more characters is
            // rejected, and any non-empty shorter one passes.
            if (cardNumber.length() > 19) {
                activity.cardNumberLayout.setErrorEnabled(true);
                SpannableString spanString = new SpannableString(activity.getString(R.string.please_enter_valid_card_number));
                spanString.setSpan(activity.configHelper, 0, spanString.length(), 33);
                activity.cardNumberLayout.setError(spanString);
                return;
            }
            if (activity.isFieldEmpty(activity.cvvInput)) {
                // Reaching this check means the card number passed, so its earlier error is
                // cleared before the CVV error is shown.
                activity.cardNumberLayout.setErrorEnabled(false);
                activity.cardNumberLayout.setError("");
                activity.cvvLayout.setErrorEnabled(true);
                SpannableString spanString = new SpannableString(activity.getString(R.string.please_enter_your_card_cvv));
                spanString.setSpan(activity.configHelper, 0, spanString.length(), 33);
                activity.cvvLayout.setError(spanString);
                activity.cvvInput.requestFocus();
                return;
            }

            if (activity.isFieldEmpty(activity.cardNameInput)) {
                // Each later check clears the error of the field before it, since that field must
                // have passed to get here.
                activity.cvvLayout.setErrorEnabled(false);
                activity.cvvLayout.setError("");
                activity.nameLayout.setErrorEnabled(true);
                SpannableString spanString = new SpannableString(activity.getString(R.string.please_enter_your_cardholdername));
                spanString.setSpan(activity.configHelper, 0, spanString.length(), 33);
                activity.nameLayout.setError(spanString);
                activity.cardNameInput.requestFocus();
                return;
            }

            if (activity.isFieldEmpty(activity.billingZipInput)) {
                activity.nameLayout.setErrorEnabled(false);
                activity.nameLayout.setError("");
                activity.showToast(activity.getString(R.string.please_enter_your_billing_zipcode));
                activity.billingZipInput.requestFocus();
                return;
            }
            // Only a trimmed zip of 3 or 4 characters is accepted; for example, 5 characters shows
            // the invalid-zip toast.
            if (zip.length() < 3 || zip.length() > 4) {
                activity.showToast(activity.getString(R.string.please_enter_a_valid_billing_zipcode));
                return;
            }

            activity.cardNumberLayout.setErrorEnabled(false);
            activity.cardNumberLayout.setError("");
            activity.cvvLayout.setErrorEnabled(false);
            activity.cvvLayout.setError("");
            activity.nameLayout.setErrorEnabled(false);
            activity.nameLayout.setError("");
            String cvv = activity.cvvInput.getText().toString().trim();
            String cardHolderName = activity.cardNameInput.getText().toString().trim();
            // Spinner positions start at 0, so position 0 becomes month 1 and position 11 becomes
            // month 12.
            String month = String.valueOf((int) (activity.monthSpinner.getSelectedItemPosition() + 1));
            String year = activity.yearSpinner.getSelectedItem().toString().trim();
            // Keeps the last two characters of the year; Math.max stops a one-character value from
            // giving a negative start index.
            String yearLastTwoDigits = year.substring(Math.max(year.length() - 2, 0));
            com.shopify.buy3.CreditCard cardModel = new com.shopify.buy3.CreditCard(cardNumber, cardHolderName, "", month, yearLastTwoDigits, cvv);
            String cardJson = new Gson().toJson(cardModel);
            Bundle bundle = new Bundle();
            bundle.putString("TAG", activity.getString(R.string.add));
            bundle.putString(activity.getString(R.string.tag_model_json), cardJson);
            activity.sendMessage(46, bundle);
            activity.flushFacebookEvents();
            activity.progressDialog.show();
        } catch (Exception e) {
            // An exception anywhere above is reported with the activity's simple class name, and
            // the progress dialog is not shown.
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_KEY",
                    activity.getClass().getSimpleName()).execute();
        }

    }
}
