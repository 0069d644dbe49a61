/*
 * Opens an AddressFormSheet from the checkout screen, tagging it with the source screen and
 * passing the guest email when one exists.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

class GuestEmailClickListener implements View.OnClickListener {
    final CheckoutFragment owner;

    GuestEmailClickListener(CheckoutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AddressFormSheet sheet = new AddressFormSheet();
        Bundle bundle = new Bundle();
        // TextUtils.isEmpty covers both null and empty, so the sheet gets no email key rather than
        // a blank one.
        if (!TextUtils.isEmpty(owner.guestEmail))
            bundle.putString(owner.getString(R.string.guest_email), owner.guestEmail);
        bundle.putString("source_screen", "checkout_shipping_page");
        sheet.setArguments(bundle);
        sheet.show(owner.activity.getSupportFragmentManager(), sheet.getTag());
    }
}
