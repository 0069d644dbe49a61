/*
 * Opens the product details screen when a cart row is tapped, with the tapped product's id and
 * title and the cart item's variant id as extras.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;

import obvirio.android.app.R;
import obvirio.android.app.activities.ProductDetailsActivity;
import obvirio.android.app.util.CrashReporter;

class CartItemClickListener2 implements View.OnClickListener {
	final CartFragment2.CartAdapter owner;
	final ProductModel product;
	final ShoppingCartItem cartItem;

	CartItemClickListener2(CartFragment2.CartAdapter adapter, ProductModel product, ShoppingCartItem cartItem) {
		this.owner = adapter;
		this.product = product;
		this.cartItem = cartItem;
	}

	@Override
	public void onClick(View view) {
		// Logs a breadcrumb tagged with the product id to the crash reporter before navigating.
		CrashReporter.recordError("CarPg-cartViewHolder-mainRelativeLayout-setOnClickListener-id-" + this.product.getProduct_id());
		Intent i = new Intent(this.owner.fragment.getActivity(), ProductDetailsActivity.class);
		// A fresh model is built and only the id and title are copied, so the "TAG" extra carries
		// just these two fields.
		ProductModel productModel = new ProductModel();
		productModel.setProduct_id(this.product.getProduct_id());
		productModel.setTitle(this.product.getTitle());
		i.putExtra("TAG", productModel);
		i.putExtra("ID", this.cartItem.getVariant_id());
		this.owner.fragment.startActivity(i);
		// Replaces the default activity transition with the slide-up animation pair.
		this.owner.fragment.getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
	}
}
