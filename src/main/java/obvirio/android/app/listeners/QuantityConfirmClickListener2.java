/*
 * Applies the quantity typed into the edit dialog to the home product at the stored position. A
 * product not yet in the session cart, with a positive quantity, produces an add request.
 * Otherwise an update or delete request is built. Each request goes through the fragment's
 * dispatchRequest with code 9 and a bundle naming the cart item and its adapter and product
 * positions. Empty input or no connection only shows a toast.
 */
package obvirio.android.app.listeners;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

class QuantityConfirmClickListener2 implements View.OnClickListener {
	final EditQuantityClickListener owner;
	final EditText input;
	final Dialog dialog;

	QuantityConfirmClickListener2(EditQuantityClickListener listener, EditText text, Dialog dialog) {
		this.owner = listener;
		this.input = text;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String strQuantity = this.input.getText().toString();
		if (!TextUtils.isEmpty(strQuantity)) {
			Integer pos = this.owner.position;
			if (pos != null) {
				if (this.owner.owner.fragment.networkChecker.isConnected()) {
					// Non-numeric text makes parseInt throw here, before the dialog is dismissed.
					int quantity = Integer.parseInt(this.input.getText().toString());
					this.dialog.dismiss();
					if (this.owner.owner.products != null && this.owner.owner.products.size() > 0) {
						ProductModel products = (ProductModel)this.owner.owner.products.get(pos);
						ShoppingCartItem item = new ShoppingCartItem();
						item.setProduct(products);
						item.setQuantity(quantity);
						item.setVariantIndex(0);
						// The item always uses variant index 0 and the first variant's id.
						item.setVariant_id(((Variant)products.getVariantList().get(0)).getVariants_Id());
						Bundle bundle = new Bundle();
						// A result of -1 means the session cart has no matching item.
						int cartQuantity = this.owner.owner.fragment.session.findCartItemIndex(item);
						// Example: typing 3 for a product not in the cart sends an add. Typing 3
						// for a product already in the cart sends an update with ID 3. Typing 0
						// sends a delete in both cases, because 0 fails the quantity > 0 test.
						if (cartQuantity == -1 && quantity > 0) {
							bundle.putString("TAG", this.owner.owner.fragment.getString(R.string.add));
							bundle.putString(this.owner.owner.fragment.getString(R.string.tag_analytics_feature_name), this.owner.owner.fragment.getString(R.string.tag_analytics_home));
							bundle.putParcelable(this.owner.owner.fragment.getString(R.string.cart_item), item);
							bundle.putString("SOURCE PAGE", this.owner.owner.fragment.getString(R.string.tag_analytics_home));
							// The layout's extra details are passed as SOURCE only for one
							// specific layout type, and only when the details are non-empty.
							if (this.owner.owner.layout != null && this.owner.owner.layout.getType().equals("limespot") && !TextUtils.isEmpty(this.owner.owner.layout.getExtra_details())) {
								bundle.putString("SOURCE", String.valueOf(this.owner.owner.layout.getExtra_details()));
							}

							bundle.putInt("adapter_position", this.owner.owner.layout.getPosition());
							bundle.putInt("product_position", pos);
							this.owner.owner.fragment.dispatchRequest(9, bundle);
						} else {
							if (quantity > 0) {
								item.setQuantity(this.owner.quantity);
								bundle.putString("TAG", this.owner.owner.fragment.getString(R.string.tag_update));
								bundle.putInt("ID", quantity);
							} else {
								bundle.putString("TAG", this.owner.owner.fragment.getString(R.string.delete));
							}

							// ID is written for delete requests too, so they also carry the typed
							// quantity.
							bundle.putInt("ID", quantity);
							bundle.putBoolean("send_order_details", true);
							bundle.putParcelable(this.owner.owner.fragment.getString(R.string.cart_item), item);
							bundle.putInt("product_position", pos);
							bundle.putInt("adapter_position", this.owner.owner.layout.getPosition());
							this.owner.owner.fragment.dispatchRequest(9, bundle);
						}
					}
				} else {
					this.owner.owner.fragment.showToast(this.owner.owner.fragment.getResources().getString(R.string.internet_unavailble));
				}

				return;
			}

		} else {
			this.owner.owner.fragment.showToast(this.owner.owner.fragment.getString(R.string.cart_edit_quantity_empty));
		}

	}
}
