/*
 * Opens the product details screen for a tapped cart row. It records a breadcrumb, passes a
 * minimal product and the cart item's variant id, then plays a slide-in transition.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;

import obvirio.android.app.activities.ProductDetailsActivity;
import obvirio.android.app.util.CrashReporter;

class CartItemClickListener implements View.OnClickListener {
    final CartFragment.CartAdapter owner;
    final ProductModel product;
    final ShoppingCartItem cartItem;

    CartItemClickListener(CartFragment.CartAdapter owner, ProductModel product, ShoppingCartItem cartItem) {
        this.owner = owner;
        this.product = product;
        this.cartItem = cartItem;
    }

    @Override
    public void onClick(View view) {
        CrashReporter.recordError("CarPg-cartViewHolder-mainRelativeLayout-setOnClickListener-id-" + product.getProduct_id());
        Intent mIntent = new Intent(owner.fragment.getActivity(), ProductDetailsActivity.class);
        // The new model carries only the id and title, so the details screen receives just those
        // two product fields.
        ProductModel tag = new ProductModel();
        tag.setProduct_id(product.getProduct_id());
        tag.setTitle(product.getTitle());
        mIntent.putExtra("TAG", tag);
        mIntent.putExtra("ID", cartItem.getVariant_id());
        owner.fragment.startActivity(mIntent);
        // This is called right after startActivity so that the transition applies to the screen
        // just started.
        owner.fragment.getActivity().overridePendingTransition(R.anim.anim_right_in, R.anim.anim_to_left_out);
    }
}
