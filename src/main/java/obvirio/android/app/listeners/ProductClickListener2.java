/*
 * Click handler for a wish-list row that opens ProductDetailsActivity for its product, passing the
 * product under "TAG" and 0 under "ID". A tap is ignored when the row's add-to-cart button shows
 * the out-of-stock text.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.ProductModel;

import obvirio.android.app.activities.ProductDetailsActivity;
import obvirio.android.app.util.CrashReporter;

class ProductClickListener2 implements View.OnClickListener {
    final ProductModel product;
    final WishListFragment.WishListAdapter adapter;
    final WishListFragment.WishListAdapter.ViewHolder holder;

    ProductClickListener2(WishListFragment.WishListAdapter adapter, WishListFragment.WishListAdapter.ViewHolder holder, ProductModel product) {
        this.adapter = adapter;
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // Stock is judged from the button's label, compared case-insensitively with the
        // out-of-stock string resource.
        if(!holder.addToCartButton.getText().toString().equalsIgnoreCase(adapter.fragment.getString(R.string.product_out_of_stock))) {
            CrashReporter.recordError(adapter.fragment.logTag+"listItemHolder-mainRelativeLayout-onClick-id-"+product.getProduct_id());
            Intent intent = new Intent(adapter.context, ProductDetailsActivity.class);
            intent.putExtra("TAG", product);
            intent.putExtra("ID", 0);
            adapter.context.startActivity(intent);
            // The transition is applied through the fragment's activity, so it must be attached
            // when the click happens.
            adapter.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
