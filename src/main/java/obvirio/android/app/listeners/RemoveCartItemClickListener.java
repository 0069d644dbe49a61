/*
 * Lowers a gallery product's cart quantity by one when its remove control is tapped. The product
 * is found in GalleryFragment.products using the Integer index stored as the clicked view's tag.
 * The new quantity comes from the quantity TextView. A ShoppingCartItem for the product's first
 * variant goes to the activity with code 9 while a progress dialog shows. It is tagged update with
 * the new count, or delete when the count reaches zero.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

import obvirio.android.app.utils.DebugLog;

class RemoveCartItemClickListener implements View.OnClickListener {
    final GalleryFragment.HomeAdapter owner;
    final TextView quantityView;

    RemoveCartItemClickListener(GalleryFragment.HomeAdapter owner, TextView view) {
        this.owner = owner;
        this.quantityView = view;
    }

    @Override
    public void onClick(View view) {
        DebugLog.log("HomPg-product_action_LinearLayout-removeCartLayout");
        try {
            // A displayed 0 means there is nothing to remove, so no request is sent.
            if (!quantityView.getText().toString().equals("0")) {
                Integer productIndex = (Integer) view.getTag();
                if (productIndex != null) {
                    if (owner.owner.networkChecker.isConnected()) {
                        // For example, text 3 gives quantity 2 and an update with ID 2; text 1
                        // gives 0 and a delete.
                        int quantity = Integer.parseInt(quantityView.getText().toString()) - 1;
                        if (GalleryFragment.products != null && GalleryFragment.products.size() > 0) {
                            ProductModel product = GalleryFragment.products.get(productIndex);
                            owner.owner.progressDialog.setMessage(owner.owner.getResources().getString(R.string.please_wait));
                            owner.owner.progressDialog.show();
                            ShoppingCartItem item = new ShoppingCartItem();
                            item.setProduct(product);
                            item.setQuantity(quantity);
                            item.setVariantIndex(0);
                            // Always uses variant 0, so the product needs at least one variant; an
                            // empty list throws, and the catch ends the click silently.
                            item.setVariant_id(((Variant) product.getVariantList().get(0)).getVariants_Id());
                            Bundle bundle = new Bundle();
                            if (quantity > 0) {
                                bundle.putString("TAG", owner.owner.getString(R.string.tag_update));
                                bundle.putInt("ID", quantity);
                            } else {
                                bundle.putString("TAG", owner.owner.getString(R.string.delete));
                            }
                            bundle.putString(owner.owner.getString(R.string.tag_analytics_feature_name),
                                    owner.owner.getString(R.string.tag_analytics_home));
                            bundle.putParcelable(owner.owner.getString(R.string.cart_item), item);
                            // The position is sent one-based, so tag 0 is reported as 1.
                            bundle.putInt("product_position", productIndex.intValue() + 1);
                            owner.owner.sendToActivity(9, bundle);
                        }
                    } else {
                        owner.owner.showMessage(owner.owner.getResources().getString(R.string.internet_unavailble));
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
