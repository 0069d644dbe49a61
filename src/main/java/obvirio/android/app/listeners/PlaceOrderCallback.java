/*
 * Handles the reply to the place_order event sent from the second cart fragment. Every response
 * clears the fragment's pending-reload flag. A ShoppingCartItem is logged and validated, a
 * JSONObject is left alone, and anything else, null included, is logged and validated as null.
 * Failure hides the loading overlay and shows the cart validation error.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ShoppingCartItem;

class PlaceOrderCallback implements ResponseListener {
    final PlaceOrderClickListener owner;

    PlaceOrderCallback(PlaceOrderClickListener placeOrderClickListener) {
        owner = placeOrderClickListener;
    }

    @Override
    public void onResponse(Object object) {
        CartFragment2 cartFragment2 = owner.owner;
        cartFragment2.isPendingReload = false;

        if (object != null && object instanceof ShoppingCartItem) {
            ShoppingCartItem response = (ShoppingCartItem) object;
            owner.owner.logCartCheckout();
            owner.owner.validateCart(response);
        } else if (object != null && object instanceof JSONObject) {
            // a JSON response needs no further handling here
        } else {
            owner.owner.logCartCheckout();
            owner.owner.validateCart(null);
        }
    }

    @Override
    public void onFailure(Object object) {
        // 8 is the value of View.GONE; unlike onResponse, failure leaves isPendingReload set.
        owner.owner.loadingOverlay.setVisibility(8);
        owner.owner.showValidationError(owner.owner.getString(R.string.cart_valiaton_failed));
    }

}
