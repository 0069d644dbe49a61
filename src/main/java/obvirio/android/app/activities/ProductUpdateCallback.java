/*
 * Handles a fully fetched product for a list item whose add-to-cart needs option choices. It
 * dismisses the wait dialog in both outcomes. On success it marks the product as fully loaded,
 * swaps it into the activity's product list at the same position and opens an option selection
 * dialog whose result goes to AddToCartCallback.
 */
package obvirio.android.app.activities;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ProductModel;

import obvirio.android.app.listeners.OptionSelectionDialog;

class ProductUpdateCallback implements ResponseListener {

    final ProductActivity.AddToCartClickListener parent;
    final ProductModel oldModel;
    final Integer position;

    ProductUpdateCallback(ProductActivity.AddToCartClickListener parent, ProductModel oldModel, Integer position) {
        this.parent = parent;
        this.oldModel = oldModel;
        this.position = position;
    }

    @Override
    public void onSuccess(Object object) {
        if(parent.activity.waitDialog!=null&&parent.activity.waitDialog.isShowing()){
            parent.activity.waitDialog.dismiss();
        }
        if(object!=null && object instanceof ProductModel) {
            ProductModel p = (ProductModel) object;
            p.setIsAllDetailsAvailable(true);
            // A product with no options is neither swapped in nor given a dialog.
            if(p.getOptionList()!=null && p.getOptionList().size()>0) {
                // The old model is removed before the new one is inserted, so the list size stays
                // the same and the new product sits at the original index.
                parent.activity.products.remove(oldModel);
                parent.activity.products.add(position, p);
                new OptionSelectionDialog(parent.activity, parent.activity.getString(R.string.tag_analytics_plp), parent.activity.showOutOfStock, p, position, position, new AddToCartCallback(this)).show();
            }
        }
    }

    @Override
    public void onFailure(Object object) {
        if(parent.activity.waitDialog!=null&&parent.activity.waitDialog.isShowing()){
            parent.activity.waitDialog.dismiss();
        }
    }
}
