package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.AddressModel;

class AddressListCallback2 implements ResponseListener {
    final AddressDialogCallbackHolder owner;

    AddressListCallback2(AddressDialogCallbackHolder addressDialogCallbackHolder) {
        this.owner = addressDialogCallbackHolder;
    }

    @Override
    public void onSuccess(Object object) {
        AddressBottomSheet sheet = owner.holder.sheet;
        sheet.progressDialog.cancel();
        if (object != null) {
            sheet.addresses = (ArrayList<AddressModel>) object;
            if (sheet.addresses != null && sheet.addresses.size() > 0) {
                if (!TextUtils.isEmpty(sheet.selectedAddressId) && sheet.selectedAddressId.equals(owner.holder.address.getId())) {
                    sheet.setCancelable(false);
                }
                sheet.selectedAddress = sheet.addresses.get(0);
                sheet.adapter = sheet.new AddressAdapter(sheet.addresses);
                sheet.addressList.setAdapter(sheet.adapter);
                sheet.addressList.setVisibility(View.VISIBLE);
                sheet.progressBar.setVisibility(View.GONE);
                return;
            }
            sheet.callback.onResult("address_shipping_page_update_address", null);
            sheet.dismiss();
        }
    }

    @Override
    public void onFailure(Object object) {
        owner.holder.sheet.progressDialog.cancel();
    }
}
