/*
 * Confirm-button listener in CheckoutSummaryFragment that sends a coupon removal for tagCode
 * through CouponRemover. RemoveTagCallback gets the request bundle and the dialog so it can reuse
 * the bundle and dismiss the dialog once a result arrives.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.checkout.CouponRemover;

class RemoveTagDialogListener implements DialogInterface.OnClickListener{
    final CheckoutSummaryFragment fragment;
    final String tagCode;

    RemoveTagDialogListener(final CheckoutSummaryFragment fragment,final String tagCode){
       this.fragment=fragment;
       this.tagCode=tagCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            Bundle bundle = new Bundle();
            // TAG holds the remove action string, and the code is stored under the key from the
            // tag_code resource.
            bundle.putSerializable("TAG", fragment.getString(R.string.remove));
            bundle.putString(fragment.getString(R.string.tag_code), tagCode);
            CouponRemover couponRemover = new CouponRemover(-1, null, fragment.activity.getApplicationContext(), bundle, new RemoveTagCallback(this,bundle,dialogInterface));
            // Any exception from building or sending the request is dropped without a message.
            couponRemover.removeCoupon();

        } catch (Exception ex) {
        }
    }
}
