/*
 * Applies a quantity typed into a cart edit dialog to the product at the owner's selected index.
 * The number becomes an add, update or delete message for the product listing activity. Empty
 * input and a missing connection produce toasts instead, and the dialog closes only after the
 * number has been parsed.
 */
package obvirio.android.app.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

class CartQuantityClickListener implements View.OnClickListener{
    final QuantityEditListener2 holder;
    final Dialog dialog;
    final EditText quantityField;

    CartQuantityClickListener(QuantityEditListener2 target, EditText field, Dialog dialogBox){
        holder=target;
        quantityField=field;
        dialog=dialogBox;
    }
    @Override
    public void onClick(View v) {

        if(!TextUtils.isEmpty(quantityField.getText().toString())) {

            // With no selected index nothing happens and the dialog stays open.
            if(holder.index!=null){

                if(holder.owner.activity.appConfigManager.isConnected()) {
                    // Text that is not an integer makes parseInt throw here, before dismiss is
                    // reached, so the dialog remains open.
                    int quantity = Integer.parseInt(quantityField.getText().toString());
                    dialog.dismiss();


                    if(holder.owner.activity.products!=null) {
                        if( holder.owner.activity.products.size()>0){

                            ProductModel product = (ProductModel) holder.owner.activity.products.get(holder.index);
                            ShoppingCartItem cartItem = new ShoppingCartItem();
                            cartItem.setProduct(product);
                            cartItem.setQuantity(quantity);
                            // The cart item always uses the product's first variant, at index 0.
                            cartItem.setVariantIndex(0);
                            cartItem.setVariant_id(((Variant) product.getVariantList().get(0)).getVariants_Id());

                            Bundle bundle = new Bundle();
                            // Only a new item with a positive quantity is an add. For example,
                            // quantity 3 with findCartItemIndex returning -1 sends an add whose
                            // product_position is the selected index.
                            if (holder.owner.activity.wishListManager.findCartItemIndex(cartItem) == -1 && quantity > 0) {
                                bundle.putString("TAG", holder.owner.activity.getString(R.string.add));
                                bundle.putString(holder.owner.activity.getString(R.string.tag_analytics_feature_name), holder.owner.activity.getString(R.string.tag_analytics_productlisting));
                                bundle.putParcelable(holder.owner.activity.getString(R.string.cart_item), cartItem);
                                bundle.putString("SOURCE PAGE", holder.owner.activity.getString(R.string.tag_analytics_home));
                                bundle.putInt("product_position", holder.index);
                                holder.owner.activity.sendMessage(9, bundle);
                            } else {
                                if (quantity > 0) {
                                    // For an update, the item's quantity becomes holder.limit,
                                    // while the typed value travels in ID.
                                    cartItem.setQuantity(holder.limit);
                                    bundle.putString("TAG", holder.owner.activity.getString(R.string.tag_update));
                                    bundle.putInt("ID", quantity);
                                } else {
                                    bundle.putString("TAG", holder.owner.activity.getString(R.string.delete));
                                }
                                bundle.putInt("ID", quantity);
                                // Unlike the add path, update and delete messages carry
                                // send_order_details set to true.
                                bundle.putBoolean("send_order_details", true);
                                bundle.putInt("product_position", holder.index);
                                bundle.putParcelable(holder.owner.activity.getString(R.string.cart_item), cartItem);
                                holder.owner.activity.sendMessage(9, bundle);

                            }

                        }

                    }
                } else {
                    holder.owner.activity.showToast(holder.owner.activity.getResources().getString(R.string.internet_unavailble));
                }
            }
        } else {
            holder.owner.activity.showToast(holder.owner.activity.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
