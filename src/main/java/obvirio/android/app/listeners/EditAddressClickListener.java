/*
 * Opens the address edit form for one row of the address sheet. It dismisses the
 * AddressBottomSheet, then shows a new AddressFormSheet. The form's arguments carry an edit tag,
 * the address at the stored position, the guest email when set, and a source screen mapped from
 * the sheet's own.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

class EditAddressClickListener implements View.OnClickListener {
    final AddressBottomSheet.AddressAdapter holder;
    final int position;

    EditAddressClickListener(AddressBottomSheet.AddressAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.holder.owner.dismiss();
        AddressFormSheet addressFormSheet = new AddressFormSheet();
        Bundle bundle = new Bundle();
        // The guest email is passed only when it is non-empty.
        if (!TextUtils.isEmpty(this.holder.owner.guestEmail)) {
            bundle.putString(this.holder.owner.getString(R.string.guest_email), this.holder.owner.guestEmail);
        }
        if (!TextUtils.isEmpty(this.holder.owner.sourceScreen)) {
            // Checkout credit card passes through unchanged, the two user profile screens map to
            // their update_address variants, and any other value adds no source_screen.
            switch (this.holder.owner.sourceScreen) {
                case "checkout_credit_card_page":
                    bundle.putString("source_screen", "checkout_credit_card_page");
                    break;
                case "user_profile_page":
                    bundle.putString("source_screen", "user_profile_page_update_address");
                    break;
                case "user_profile_page_35":
                    bundle.putString("source_screen", "user_profile_page_update_address_35");
                    break;
                default:
                    break;
            }
        }
        bundle.putString("TAG", this.holder.owner.getString(R.string.edit));
        // position is fixed at construction, so it must still point at the same address when the
        // click happens.
        bundle.putParcelable(this.holder.owner.getString(R.string.address_model), (Parcelable) this.holder.addresses.get(position));
        addressFormSheet.setArguments(bundle);
        addressFormSheet.show(this.holder.owner.activity.getSupportFragmentManager(), addressFormSheet.getTag());
    }
}
