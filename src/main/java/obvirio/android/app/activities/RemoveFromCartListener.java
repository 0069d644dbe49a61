/*
 * Click handler for the minus control on a product listing row. It reads the quantity shown on the
 * row and takes the product position from the clicked view's tag. When online it shows a progress
 * dialog and sends message 9 to ProductActivity with a ShoppingCartItem for the first variant. The
 * message asks for an update to one less than the shown quantity, or for a delete when that would
 * reach zero. When the shown quantity is "0" the click does nothing.
 */
package obvirio.android.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;

import obvirio.android.app.util.CrashReporter;

class RemoveFromCartListener implements View.OnClickListener {
    final ProductActivity.ProductAdapter adapter;
    final TextView quantityView;


    RemoveFromCartListener(ProductActivity.ProductAdapter adapter, TextView view) {
        this.adapter = adapter;
        quantityView = view;
    }

    public void onClick(View view) {
        CrashReporter.recordError("PLPg-product_action_LinearLayout-removeCartLayout");
        // The shown text is compared against "0" as a string before any parsing happens.
        String IMAGE_DECREASE = "0";
        try {
            if (!quantityView.getText().toString().equals(IMAGE_DECREASE)) {

                // The clicked view must carry its row position as an Integer tag; a null tag ends
                // the click without any feedback.
                Integer position = (Integer) view.getTag();
                if (position != null) {
                    if (adapter.productActivity.appConfigManager.isNetworkAvailable()) {
                        // Example: a shown "3" gives quantity 3 and newQuantity 2, so an update
                        // with ID 2 is sent. A shown "1" gives newQuantity 0, so a delete is sent.
                        int quantity = Integer.parseInt(quantityView.getText().toString());
                        int newQuantity = quantity - 1;
                        if (adapter.productActivity.products != null && adapter.productActivity.products.size() > 0) {
                            ProductModel product = adapter.productActivity.products.get(position);
                            // This method only shows the progress dialog and never dismisses it.
                            adapter.productActivity.progressDialog.setMessage(adapter.productActivity.getResources().getString(R.string.please_wait));
                            adapter.productActivity.progressDialog.show();
                            //Create the cart item and request its update or removal
                            ShoppingCartItem mShoppingCartItem = new ShoppingCartItem();
                            mShoppingCartItem.setProduct(product);
                            // The item carries the current quantity, while ID carries the target
                            // quantity.
                            mShoppingCartItem.setQuantity(quantity);
                            mShoppingCartItem.setVariantIndex(0);
                            // The first variant is always used, so the product must have at least
                            // one variant.
                            mShoppingCartItem.setVariant_id(product.getVariantList().get(0).getVariants_Id());
                            Bundle bundle = new Bundle();
                            if (newQuantity > 0) {
                                bundle.putString("TAG", adapter.productActivity.getString(R.string.tag_update));
                                bundle.putInt("ID", newQuantity);
                            } else {
                                bundle.putString("TAG", adapter.productActivity.getString(R.string.delete));
                            }
                            bundle.putString(adapter.productActivity.getString(R.string.tag_analytics_feature_name), adapter.productActivity.getString(R.string.tag_analytics_productlisting));
                            bundle.putParcelable(adapter.productActivity.getString(R.string.cart_item), mShoppingCartItem);
                            // product_position lets the handler of message 9 find the row that
                            // changed.
                            bundle.putInt("product_position", position);
                            adapter.productActivity.sendMessage(9, bundle);
                        }
                    } else {
                        // With no network, a toast is shown and no progress dialog appears.
                        adapter.productActivity.showToast(adapter.productActivity.getResources().getString(R.string.internet_unavailble));
                    }
                }
            }
        } catch (Exception exception) {
        }
    }
}
