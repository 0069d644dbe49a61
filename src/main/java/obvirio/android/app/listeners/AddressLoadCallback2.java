/*
 * Handles a request reply for the address bottom sheet held by the listener that owns this
 * callback. Success closes the progress dialog and reloads the addresses from the session cache
 * into the adapter. It then either selects the first address again or, when none remain, dismisses
 * the sheet and reports a result key chosen from the sheet's source screen. Failure closes the
 * dialog and shows the error text as a short toast.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.AddressModel;

class AddressLoadCallback2 implements ResponseListener {
    final DeleteAddressClickListener owner;

    AddressLoadCallback2(DeleteAddressClickListener deleteAddressClickListener) {
        owner = deleteAddressClickListener;
    }

    @Override
    public void onSuccess(Object object) {
        AddressBottomSheet sheet = owner.owner;
        if (!TextUtils.isEmpty(sheet.selectedAddressId) && sheet.selectedAddressId.equals(owner.address.getId())) {
            sheet.setCancelable(false);
        }
        sheet.progressDialog.dismiss();
        List<AddressModel> list = SessionCache.getInstance(sheet.activity).getAddresses();
        // A missing cache list is treated as empty, so the adapter and the size check below never
        // receive null.
        if (list == null) {
            list = new ArrayList<>();
        }
        sheet.adapter.setAddresses(list);
        if (list.size() == 0) {
            sheet.dismiss();
            // Example: a source of "user_profile_page_35" fails the first test and passes the
            // second, so it yields that key; an empty or unknown source falls through to the
            // shipping-page key.
            if (!TextUtils.isEmpty(sheet.sourceScreen) && sheet.sourceScreen.equals("user_profile_page")) {
                sheet.callback.onResult("user_profile_page", null);
            } else if (!TextUtils.isEmpty(sheet.sourceScreen) && sheet.sourceScreen.equals("user_profile_page_35")) {
                sheet.callback.onResult("user_profile_page_35", null);
            } else {
                sheet.callback.onResult("address_shipping_page_update_address", null);
            }
        } else {
            sheet.selectedAddress = list.get(0);
            sheet.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object object) {
        owner.owner.progressDialog.dismiss();
        // A null reply or one whose text is empty closes the dialog without a toast.
        if (object != null && !TextUtils.isEmpty(object.toString())) {
            Toast.makeText(owner.owner.activity, object.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
