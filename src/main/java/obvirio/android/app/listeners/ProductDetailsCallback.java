/*
 * Receives full product details fetched for a product in the home fragment's list, and dismisses
 * the fragment's loading dialog on success and failure alike. When the details carry options, it
 * swaps the fuller model into the adapter's product list at the same position. It then opens the
 * option selection dialog, which reports back through AddCartItemCallback.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ProductModel;

class ProductDetailsCallback implements ResponseListener {
    final HomeFragment.ProductAdapter.AddToCartListener outer;
    final ProductModel product;
    final Integer position;

    ProductDetailsCallback(HomeFragment.ProductAdapter.AddToCartListener addToCartListener, ProductModel productModel, Integer position) {
        this.outer = addToCartListener;
        this.product = productModel;
        this.position = position;
    }


    @Override
    public void onSuccess(Object response) {
        // Dismissed first, so every success clears the dialog even when no options dialog follows.
        if (this.outer.adapter.fragment.loadingDialog != null && this.outer.adapter.fragment.loadingDialog.isShowing()) {
            this.outer.adapter.fragment.loadingDialog.dismiss();
        }
        // Responses that are null or not a ProductModel are ignored after the dismiss.
        if (response != null && (response instanceof ProductModel)) {
            ProductModel responseProductModel = (ProductModel) response;
            responseProductModel.setIsAllDetailsAvailable(true);
            if (responseProductModel.getOptionList() != null && responseProductModel.getOptionList().size() > 0) {
                // Remove then insert keeps the list size only while the old product is still in
                // the list; e.g. [A, B, C] with B at position 1 becomes [A, B', C].
                this.outer.adapter.products.remove(this.product);
                this.outer.adapter.products.add(this.position.intValue(), responseProductModel);
                if (this.outer.adapter.fragment.loadingDialog != null && this.outer.adapter.fragment.loadingDialog.isShowing()) {
                    this.outer.adapter.fragment.loadingDialog.dismiss();
                }
                if (responseProductModel.getOptionList() != null && responseProductModel.getOptionList().size() > 0) {
                    new OptionSelectionDialog(this.outer.adapter.fragment.activity, this.outer.adapter.fragment.getString(R.string.tag_analytics_home), this.outer.adapter.fragment.showOutOfStock, responseProductModel, this.position, this.position, new AddCartItemCallback(this)).show();
                }
            }


        }

    }


    @Override
    public void onFailure(Object errorMessageObject) {
        if (this.outer.adapter.fragment.loadingDialog != null && this.outer.adapter.fragment.loadingDialog.isShowing()) {
            this.outer.adapter.fragment.loadingDialog.dismiss();
        }
    }
}
