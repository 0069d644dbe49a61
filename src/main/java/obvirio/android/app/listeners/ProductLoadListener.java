/*
 * Receives the full product loaded for a profile add-to-cart action. It closes the loading dialog,
 * marks the product as fully detailed and stores it on the first wish list item. When the product
 * has options, it opens an option selection dialog, and the result goes to a CartItemListener
 * built from this object. Errors are ignored.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ProductModel;

class ProductLoadListener implements ResponseListener {
    final ProfileFragment.AddToCartClickListener owner;

    ProductLoadListener(ProfileFragment.AddToCartClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object object) {
        // The loading dialog is closed before the type check, so it goes away even when the result
        // is not a product.
        if (owner.fragment.loadingDialog != null && owner.fragment.loadingDialog.isShowing()) {
            owner.fragment.loadingDialog.dismiss();
        }
        if (object != null && object instanceof ProductModel) {
            ProductModel productModel = (ProductModel) object;
            productModel.setIsAllDetailsAvailable(true);
            // Index 0 is used, so the wish list must hold at least one item at this point.
            owner.fragment.wishListItems.get(0).setProduct(productModel);

            if (productModel.getOptionList() == null || productModel.getOptionList().size() <= 0) {
                // if all details available and there are no options
            } else if (productModel.getOptionList() != null && productModel.getOptionList().size() > 0) {
                //if there are any options
                OptionSelectionDialog dialog = new OptionSelectionDialog(owner.fragment.activity, owner.fragment.activity.getString(R.string.tag_analytics_my_profile), true, productModel, 0, 0, new CartItemListener(this));
                // The option dialog is opened with the profile analytics tag, and the
                // CartItemListener receives what the user chooses.
                dialog.show();
            }
        }
    }

    @Override
    public void onError(Object object) {

    }
}
