/*
 * Handles the server reply to an address update or add from an AddressFormSheet. It picks the
 * success toast by the sheet's editMode and forwards a value to the sheet's listener under a key
 * decided by sourceScreen. In every branch the server result is passed when it is non-null, and
 * the locally held address otherwise, so the listener receives an Object and must handle both
 * kinds. On error, text containing access-denied triggers a logout broadcast and a forced
 * session-expired dialog; any other text is shown as a toast.
 */
package obvirio.android.app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.AddressModel;

class AddressUpdateCallback implements ResponseListener{

    final AddressModel address;
    final AddressFormSheet owner;

    AddressUpdateCallback(AddressFormSheet owner, AddressModel address) {
        this.owner = owner;
        this.address = address;
    }

    @Override
    public void onSuccess(Object result) {
        owner.progressDialog.cancel();
        // editMode true shows the update message and false shows the add message, so one callback
        // serves both flows.
        owner.showToast(owner.getResources().getString(owner.editMode ? R.string.address_update_msg : R.string.address_add_message));

        // Credit-card checkout maps to a fixed billing key. The profile branches below instead
        // pass sourceScreen itself through as the key, so the listener sees, for example,
        // "user_profile_page_35" unchanged.
        if(!TextUtils.isEmpty(this.owner.sourceScreen)&&this.owner.sourceScreen.equals("checkout_credit_card_page")){
            if (result!=null) {
                this.owner.listener.onResult("credit_card_page_update_billing_address", result);
            }else{
                this.owner.listener.onResult("credit_card_page_update_billing_address",address);
            }
        }else if(!TextUtils.isEmpty(this.owner.sourceScreen)&&(this.owner.sourceScreen.equals("user_profile_page")
          ||this.owner.sourceScreen.equals("user_profile_page_update_address"))){
            // Reached for "user_profile_page" or "user_profile_page_update_address"; the key
            // echoed back is whichever of the two was set.
            if (result!=null) {
                this.owner.listener.onResult(this.owner.sourceScreen, result);
            }else{
                this.owner.listener.onResult(this.owner.sourceScreen,address);
            }
        }else if(!TextUtils.isEmpty(this.owner.sourceScreen)&&(this.owner.sourceScreen.equals("user_profile_page_35")
          )){
            if (result!=null) {
                this.owner.listener.onResult(this.owner.sourceScreen, result);
            }else{
                this.owner.listener.onResult(this.owner.sourceScreen,address);
            }
        }else if(!TextUtils.isEmpty(this.owner.sourceScreen)&&(this.owner.sourceScreen.equals("user_profile_page_update_address_35")
            )){
            if (result!=null) {
                this.owner.listener.onResult(this.owner.sourceScreen, result);
            }else{
                this.owner.listener.onResult(this.owner.sourceScreen,address);
            }
        }else{
            // Any other sourceScreen, including null or empty, ends up with the shipping-page key.
            if (result!=null) {
                this.owner.listener.onResult("address_shipping_page_update_address", result);
            }else{
                this.owner.listener.onResult("address_shipping_page_update_address",address);
            }

        }
        // The listener is always called before the sheet is dismissed.
        owner.dismiss();
    }

    @Override
    public void onError(Object error) {
        owner.progressDialog.cancel();

        if (error != null) {
            if (!TextUtils.isEmpty(error.toString())) {
                String errorMessage = error.toString();

                if(errorMessage.contains(owner.getString(R.string.tag_access_denied))){
                    Intent intent=new Intent("logout_broadcast");
                    owner.activity.sendBroadcast(intent);

                    AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
                    builder.setMessage(owner.getString(R.string.session_expire));

                    builder.setCancelable(false);
                    // Because the dialog cannot be cancelled, the only exit is
                    // LogoutDialogListener, which also closes the form sheet.
                    builder.setPositiveButton(owner.getString(R.string.Ok), new LogoutDialogListener(this));
                    AlertDialog alert11 = builder.create();
                    alert11.show();

                }else{
                    owner.showToast(errorMessage);
                }
            }
        }
    }
}
