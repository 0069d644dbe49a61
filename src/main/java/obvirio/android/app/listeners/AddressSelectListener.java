/*
 * Confirms the address picked in the bottom sheet. The sheet is dismissed in every case, and its
 * callback is notified only when a pick counts as a change. The result key depends on the sheet's
 * source screen: the credit-card page gets a billing-address update, and every other caller gets a
 * shipping-address update.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;

class AddressSelectListener implements View.OnClickListener {
    final AddressBottomSheet dialog;

    AddressSelectListener(AddressBottomSheet addressBottomSheet) {
        this.dialog = addressBottomSheet;
    }

    @Override
    public void onClick(View view) {
        // A pick counts as a change when the sheet was opened without an address id, or when the
        // chosen address has a different id. An equal id just closes the sheet and reports
        // nothing.
        if (TextUtils.isEmpty(this.dialog.selectedAddressId) || !this.dialog.selectedAddressId.equals(
                this.dialog.selectedAddress.getId())) {
            this.dialog.dismiss();
            // Only the exact source value "checkout_credit_card_page" routes the result as a
            // billing address. An empty or different source falls through to the shipping key.
            if (TextUtils.isEmpty(this.dialog.sourceScreen) || !this.dialog.sourceScreen.equals(
                    "checkout_credit_card_page")) {
                if (!TextUtils.isEmpty(this.dialog.guestEmail)) {
                    this.dialog.callback.onResult("address_shipping_page_update_address",
                            this.dialog.selectedAddress);
                } else {
                    this.dialog.callback.onResult("address_shipping_page_update_address",
                            this.dialog.selectedAddress);
                }
            } else {
                this.dialog.callback.onResult("credit_card_page_update_billing_address",
                        this.dialog.selectedAddress);
            }
        } else {
            this.dialog.dismiss();
        }
    }
}
