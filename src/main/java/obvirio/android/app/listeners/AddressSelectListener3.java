/*
 * Handles the tap that confirms a shipping choice in a bottom sheet. When online, it compares the
 * selected item's id with the current checkout id. If they differ, it asks the checkout fragment,
 * reached through the owning listener, to load shipping methods for the selection. If they match,
 * it only sets the behaviour flag back to true. Either way the sheet is then closed.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class AddressSelectListener3 implements View.OnClickListener {
    final CheckoutFragment.ShippingAdapter holder;
    final BottomSheetDialog dialog;
    final OrderSheetClickListener owner;

    AddressSelectListener3(OrderSheetClickListener sheetListener, CheckoutFragment.ShippingAdapter adapter, BottomSheetDialog bottomSheetDialog) {
        owner = sheetListener;
        holder = adapter;
        dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View v) {
        if (owner.parent.networkUtils.isConnected()) {
            owner.parent.hasBehaviour = false;
            if (!holder.selectedMethod.id.equals(owner.parent.sdkUtility.getCheckoutNew().checkout.id)) {
                // The spinner shows while both status texts are hidden, so only the loading state
                // is visible during the reload.
                owner.parent.progressBar.setVisibility(View.VISIBLE);
                owner.parent.loadingText.setVisibility(View.GONE);
                owner.parent.errorText.setVisibility(View.GONE);
                owner.parent.showShippingMethods(holder.selectedMethod);
            }
            else {
                owner.parent.hasBehaviour = true;
            }
            dialog.dismiss();
        }
        else {
            owner.parent.showToast(owner.parent.getString(R.string.check_internet));
        }
    }
}
