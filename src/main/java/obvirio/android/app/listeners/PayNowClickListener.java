/*
 * Validates the card payment form of the address selection fragment and, if it passes, places the
 * order. Fields are checked in a fixed order: card number, card length, first name, last name,
 * expiry, CVV presence and CVV length. The first failure sets an error on its layout and returns.
 * On success, a CreditCard is serialised with Gson into a bundle, the progress dialog is shown,
 * and a CartCheckout is started with a shipping address, reporting back through CheckoutCallback2.
 * Any exception closes the progress dialog and abandons the attempt.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import com.google.gson.Gson;
import com.mikelau.croperino.R;
import com.shopify.buy3.CreditCard;

import ecommerce.plobalapps.shopify.checkout.CartCheckout;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.view.ErrorSpan;

class PayNowClickListener implements View.OnClickListener {
    final ErrorSpan errorSpan;
    final AddressSelectionFragment fragment;

    PayNowClickListener(AddressSelectionFragment paymentFragment, ErrorSpan span) {
        this.fragment = paymentFragment;
        this.errorSpan = span;
    }

    @Override
    public void onClick(View view) {
        try {
            CrashReporter.recordError("CredPg-pay_now_click_listener");
            SpannableString spannableString;
            // CVV and card number are trimmed once here. The card number string is both
            // length-checked and passed to CreditCard.
            String trim = this.fragment.cvvInput.getText().toString().trim();
            String obj = this.fragment.cardNumberInput.getText().toString().trim();
            if (this.fragment.isInvalid(this.fragment.cardNumberInput)) {
                this.fragment.cardNumberLayout.setErrorEnabled(true);
                spannableString = new SpannableString(this.fragment.getString(R.string.please_enter_a_valid_card_number));
                spannableString.setSpan(this.errorSpan, 0, spannableString.length(), 33);
                this.fragment.cardNumberLayout.setError(spannableString);
                return;
            } else if (obj.length() > 19) {
                this.fragment.cardNumberLayout.setErrorEnabled(true);
                spannableString = new SpannableString(this.fragment.getString(R.string.invalid_card_number));
                spannableString.setSpan(this.errorSpan, 0, spannableString.length(), 33);
                this.fragment.cardNumberLayout.setError(spannableString);
                return;
            } else if (this.fragment.isInvalid(this.fragment.firstNameInput)) {
                // Each step clears only the error of the step checked before it. Errors on other
                // fields can stay visible until the success path clears all five layouts.
                this.fragment.cardNumberLayout.setErrorEnabled(false);
                this.fragment.cardNumberLayout.setError("");
                this.fragment.firstNameLayout.setErrorEnabled(true);
                spannableString = new SpannableString(this.fragment.getString(R.string.field_required_first_name));
                spannableString.setSpan(this.errorSpan, 0, spannableString.length(), 33);
                this.fragment.firstNameLayout.setError(spannableString);
                this.fragment.firstNameInput.requestFocus();
                return;
            } else if (this.fragment.isInvalid(this.fragment.lastNameInput)) {
                this.fragment.firstNameLayout.setErrorEnabled(false);
                this.fragment.firstNameLayout.setError("");
                this.fragment.lastNameLayout.setErrorEnabled(true);
                spannableString = new SpannableString(this.fragment.getString(R.string.field_required_last_name));
                spannableString.setSpan(this.errorSpan, 0, spannableString.length(), 33);
                this.fragment.lastNameLayout.setError(spannableString);
                this.fragment.lastNameInput.requestFocus();
                return;
            } else if (this.fragment.isInvalid(this.fragment.expiryInput)) {
                this.fragment.expiryLayout.setErrorEnabled(true);
                spannableString = new SpannableString(this.fragment.getString(R.string.please_enter_valid_month_year));
                spannableString.setSpan(this.errorSpan, 0, spannableString.length(), 33);
                this.fragment.expiryLayout.setError(spannableString);
                return;
            } else if (this.fragment.isInvalid(this.fragment.cvvInput)) {
                this.fragment.lastNameLayout.setErrorEnabled(false);
                this.fragment.lastNameLayout.setError("");
                spannableString = new SpannableString(this.fragment.getString(R.string.error_email_required));
                spannableString.setSpan(this.errorSpan, 0, spannableString.length(), 33);
                this.fragment.cvvLayout.setError(spannableString);
                this.fragment.cvvInput.requestFocus();
                return;
            } else if (trim.length() < 3 || trim.length() > 4) {
                spannableString = new SpannableString(this.fragment.getString(R.string.invalid_cvv));
                spannableString.setSpan(this.errorSpan, 0, spannableString.length(), 33);
                this.fragment.cvvLayout.setError(spannableString);
                this.fragment.cvvInput.requestFocus();
                return;
            } else {
                this.fragment.cardNumberLayout.setErrorEnabled(false);
                this.fragment.cardNumberLayout.setError("");
                this.fragment.firstNameLayout.setErrorEnabled(false);
                this.fragment.firstNameLayout.setError("");
                this.fragment.lastNameLayout.setErrorEnabled(false);
                this.fragment.lastNameLayout.setError("");
                this.fragment.cvvLayout.setErrorEnabled(false);
                this.fragment.cvvLayout.setError("");
                this.fragment.expiryLayout.setErrorEnabled(false);
                this.fragment.expiryLayout.setError("");
                String trim2 = this.fragment.firstNameInput.getText().toString().trim();
                String trim3 = this.fragment.lastNameInput.getText().toString().trim();
                // The expiry is expected as MM/YY, so "12/34" gives month "12" and year "2034"
                // after the "20" prefix. Text without a slash makes split[1] throw, which lands in
                // the catch below.
                String[] split = this.fragment.expiryInput.getText().toString().split("/");
                String str = split[0];
                String str2 = "20" + split[1];
                // The arguments are, in order, number, first name, last name, month, year and CVV.
                CreditCard creditCard = new CreditCard(obj, trim2, trim3, str, str2, trim);
                Gson gson = new Gson();
                Bundle bundle = new Bundle();
                // The bundle carries the action tag from R.string.add and the card as JSON under
                // the tag_model_json key.
                bundle.putString("TAG", this.fragment.getString(R.string.add));
                bundle.putString(this.fragment.getString(R.string.tag_model_json), gson.toJson(creditCard));
                this.fragment.progressDialog.show();
                // The checkout's current shipping address is the default. It is replaced by the
                // resolved selected address only when useDefaultAddress is false and a selection
                // exists.
                Checkout.Address2 o = SDKUtility.getInstance(this.fragment.context.getApplicationContext()).getCheckoutNew().shippingAddress;
                if (!(this.fragment.useDefaultAddress || this.fragment.selectedAddress == null)) {
                    o = this.fragment.resolveAddress(this.fragment.selectedAddress);
                }
                CartCheckout cartCheckout = new CartCheckout(-1, null, this.fragment.context.getApplicationContext(), bundle, o, new CheckoutCallback2(this));
                // placeOrder runs before submitPayment is called. Its outcome goes to
                // CheckoutCallback2, which closes the progress dialog.
                cartCheckout.placeOrder();
                this.fragment.submitPayment();
                return;
            }
        } catch (Exception e) {
            // Any exception in validation, parsing or order placement ends here, closing the
            // progress dialog.
            this.fragment.progressDialog.dismiss();
            return;
        }

    }
}
