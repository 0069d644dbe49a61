/*
 * Click listener in AddressBottomSheet's adapter that closes the sheet and opens a new
 * AddressFormSheet. The form's arguments carry the guest email and a source screen mapped from the
 * sheet's own value. owner.owner is the enclosing AddressBottomSheet.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

class ProfileSheetClickListener implements View.OnClickListener {
    final AddressBottomSheet.AddressAdapter owner;

    ProfileSheetClickListener(final AddressBottomSheet.AddressAdapter owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(View view) {
        owner.owner.dismiss();
        AddressFormSheet formSheet = new AddressFormSheet();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(owner.owner.guestEmail)) {
            // The guest email is stored under the key from the guest_email resource, and only when
            // it is not empty.
            bundle.putString(owner.owner.getString(R.string.guest_email), owner.owner.guestEmail);
        }
        if (!TextUtils.isEmpty(owner.owner.sourceScreen)) {
            // The two profile values map to their update_address forms, for example
            // user_profile_page_35 becomes user_profile_page_update_address_35. The checkout page
            // passes through unchanged, and any other value adds no source_screen.
            switch (owner.owner.sourceScreen) {
                case "user_profile_page":
                    bundle.putString("source_screen", "user_profile_page_update_address");
                    break;
                case "checkout_credit_card_page":
                    bundle.putString("source_screen", "checkout_credit_card_page");
                    break;
                case "user_profile_page_35":
                    bundle.putString("source_screen", "user_profile_page_update_address_35");
                    break;
                default:
                    break;
            }
        }
        // The arguments are set before show so the new sheet already has them when it is created.
        formSheet.setArguments(bundle);
        formSheet.show(owner.owner.activity.getSupportFragmentManager(), formSheet.getTag());
    }
}
