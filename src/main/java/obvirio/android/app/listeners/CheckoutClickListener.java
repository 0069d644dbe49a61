/*
 * Handles the checkout button. When online and the address form validates, it either opens a web
 * container or, when no "setCheckoutBehaviourWithAddress" hook exists, raises a summary-page event
 * to the host callbacks. The container gets a payload built from the hook's JSON, customer data
 * and cart contents. Customer fields overwrite any hook keys they share. The container is started
 * for a result with request code 401.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.ShoppingCartItem;

import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.util.ShopBridge;

class CheckoutClickListener implements View.OnClickListener {
    final CheckoutFragment fragment;

    CheckoutClickListener(CheckoutFragment checkoutFragment) {
        fragment = checkoutFragment; }

    @Override
    public void onClick(View v) {
        if (fragment.networkUtils.isConnected()) {
            // An invalid form gets no toast from this method; any feedback comes from
            // validateAddressForm.
            if (fragment.validateAddressForm()) {
                if (fragment.hooks.containsKey("setCheckoutBehaviourWithAddress")) {

                    // Any exception in this block, such as a hook string that is not a JSON
                    // object, ends the tap with no navigation and no message.
                    try {
                        String script = (String) fragment.hooks.get("setCheckoutBehaviourWithAddress");
                        JSONObject elements = new JSONObject(script);
                        ShopBridge shopBridge = ShopBridge.getInstance();
                        JSONObject customerJson = shopBridge.buildCustomerJson(fragment.context.getApplicationContext(), fragment.address, fragment.guestEmail);
                        // Keys are copied one at a time, so a key that fails is skipped without
                        // dropping the rest.
                        for (Iterator<String> iter = customerJson.keys(); iter.hasNext(); ) {
                            try {
                                String key = iter.next();
                                elements.put(key, customerJson.get(key));
                            } catch (Exception ignored) {
                            }
                        }
                        SessionCache sessionCache = SessionCache.getInstance(fragment.context.getApplicationContext());
                        ArrayList<ShoppingCartItem> mSource = new ArrayList<>();
                        // A buy-now checkout carries only the last item added to the session cart;
                        // otherwise the whole stored cart is used.
                        if (fragment.fromBuyNow) {
                            mSource.add(sessionCache.getLastCartItem());
                        }
                        else {
                            mSource = sessionCache.getCartItems();
                        }
                        // Failures here are swallowed, so the payload can still be sent without
                        // the cart field; screen and event are set first and survive a cart
                        // failure.
                        try {
                            elements.put("screen", "checkout");
                            elements.put("event", "onload");
                            JSONObject cartJson = shopBridge.buildCartJson(fragment.context.getApplicationContext(), mSource, fragment.integrations);
                            elements.put("cart", cartJson);
                        } catch (Exception ignored) {
                        }

                        // A fresh bridge instance supplies the app info, while the shared instance
                        // above built the customer and cart parts.
                        ShopBridge shopBridge1 = new ShopBridge();
                        JSONObject featuredetails = new JSONObject();
                        featuredetails.put("feature_name", fragment.getString(R.string.title_checkout));
                        featuredetails.put("container_id", "4");
                        featuredetails.put("app_details", shopBridge1.getAppInfoJson(fragment.context));
                        JSONObject jsonObject = new JSONObject();
                        featuredetails.put("elements_json", elements);
                        Intent intent = new Intent(fragment.context, MainActivityContainer.class);
                        intent.putExtra("feature_details", featuredetails.toString());
                        fragment.startActivityForResult(intent, 401);
                    } catch (Exception e) {
                    }
                }
                else {
                    // Without the hook, the flow continues in whatever the host does with the
                    // checkout_summary_page event.
                    fragment.callbacks.onEvent("checkout_summary_page", new Bundle());
                }
            }

        } else {
            fragment.showToast(fragment.getString(R.string.check_internet));
        }
    }
}
