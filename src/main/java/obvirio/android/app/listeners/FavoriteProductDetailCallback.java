/*
 * Handles the full product fetched after a wish-list add-to-cart tap. Either reply first closes
 * the wait dialog if it is showing. A success marks the model fully loaded and swaps it into the
 * shared wish-list. For products with options it then opens an option dialog that reports to a
 * FavoriteCallback.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ProductModel;

class FavoriteProductDetailCallback implements ResponseListener {
    final WishListFragment.AddToCartClickListener owner;
    final Integer position;
    final ProductModel product;

    FavoriteProductDetailCallback(WishListFragment.AddToCartClickListener owner, Integer position, ProductModel product) {
        this.owner = owner;
        this.position = position;
        this.product = product;
    }

    @Override
    public void onSuccess(Object object) {
        if (owner.wishListFragment.waitDialog != null && owner.wishListFragment.waitDialog.isShowing()) {
            owner.wishListFragment.waitDialog.dismiss();
        }
        if (object != null && object instanceof ProductModel) {
            ProductModel productModel = (ProductModel) object;
            productModel.setIsAllDetailsAvailable(true);
            // Found by indexOf on the originally tapped entry; if that entry has left the list,
            // nothing is swapped, but the dialog can still open.
            int index = WishListFragment.products.indexOf(product);
            if (index >= 0) {
                WishListFragment.products.set(index, productModel);
            }
            // A product with no options opens no dialog from here.
            if (productModel.getOptionList() != null && productModel.getOptionList().size() > 0) {
                OptionSelectionDialog dialog = new OptionSelectionDialog(owner.wishListFragment.context, owner.wishListFragment.getString(R.string.tag_analytics_favorite),
                        owner.wishListFragment.showOutOfStock, productModel, position, position, new FavoriteCallback(owner));
                dialog.show();
            }
        }
    }

    @Override
    public void onError(Object object) {
        if (owner.wishListFragment.waitDialog != null && owner.wishListFragment.waitDialog.isShowing()) {
            owner.wishListFragment.waitDialog.dismiss();
        }
    }
}
