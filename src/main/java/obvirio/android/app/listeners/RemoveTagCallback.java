/*
 * ResponseListener for removing a coupon in CheckoutSummaryFragment, created by
 * RemoveTagDialogListener. On success it clears couponCode and changes the visibility of three
 * views. If the checkout needs shipping, it reloads rates through ShippingHandler and leaves the
 * refresh and the dialog to ShippingUpdateCallback. Otherwise it refreshes the summary and
 * dismisses the dialog itself. On failure it refreshes, then shows the error text, or dismisses
 * the dialog when there is no text.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.checkout.ShippingHandler;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import privaza.android.baselib.listener.ResponseListener;

class RemoveTagCallback implements ResponseListener {
    final RemoveTagDialogListener owner;
    final Bundle bundle;
    final DialogInterface dialog;

    RemoveTagCallback(final RemoveTagDialogListener owner,final Bundle bundle,final DialogInterface dialog) {
        this.owner=owner;
        this.bundle=bundle;
        this.dialog=dialog;
    }

    @Override
    public void onSuccess(Object data) {
        owner.fragment.couponCode = "";
        owner.fragment.binding.extraText.setVisibility(View.VISIBLE);
        owner.fragment.binding.imagePanel.setVisibility(View.GONE);
        owner.fragment.binding.menuButton.setVisibility(View.GONE);
        Checkout checkout = owner.fragment.sdkUtility.getCheckoutNew();
        // The current shippingLine is captured before the reload so ShippingUpdateCallback can
        // look for its handle among the new rates.
        Checkout.ShippingRate shippingRate = checkout.shippingLine;
        if (checkout.requiresShipping) {
            // Reload shipping rates to check that the selected one is still valid
            new ShippingHandler(-1, null, owner.fragment.activity.getApplicationContext(), owner.fragment.getString(R.string.list), bundle, new ShippingUpdateCallback(this,shippingRate)).loadShippingCharge();
        } else {
            // No shipping is needed, so the products and order details are rebound and the dialog
            // closes right away.
            owner.fragment.bindProducts();
            owner.fragment.displayOrderDetails();
            owner.fragment.callback.onRefresh();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onFailure(Object error) {
        owner.fragment.callback.onRefresh();
        // If there is an error message, it is shown and the dialog stays open. Only a null or
        // empty error dismisses the dialog.
        if (error != null && !TextUtils.isEmpty(error.toString())) {
            final String message = error.toString();
            if (!TextUtils.isEmpty(message)) {
                owner.fragment.showMessage(message);
            }
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }
}
