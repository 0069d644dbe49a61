/*
 * Confirm button handler for the edit-quantity dialog on the product listing. It reads the typed
 * quantity and closes the dialog. It then builds a ShoppingCartItem for the product at the parent
 * listener's position and sends message 9 to ProductActivity. The TAG in that message chooses the
 * cart action: add when the item is not yet in the cart and the quantity is positive, update when
 * it is in the cart with a positive quantity, and delete when the quantity is zero or less. Empty
 * input or no network only shows a toast and sends nothing.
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

class QuantityConfirmListener implements View.OnClickListener {
    /**
     * The parent supplies the row position, the row's current cart quantity and the adapter that
     * reaches ProductActivity.
     */
    final QuantityEditListener parent;

    final Dialog quantityDialog;

    final EditText quantityInput;

    QuantityConfirmListener(QuantityEditListener aQuantityEditListener, EditText aEditText, Dialog aDialog) {
        parent = aQuantityEditListener;
        quantityInput = aEditText;
        quantityDialog = aDialog;
    }

    public void onClick(View view) {
        int quantity = 0;
        // Only emptiness is checked here; the text is parsed later, after the network check.
        if (!TextUtils.isEmpty(quantityInput.getText().toString())) {
            Integer position = parent.position;
            if (position != null) {
                if (parent.parentAdapter.productActivity.appConfigManager.isNetworkAvailable()) {


                    // Parsing and dismissing happen only when online, so when offline the dialog
                    // stays open with the typed value while the toast shows.
                    quantity = Integer.parseInt(quantityInput.getText().toString());
                    quantityDialog.dismiss();


                    // If there are products to be added

                    if (parent.parentAdapter.productActivity.products != null && parent.parentAdapter.productActivity.products.size() > 0) {
                        // The product is looked up by the position captured when the edit listener
                        // was created, so the products list must still have the same order at that
                        // index.
                        ProductModel product = parent.parentAdapter.productActivity.products.get(parent.position);

                        //Create the cart item and request the cart change
                        ShoppingCartItem mShoppingCartItem = new ShoppingCartItem();
                        mShoppingCartItem.setProduct(product);
                        mShoppingCartItem.setQuantity(quantity);
                        // This handler always targets the first variant, index 0, and that
                        // variant's id.
                        mShoppingCartItem.setVariantIndex(0);
                        mShoppingCartItem.setVariant_id(product.getVariantList().get(0).getVariants_Id());


                        // The bundle is filled differently in each branch. Adds carry the feature
                        // name and the item with the typed quantity. Updates and deletes carry the
                        // typed quantity as ID and a send_order_details flag.
                        Bundle bundle = new Bundle();

                        // -1 means the item is not in the cart yet
                        if (parent.parentAdapter.productActivity.wishlistManager.indexOfCartItem(mShoppingCartItem) == -1 && quantity > 0) {
                            bundle.putString("TAG", parent.parentAdapter.productActivity.getString(R.string.add));
                            bundle.putString(parent.parentAdapter.productActivity.getString(R.string.tag_analytics_feature_name),parent.parentAdapter.productActivity.getString(R.string.tag_analytics_productlisting));
                            bundle.putParcelable(parent.parentAdapter.productActivity.getString(R.string.cart_item), mShoppingCartItem);
                            // SOURCE PAGE falls back to the category analytics string when the
                            // activity has no sourcePage.
                            if(TextUtils.isEmpty(parent.parentAdapter.productActivity.sourcePage))
                            bundle.putString("SOURCE PAGE",parent.parentAdapter.productActivity.getString(R.string.tag_analytics_category));
                            else
                                bundle.putString("SOURCE PAGE",parent.parentAdapter.productActivity.sourcePage);

                            // Only for one specific layout type, the layout model's extra details
                            // are added as SOURCE, and only when they are not empty.
                            if(parent.parentAdapter.productActivity.layoutModel!=null && parent.parentAdapter.productActivity.layoutModel.getType().equals("limespot")){
                                if(!TextUtils.isEmpty(parent.parentAdapter.productActivity.layoutModel.getExtra_details()))
                                bundle.putString("SOURCE",String.valueOf(parent.parentAdapter.productActivity.layoutModel.getExtra_details()));
                            }
                            bundle.putInt("product_position",parent.position);
                            parent.parentAdapter.productActivity.sendMessage(9, bundle);

                        } else {
                            // Example: the item is in the cart with 3 and the user types 5, so the
                            // item's quantity is reset to the parent's 3 and ID carries 5 as the
                            // target. If the user types 0, a delete is sent and the item keeps
                            // quantity 0.
                            if (quantity > 0) {
                                mShoppingCartItem.setQuantity(parent.quantity);
                                bundle.putString("TAG", parent.parentAdapter.productActivity.getString(R.string.tag_update));
                                bundle.putInt("ID", quantity);
                            } else {
                                bundle.putString("TAG", parent.parentAdapter.productActivity.getString(R.string.delete));
                            }
                            if(TextUtils.isEmpty(parent.parentAdapter.productActivity.sourcePage))
                                bundle.putString("SOURCE PAGE",parent.parentAdapter.productActivity.getString(R.string.tag_analytics_category));
                            else
                                bundle.putString("SOURCE PAGE",parent.parentAdapter.productActivity.sourcePage);

                            if(parent.parentAdapter.productActivity.layoutModel!=null && parent.parentAdapter.productActivity.layoutModel.getType().equals("limespot")){
                                if(!TextUtils.isEmpty(parent.parentAdapter.productActivity.layoutModel.getExtra_details()))
                                    bundle.putString("SOURCE",String.valueOf(parent.parentAdapter.productActivity.layoutModel.getExtra_details()));
                            }
                            bundle.putInt("product_position",parent.position);
                            bundle.putInt("ID", quantity);
                            // send_order_details is set only on update and delete requests, never
                            // on adds.
                            bundle.putBoolean("send_order_details" ,true);
                            bundle.putParcelable(parent.parentAdapter.productActivity.getString(R.string.cart_item), mShoppingCartItem);
                            parent.parentAdapter.productActivity.sendMessage(9, bundle);
                        }
                    }

                } else {
                    // With no network, a toast is the only feedback and the dialog is not
                    // dismissed.
                    parent.parentAdapter.productActivity.showToast(parent.parentAdapter.productActivity.getResources().getString(R.string.internet_unavailble));
                }
            }
        } else {
            // Empty input shows the empty-quantity toast and leaves the dialog open.
            parent.parentAdapter.productActivity.showToast(parent.parentAdapter.productActivity.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
