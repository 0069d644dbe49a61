/*
 * Response handler for a full product-details fetch started from a search result's cart action. On
 * success or failure it dismisses the wait dialog. On success it marks the returned ProductModel
 * as complete, opens an OptionSelectionDialog when the product has options, and puts the new model
 * into the search list at the same position. Cart choices made in that dialog come back through
 * SearchCartCallback, which reads this object's position and adapterHolder.
 */
package obvirio.android.app.activities;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ProductModel;

import obvirio.android.app.listeners.OptionSelectionDialog;

class ProductDetailsCallback implements ResponseListener {
    final SearchProductActivity.CartActionClickListener adapterHolder;
    final Integer position;
    final ProductModel oldModel;


    ProductDetailsCallback(SearchProductActivity.CartActionClickListener adapterHolder, Integer position, ProductModel oldModel) {
        this.adapterHolder = adapterHolder;
        this.position = position;
        this.oldModel = oldModel;

    }

    @Override
    public void onSuccess(Object model) {
        if (this.adapterHolder.searchActivity.waitDialog != null && this.adapterHolder.searchActivity.waitDialog.isShowing()) {
            this.adapterHolder.searchActivity.waitDialog.dismiss();
        }
        // A response that is null or not a ProductModel leaves the list untouched.
        if (model != null && model instanceof ProductModel) {
            ProductModel product = (ProductModel) model;
            product.setIsAllDetailsAvailable(true);
            product.setIsAllDetailsAvailable(true);

            // Products without options skip the dialog, but their model is still replaced.
            if (product.getOptionList() != null && product.getOptionList().size() > 0) {

                (new OptionSelectionDialog(this.adapterHolder.searchActivity, this.adapterHolder.searchActivity.getString(R.string.tag_analytics_search), this.adapterHolder.searchActivity.showOutOfStock, product, this.position, this.position, new SearchCartCallback(this))).show();


            }
            // remove(Object) drops the old model by equality, then the fetched one is inserted at
            // position. Example: if oldModel sits at index 4 and position is 4, the list keeps its
            // size and index 4 now holds the fetched product.
            this.adapterHolder.searchActivity.products.remove(oldModel);
            this.adapterHolder.searchActivity.products.add(this.position, product);
        }
    }

    @Override
    public void onFailure(Object o) {
        // Failures only close the wait dialog; the list and the old model stay as they were.
        if (this.adapterHolder.searchActivity.waitDialog != null && this.adapterHolder.searchActivity.waitDialog.isShowing()) {
            this.adapterHolder.searchActivity.waitDialog.dismiss();
        }
    }
}
