/*
 * Handles the minus button on a search result, either lowering that product's cart quantity by one
 * or removing it from the cart. The adapter position comes from the clicked view's tag, and the
 * current quantity comes from the label. The request goes to the activity as message 9, with a
 * bundle describing the cart item.
 */
package obvirio.android.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;

import obvirio.android.app.util.CrashReporter;

class CartRemoveClickListener implements View.OnClickListener {
  final SearchProductActivity.ProductAdapter owner;
  final TextView quantityView;

  CartRemoveClickListener(SearchProductActivity.ProductAdapter owner, TextView quantityView) {
    this.owner = owner;
    this.quantityView = quantityView;
  }

  @Override
  public void onClick(View view) {
    try {
      CrashReporter.recordError(owner.activity.TAG + "product_action_LinearLayout-removeCartLayout");
      // A label already showing "0" has nothing left to remove, so the click is ignored.
      if (!quantityView.getText().toString().equals("0")) {
        // The tag holds the product's adapter position; an untagged view is ignored.
        Integer position = (Integer) view.getTag();
        if (position != null) {
          if (owner.activity.appConfigManager.isConnected()) {
            // A non-numeric label throws NumberFormatException, which the surrounding catch
            // absorbs, so the click has no effect.
            int quantity = Integer.parseInt(quantityView.getText().toString());
            quantity--;
            // With no loaded products there is nothing to look up, and no dialog or message is
            // produced.
            if (owner.activity.products != null && owner.activity.products.size() > 0) {
              ProductModel productModel = owner.activity.products.get(position);
              owner.activity.progressDialog.setMessage(owner.activity.getResources().getString(R.string.please_wait));
              owner.activity.progressDialog.show();
              ShoppingCartItem shoppingCartItem = new ShoppingCartItem();
              shoppingCartItem.setProduct(productModel);
              // The cart item carries the quantity currently shown, while the lowered value
              // travels separately in the bundle under ID.
              shoppingCartItem.setQuantity(Integer.parseInt(quantityView.getText().toString()));
              shoppingCartItem.setVariantIndex(0);
              // The first variant of the product is always the one targeted.
              shoppingCartItem.setVariant_id(productModel.getVariantList().get(0).getVariants_Id());
              Bundle bundle = new Bundle();
              // Example: a label of "3" gives 2, so an update tag with ID 2 is sent. A label of
              // "1" gives 0, so a delete tag is sent instead.
              if (quantity > 0) {
                bundle.putString("TAG", owner.activity.getString(R.string.tag_update));
                bundle.putInt("ID", quantity);
              } else {
                bundle.putString("TAG", owner.activity.getString(R.string.delete));
              }
              bundle.putString(owner.activity.getString(R.string.tag_analytics_feature_name), owner.activity.getString(R.string.tag_analytics_search));
              bundle.putParcelable(owner.activity.getString(R.string.cart_item), shoppingCartItem);
              bundle.putInt("product_position", position);
              owner.activity.sendMessage(9, bundle);
            }
          } else {
            owner.activity.showToast(owner.activity.getResources().getString(R.string.internet_unavailble));
          }
        }
      }
    } catch (Exception e) {

    }
  }
}
