/*
 * Lowers a home product's cart quantity by one. The quantity label supplies the current count and
 * the clicked view's tag supplies the product position. A progress dialog is shown and request 9
 * is dispatched: an update to the new count, or a delete when the count reaches zero.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

import obvirio.android.app.util.CrashReporter;

class RemoveCartClickListener implements View.OnClickListener {
	final HomeFragment.ProductAdapter owner;
	final TextView quantityView;

	RemoveCartClickListener(HomeFragment.ProductAdapter adapter, TextView quantityView) {
		this.owner = adapter;
		this.quantityView = quantityView;
	}

	@Override
	public void onClick(View view) {
		// Any exception, such as a non-numeric label or a bad position, is swallowed and the click
		// has no effect.
		try {
			CrashReporter.recordError(this.owner.fragment.logTag + "product_action_LinearLayout-removeCartLayout");
			// A label of "0" means nothing is in the cart, so the click does nothing.
			if (this.quantityView.getText().toString().equals("0")) {
				return;
			}

			// The clicked view must carry its product position as an Integer tag. A missing tag
			// ends the click silently.
			Integer pos = (Integer)view.getTag();
			if (pos != null) {
				int removeQty;
				if (this.owner.fragment.networkChecker.isConnected()) {
					removeQty = Integer.parseInt(this.quantityView.getText().toString());
					// Example: label 3 gives an update to 2. Label 1 gives 0, so a delete is sent
					// instead.
					int newQty = removeQty - 1;
					if (this.owner.products != null && this.owner.products.size() > 0) {
						ProductModel products = (ProductModel)this.owner.products.get(pos);
						this.owner.fragment.progressDialog.setMessage(this.owner.fragment.getResources().getString(R.string.please_wait));
						this.owner.fragment.progressDialog.show();
						ShoppingCartItem item = new ShoppingCartItem();
						item.setProduct(products);
						// The item carries the count before removal, while the bundle's ID holds
						// the new count.
						item.setQuantity(removeQty);
						item.setVariantIndex(0);
						item.setVariant_id(((Variant)products.getVariantList().get(0)).getVariants_Id());
						Bundle bundle = new Bundle();
						if (newQty > 0) {
							bundle.putString("TAG", this.owner.fragment.getString(R.string.tag_update));
							bundle.putInt("ID", newQty);
						} else {
							bundle.putString("TAG", this.owner.fragment.getString(R.string.delete));
						}

						bundle.putString(this.owner.fragment.getString(R.string.tag_analytics_feature_name), this.owner.fragment.getString(R.string.tag_analytics_home));
						bundle.putParcelable(this.owner.fragment.getString(R.string.cart_item), item);
						bundle.putInt("adapter_position", this.owner.layout.getPosition());
						bundle.putInt("product_position", pos);
						this.owner.fragment.dispatchRequest(9, bundle);
					}
				} else {
					this.owner.fragment.showToast(this.owner.fragment.getResources().getString(R.string.internet_unavailble));
				}

				return;
			}

		} catch (Exception e) {
		}

	}
}
