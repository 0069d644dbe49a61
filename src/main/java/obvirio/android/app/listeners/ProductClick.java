/*
 * Opens product details for a wishlist item unless its add-to-cart button shows the
 * product-unavailable text, compared ignoring case; the intent carries the product under "TAG" and
 * 0 under "ID", and the new screen slides in from the right with a fade.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.ProductModel;

import obvirio.android.app.activities.ProductDetailsActivity;

class ProductClick implements View.OnClickListener {
    final ProfileFragment.WishListAdapter outer;
    final ProfileFragment.WishListAdapter.WishListViewHolder viewHolder;
    final ProductModel product;

    ProductClick(ProfileFragment.WishListAdapter outer, ProfileFragment.WishListAdapter.WishListViewHolder viewHolder, ProductModel product) {
        this.outer = outer;
        this.viewHolder = viewHolder;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // Availability is read from the button label, so any change to that label text changes
        // which items can be opened.
        if (!viewHolder.addToCartButton.getText().toString().equalsIgnoreCase(outer.fragment.getString(R.string.product_is_unavailbale))) {
            Intent intent = new Intent(outer.context, ProductDetailsActivity.class);
            intent.putExtra("TAG", product);
            intent.putExtra("ID", 0);
            outer.context.startActivity(intent);
            outer.fragment.getActivity().overridePendingTransition(R.anim.anim_slide_in_right_with_fade, R.anim.anim_slide_out_left_with_fade);
        }
    }
}
