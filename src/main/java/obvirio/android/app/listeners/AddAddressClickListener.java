/*
 * Opens the address form bottom sheet from the profile page when the add-address button is tapped,
 * after recording a breadcrumb, with the profile page named as the source screen.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class AddAddressClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    AddAddressClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        CrashReporter.recordError("ProPg-btn_add_address-setOnClickListener");
        AddressFormSheet bottomSheetFragment = new AddressFormSheet();
        Bundle bundle = new Bundle();
        bundle.putString("source_screen", "user_profile_page");
        // The TAG argument holds the localized add label, and the edit listener puts its edit
        // label under the same key.
        bundle.putString("TAG", this.fragment.getString(R.string.add));
        bottomSheetFragment.setArguments(bundle);
        bottomSheetFragment.show(this.fragment.activity.getSupportFragmentManager(), bottomSheetFragment.getTag());
    }
}
