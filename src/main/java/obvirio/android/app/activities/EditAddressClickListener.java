/*
 * Opens EditAddressActivity in edit mode for the address at a fixed adapter position. With no
 * guest email, the address is passed through SessionCache's selected address. For a guest, it
 * travels as a Parcelable extra together with the guest email. The screen is started for result
 * with request code 307, which tags the result that comes back.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.SessionCache;
import obvirio.android.app.util.CrashReporter;

class EditAddressClickListener implements View.OnClickListener {
    final MyAddressesActivity.AddressAdapter adapter;
    final int position;

    EditAddressClickListener(MyAddressesActivity.AddressAdapter addressAdapter, int position) {
        this.adapter = addressAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Leaves a breadcrumb through CrashReporter named after the activity tag.
        CrashReporter.recordError(adapter.activity.TAG
                + "edit_view-setOnClickListener");

        Intent intent = new Intent(adapter.activity, EditAddressActivity.class);
        intent.putExtra("TAG", adapter.activity.getString(R.string.edit));

        // TextUtils.isEmpty is true for both null and "", so either counts as a signed-in user.
        if (TextUtils.isEmpty(adapter.activity.guestEmail)) {
            SessionCache.getInstance(adapter.activity)
                    .setSelectedAddress(adapter.addresses.get(position));
        } else {
            intent.putExtra(adapter.activity.getString(R.string.address_model),
                    (android.os.Parcelable) adapter.addresses.get(position));
            intent.putExtra(adapter.activity.getResources().getString(R.string.guest_email),
                    adapter.activity.guestEmail);
        }
        adapter.activity.startActivityForResult(intent, 307);
        adapter.activity.overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }
}
