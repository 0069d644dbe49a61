/*
 * Handles the reply to an add-to-cart check on the product details screen. On success, once
 * selections validate and every option has a choice, it does one of two things. If the activity's
 * add-to-cart behaviour JSON names no selected variant, it sends the plain add-to-cart message
 * with the current quantity. Otherwise it builds a ShoppingCartItem from that product JSON and
 * sends it with tags as message code 9. A missing option shows a toast naming it, and any failure
 * hides the loading overlay and shows a validation error.
 */
package obvirio.android.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.privaza.shopify.json.ProductJsonParser;

import org.json.JSONObject;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

class AddToCartCallback3 implements ResponseListener {

    /**
     * Gives access to the product details activity, whose fields and methods every step here
     * reads.
     */
    final ProductDetailsActivity.AddToCartClickListener callbackHost;

    AddToCartCallback3(ProductDetailsActivity.AddToCartClickListener host) {
        this.callbackHost = host;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            // When validation fails, onSuccess does nothing more: no message is sent and no toast
            // is shown.
            if (callbackHost.activity.validateSelections()) {
                // -1 means every product option has a selection
                int variantIndex = callbackHost.activity.findSelectedVariant();
                if (variantIndex == -1) {

                    // Stays empty unless addToCartBehaviour exists, has a non-null product, and
                    // that product has a non-null selected_variant.
                    String selectedVariantId = "";
                    if (callbackHost.activity.addToCartBehaviour != null && !callbackHost.activity.addToCartBehaviour.isNull("product")) {

                        JSONObject product = callbackHost.activity.addToCartBehaviour.getJSONObject("product");
                        if (!product.isNull("selected_variant")) {
                            selectedVariantId = product.getString("selected_variant");

                        }
                    }
                    // An empty id takes the plain path, which carries only the quantity and two
                    // false flags.
                    if (TextUtils.isEmpty(selectedVariantId)) {
                        callbackHost.activity.sendAddToCartMessage(callbackHost.activity.quantity, false, false);

                    } else {
                        // This branch is reached only with a non-empty id, and that needs
                        // addToCartBehaviour and its product, so the product is read again here.
                        JSONObject product = callbackHost.activity.addToCartBehaviour.getJSONObject("product");
                        ProductJsonParser parser = new ProductJsonParser(callbackHost.activity.context);
                        Utility util = Utility.getInstance(callbackHost.activity.context);
                        // The product JSON is parsed into a full model so the cart item carries
                        // the product and its variant list.
                        ProductModel model = parser.parseProduct(product, "", false);
                        Variant variant = util.getVariantByVariantId(selectedVariantId, model.getVariantList());
                        ShoppingCartItem cartItem = new ShoppingCartItem();
                        cartItem.setProduct(model);
                        cartItem.setQuantity(callbackHost.activity.quantity);
                        // The cart item stores both the variant's position and its id string.
                        cartItem.setVariantIndex(variant.getPosition());
                        cartItem.setVariant_id(selectedVariantId);

                        // Custom attributes are attached only when the list has at least one
                        // entry.
                        if (callbackHost.activity.customAttributes.size() > 0) {
                            cartItem.setCustomAttributes(callbackHost.activity.customAttributes);
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("TAG", callbackHost.activity.getString(R.string.add));
                        // SOURCE PAGE falls back to the product-details analytics tag when
                        // sourcePage is empty; SOURCE is added only when set.
                        if (TextUtils.isEmpty(callbackHost.activity.sourcePage)) {
                            bundle.putString("SOURCE PAGE", callbackHost.activity.getString(R.string.tag_analytics_pdp));
                        } else {
                            bundle.putString("SOURCE PAGE", callbackHost.activity.sourcePage);
                        }
                        if (!TextUtils.isEmpty(callbackHost.activity.source)) {
                            bundle.putString("SOURCE", callbackHost.activity.source);
                        }
                        bundle.putParcelable(callbackHost.activity.getString(R.string.cart_item), cartItem);
                        callbackHost.activity.sendMessage(9, bundle);
                    }
                } else {
                    String optionName = "Product";
                    // Falls back to the word Product when the index is outside the options list,
                    // e.g. index 5 with 3 options.
                    if (callbackHost.activity.productOptions.size() > variantIndex) {
                        optionName = callbackHost.activity.productOptions.get(variantIndex).getName();
                    }
                    Toast toast = Toast.makeText(callbackHost.activity.getApplicationContext(), callbackHost.activity.getString(R.string.please_select) + optionName, Toast.LENGTH_SHORT);
                    // Places the toast below the action bar: a height of 112 px gives a top offset
                    // of 132 px.
                    int margin = callbackHost.activity.getResources().getDimensionPixelSize(io.intercom.android.R.dimen.abc_action_bar_default_height_material) + 20;
                    toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, margin);
                    toast.show();
                }
            }
        } catch (Exception even) {
            even.printStackTrace();
            // Any exception above ends here, and a null result keeps the default validation-failed
            // text.
            onFailure(null);
        }


    }

    @Override
    public void onFailure(Object result) {
        String message = callbackHost.activity.getString(R.string.cart_valiaton_failed);
        callbackHost.activity.loadingOverlay.setVisibility(View.GONE);
        // Only a String result replaces the default message; null or any other type keeps it.
        if (result != null && result instanceof String) {
            message = String.valueOf(result);
        }

        callbackHost.activity.showValidationError(message);
    }
}
