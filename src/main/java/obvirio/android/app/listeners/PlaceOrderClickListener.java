/*
 * Dialog button handler that starts placing an order from the second cart fragment. Offline, it
 * only shows a message. Online, it validates any integrations, and when they pass it marks a
 * reload as pending, shows the progress views and sends a place_order cta_click event whose reply
 * goes to PlaceOrderCallback. The dialog is dismissed in every case.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

class PlaceOrderClickListener implements DialogInterface.OnClickListener {
    final CartFragment2 owner;

    PlaceOrderClickListener(CartFragment2 cartFragment2) {
        owner = cartFragment2;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        if (owner.connectivity.isConnected()) {
            boolean isValid = true;

            // With no integrations the order goes ahead without validation.
            if (owner.integrations != null && owner.integrations.size() > 0) {
                isValid = owner.validateIntegrations();
                if (!isValid) {
                    // The target position is one past the cart item count: with 3 cart items the
                    // list scrolls to position 4.
                    owner.cartList.scrollToPosition(owner.cartItems.size() + 1);
                }
            }

            if (isValid) {
                // Set before the event is dispatched; PlaceOrderCallback clears it on any
                // response.
                owner.isPendingReload = true;
                try {
                    owner.progressBar.setVisibility(View.VISIBLE);
                    owner.loadingOverlay.setVisibility(View.VISIBLE);
                    // Colour value 0 makes the overlay fully transparent.
                    owner.loadingOverlay.setBackgroundColor(0);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "place_order");
                    owner.dispatchWebViewEvent("cta_click", jsonObject, new PlaceOrderCallback(this));
                } catch (Exception e) {

                }
            }
        } else {
            owner.showMessage(owner.getString(R.string.internet_unavailble));
        }
        dialogInterface.dismiss();
    }

}
