/*
 * Opens ProductDetailsActivity for a favorite product from the profile screen. It passes the
 * product under TAG and 0 under ID, then slides the new screen in from the right. The click is
 * ignored when the fragment's add-to-cart button shows the not-available-on-store text; the
 * comparison is case-insensitive.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import privaza.android.baselib.model.ProductModel;

import obvirio.android.app.activities.ProductDetailsActivity;
import obvirio.android.app.utils.DebugLog;

class FavoriteItemClickListener implements View.OnClickListener {
    final ProfileFragment owner;
    final ProductModel product;

    FavoriteItemClickListener(ProfileFragment owner, ProductModel product) {
        this.owner = owner;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        if (!owner.addToCartButton.getText().toString().equalsIgnoreCase(
                owner.getString(obvirio.android.app.R.string.product_not_available_onstore))) {
            DebugLog.log("ProPg-" + "layout_favorite_item-setOnClickListener-id-" + product.getProduct_id());
            Intent intent = new Intent(owner.getContext(), ProductDetailsActivity.class);
            intent.putExtra("TAG", product);
            intent.putExtra("ID", 0);
            owner.getContext().startActivity(intent);
            owner.getActivity().overridePendingTransition(obvirio.android.app.R.anim.slide_in_right, obvirio.android.app.R.anim.slide_out_left);
        }
    }
}
