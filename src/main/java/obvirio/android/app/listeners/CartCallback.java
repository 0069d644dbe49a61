/*
 * Handles the cart validation response for the place-order flow and reaches the cart fragment
 * through the place-order listener it wraps.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ShoppingCartItem;

class CartCallback implements ResponseListener {
    final CartFragment2.PlaceOrderClickListener wrapper;

    CartCallback(CartFragment2.PlaceOrderClickListener wrapper) {
        this.wrapper = wrapper;
    }

    public void onResponse(Object result) {
        // A ShoppingCartItem is validated as is, while null or any other non-JSONObject result is
        // validated as null; a JSONObject result matches neither branch and does nothing.
        if (result != null && (result instanceof ShoppingCartItem)) {
            ShoppingCartItem cartItem = (ShoppingCartItem) result;
            this.wrapper.cartFragment.logCartCheckout();
            this.wrapper.cartFragment.validateCart(cartItem);
        } else if (result == null || !(result instanceof JSONObject)) {
            this.wrapper.cartFragment.logCartCheckout();
            this.wrapper.cartFragment.validateCart(null);
        }
    }

    public void onFailure(Object errorObj) {
        // Hides the loading overlay (8 is View.GONE) before showing the failure message.
        this.wrapper.cartFragment.loadingOverlay.setVisibility(8);
        this.wrapper.cartFragment.showValidationError(this.wrapper.cartFragment.getString(R.string.cart_valiaton_failed));
    }
}
