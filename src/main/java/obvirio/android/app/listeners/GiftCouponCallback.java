/*
 * Receives the result of a gift-coupon request started by GiftCouponApplyListener and updates the
 * CheckoutSummaryFragment reached through owner.owner. On success it rebinds products and order
 * details, refreshes, closes the coupon dialog, and asks the fragment's callback to follow the
 * shipping-update link. On failure it refreshes and either shows the error on the code field or
 * closes the dialog when there is no message. It then restores the button and re-enables the
 * field.
 */
package obvirio.android.app.listeners;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.listener.ResponseListener;

import obvirio.android.app.view.ErrorSpan;

class GiftCouponCallback implements ResponseListener{

    final GiftCouponApplyListener owner;

    GiftCouponCallback(GiftCouponApplyListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        owner.owner.bindProducts();
        owner.owner.displayOrderDetails();
        owner.owner.callback.onRefresh();
        if(owner.owner.dialog != null){
            owner.owner.dialog.dismiss();
        }
        owner.owner.callback.onLink("address_shipping_page_update_shipping", "");
    }

    @Override
    public void onFailure(Object error) {
        owner.owner.callback.onRefresh();

        if (error != null && !TextUtils.isEmpty(error.toString())) {
                String errorMessage = error.toString();

                if (!TextUtils.isEmpty(errorMessage)) {
                    if (owner.codeLayout != null) {
                        SpannableString messageString = new SpannableString(errorMessage);

                        messageString.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, messageString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        owner.codeLayout.setError(messageString);
                        owner.codeLayout.setErrorEnabled(true);

                    }
                }

        } else if(owner.owner.dialog != null){
            // An error with no text closes the dialog instead of showing an empty message.
            owner.owner.dialog.dismiss();
        }

        // These three lines run for every failure, with or without text, and reverse the lock set
        // before the request.
        owner.progressLayout.setVisibility(View.GONE);
        owner.proceedButton.setVisibility(View.VISIBLE);
        owner.codeField.setEnabled(true);

    }
}
