/*
 * Handles a call-to-action from the cart's JS bridge. When ctaValue is non-empty and the JSON's
 * cta_type is place_order, it logs a cart checkout and validates the cart. For type
 * add_extra_product with a variant id, an extra ShoppingCartItem built from variant_id, product_id
 * and quantity is passed to validateCart. Any other type, or a missing variant id, passes null.
 * JSON errors are swallowed.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;

import org.json.JSONObject;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;

class CtaActionRunnable implements Runnable {
    final CartFragment2.JsBridge owner;
    final String ctaValue;
    final JSONObject json;

    CtaActionRunnable(CartFragment2.JsBridge jsBridge, String ctaValue, JSONObject json) {
        this.owner = jsBridge;
        this.ctaValue = ctaValue;
        this.json = json;
    }

    @Override
    public void run() {
        // ctaValue is only tested for emptiness; its content is never read.
        if (!TextUtils.isEmpty(this.ctaValue)) {
            try {
                if (!this.json.isNull("cta_type") && this.json.getString("cta_type").equals("place_order")) {

                    // With no type key, nothing is logged or validated at all, unlike an unknown
                    // type, which falls through to the null branch.
                    if ((!this.json.isNull("type"))) {
                        if (this.json.getString("type").equals("add_extra_product")) {

                            String variant_id = "";
                            String product_id = "";
                            int quantityExtraProduct = 1;

                            if (!this.json.isNull("variant_id")) {
                                variant_id = this.json.getString("variant_id");
                            }

                            if (!this.json.isNull("product_id")) {
                                product_id = this.json.getString("product_id");
                            }

                            // The extra item is built only when a variant id exists; product_id
                            // may still be the empty string.
                            if (!TextUtils.isEmpty(variant_id)) {

                                ShoppingCartItem item = new ShoppingCartItem();
                                item.setVariant_id(variant_id);

                                ProductModel product = new ProductModel();
                                product.setProduct_id(product_id);

                                // Quantity defaults to 1. JSON with variant_id and product_id but
                                // no quantity yields an item of quantity 1.
                                if (!this.json.isNull("quantity")) {
                                    quantityExtraProduct = this.json.getInt("quantity");
                                }

                                item.setProduct(product);
                                item.setQuantity(quantityExtraProduct);
                                // In each of the three branches, logCartCheckout runs just before
                                // validateCart.
                                this.owner.cartFragment.logCartCheckout();
                                this.owner.cartFragment.validateCart(item);
                            } else {
                                this.owner.cartFragment.logCartCheckout();
                                this.owner.cartFragment.validateCart(null);
                            }
                        } else {
                            this.owner.cartFragment.logCartCheckout();
                            this.owner.cartFragment.validateCart(null);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
