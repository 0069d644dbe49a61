/*
 * Observer that turns each emitted product into a cart delete request for the cart fragment. For
 * each product it builds a ShoppingCartItem on variant 0 and adds custom attributes when any were
 * given. It then shows the progress bar with a transparent loading overlay and sends a code 9
 * Bundle. That Bundle carries a delete TAG, the cart as source screen and send_order_details set.
 * Completion and errors are ignored.
 */
package obvirio.android.app.listeners;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

class RemoveFromCartSubscriber extends io.reactivex.observers.DisposableObserver<ArrayList<ProductModel>> {
    final CartFragment2.JsBridge owner;
    final LinkedHashMap attributes;

    RemoveFromCartSubscriber(CartFragment2.JsBridge owner, LinkedHashMap attributes) {
        this.owner = owner;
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
                // No quantity is set, unlike the add path; the item names the line by product,
                // first variant and attributes.
                shoppingCartItem.setVariantIndex(0);
                // A product with an empty variant list throws here and is skipped by the inner
                // catch, so the rest of the list is still sent.
                shoppingCartItem.setVariant_id(((Variant) product.getVariantList().get(0)).getVariants_Id());
                if (attributes.size() > 0) {
                    shoppingCartItem.setCustomAttributes(attributes);
                }
                owner.cartFragment.progressBar.setVisibility(View.VISIBLE);
                owner.cartFragment.loadingOverlay.setVisibility(View.VISIBLE);

                // The transparent overlay keeps the cart visible behind it while the request runs.
                owner.cartFragment.loadingOverlay.setBackgroundColor(Color.TRANSPARENT);
                Bundle mData = new Bundle();
                // send_order_details is set on deletes; the add path leaves it out.
                mData.putBoolean("send_order_details", true);
                mData.putString("TAG", owner.cartFragment.getString(R.string.delete));
                mData.putParcelable(owner.cartFragment.getString(R.string.cart_item), shoppingCartItem);
                mData.putString("source_screen", owner.cartFragment.getString(R.string.cart));
                // One request per product: a list of three products sends three code 9 calls, each
                // re-showing the same overlay.
                owner.cartFragment.sendToActivity(9, mData);
            } catch (Exception e) {

            }
        }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
