/*
 * Opens the address form bottom sheet in edit mode from the profile page. It passes the customer's
 * current address as a parcelable under the address-model key, together with the source screen and
 * the localized edit label.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class EditAddressClickListener2 implements View.OnClickListener {
    final ProfileFragment fragment;

    EditAddressClickListener2(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        CrashReporter.recordError("ProPg-relative_edit_address_view-setOnClickListener");
        // Without a saved address the tap only records the breadcrumb and opens nothing.
        if (this.fragment.customer.address != null) {
            AddressFormSheet bottomSheetFragment = new AddressFormSheet();
            Bundle bundle = new Bundle();
            bundle.putString("source_screen", "user_profile_page");
            bundle.putString("TAG", this.fragment.getString(R.string.edit));
            bundle.putParcelable(this.fragment.getString(R.string.address_model), this.fragment.customer.address);
            bottomSheetFragment.setArguments(bundle);
            bottomSheetFragment.show(this.fragment.activity.getSupportFragmentManager(), bottomSheetFragment.getTag());
        }
    }
}
