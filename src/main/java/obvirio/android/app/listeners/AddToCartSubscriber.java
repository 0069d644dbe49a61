/*
 * Observer that turns each product in an emitted list into a cart line item and hands it to the
 * cart fragment as an add request. onNext builds a ShoppingCartItem from each product's first
 * variant, with the stored quantity and, when there are any, the stored custom attributes. It then
 * packs the item into a Bundle and sends it with code 9. Completion and error signals are ignored.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;

import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

class AddToCartSubscriber extends io.reactivex.observers.DisposableObserver<ArrayList<ProductModel>> {
    final CartFragment2.JsBridge owner;
    /**
     * Applied unchanged to every item built from the same emitted list.
     */
    final int quantity;
    /**
     * Attached to an item only when it holds at least one entry.
     */
    final LinkedHashMap attributes;

    AddToCartSubscriber(CartFragment2.JsBridge owner, int quantity, LinkedHashMap attributes) {
        this.owner = owner;
        this.quantity = quantity;
        this.attributes = attributes;
    }

    @Override
    public void onComplete() {
        
    }

    @Override
    public void onError(Throwable t) {
        
    }

    @Override
    public void onNext(ArrayList<ProductModel> pList) {
        try {
        for (int i = 0; i < pList.size(); i++) {
            try {
                ProductModel product = pList.get(i);
                ShoppingCartItem shoppingCartItem = new ShoppingCartItem();
                shoppingCartItem.setProduct(product);
                shoppingCartItem.setQuantity(quantity);
                // Always targets variant index 0 to match the variant id read on the next line; a
                // product with an empty variant list throws there, and the inner catch skips it
                // while the loop moves on.
                shoppingCartItem.setVariantIndex(0);
                shoppingCartItem.setAvailableForSale(true);
                shoppingCartItem.setVariant_id(((Variant) product.getVariantList().get(0)).getVariants_Id());
                if (attributes.size() > 0) {
                    shoppingCartItem.setCustomAttributes(attributes);
                }
                Bundle mData = new Bundle();
                mData.putString("TAG", owner.cartFragment.getString(R.string.add));
                mData.putString("SOURCE PAGE", owner.cartFragment.getString(R.string.tag_analytics_cart));
                mData.putParcelable(owner.cartFragment.getString(R.string.cart_item), shoppingCartItem);
                // Each product makes its own code 9 call with TAG set to the add string, so a list
                // of two products sends two requests.
                owner.cartFragment.sendToActivity(9, mData);
            } catch (Exception e) {

            }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
