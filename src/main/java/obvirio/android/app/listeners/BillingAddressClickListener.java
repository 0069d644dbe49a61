/*
 * Switches the address screen into separate-billing mode when clicked. It hides the
 * same-as-shipping row and the hint, updates the toggle text and shows the billing form.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

class BillingAddressClickListener implements View.OnClickListener {
    final AddressSelectionFragment owner;

    BillingAddressClickListener(AddressSelectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before the form is shown, so the fragment's state already reflects the
        // choice.
        owner.useDifferentBilling = true;
        owner.sameAsShippingLayout.setVisibility(View.GONE);
        owner.billingToggleText.setText(owner.getString(R.string.use_different_billing_address));
        owner.billingHintLayout.setVisibility(View.GONE);
        owner.showBillingForm();
    }
}
