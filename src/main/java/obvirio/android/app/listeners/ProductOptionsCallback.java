/*
 * Handles the full product details fetched before an add-to-cart in the gallery. It closes the
 * loading dialog, and when the returned ProductModel has options it swaps that model into the
 * shared GalleryFragment.products list at the same index. It then opens an OptionSelectionDialog
 * whose cart result goes to CartItemCallback. Results with no options, null results and failures
 * only close the loading dialog.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ProductModel;

class ProductOptionsCallback implements ResponseListener {
    final GalleryFragment.HomeAdapter.AddToCartListener host;
    final ProductModel product;
    final Integer index;

    ProductOptionsCallback(GalleryFragment.HomeAdapter.AddToCartListener host, ProductModel product, Integer index) {
        this.host = host;
        this.product = product;
        this.index = index;
    }

    @Override
    public void onSuccess(final Object result) {
        if (host.adapter.fragment.loadingDialog != null && host.adapter.fragment.loadingDialog.isShowing()) {
            host.adapter.fragment.loadingDialog.dismiss();
        }
        if (result != null) {
            if (result instanceof ProductModel) {
                ProductModel m = (ProductModel) result;
                m.setIsAllDetailsAvailable(true);
                if (m.getOptionList() != null && m.getOptionList().size() > 0) {
                    // Removing and then inserting keeps the position: with the product at index 2
                    // in five items, removal leaves four and add places the new model back at 2.
                    // The index must be no greater than the list size after removal.
                    GalleryFragment.products.remove(product);
                    GalleryFragment.products.add(index, m);
                    if (host.adapter.fragment.loadingDialog != null && host.adapter.fragment.loadingDialog.isShowing()) {
                        host.adapter.fragment.loadingDialog.dismiss();
                    }
                    if (m.getOptionList() != null && m.getOptionList().size() > 0) {
                        new OptionSelectionDialog(host.adapter.fragment.activity, host.adapter.fragment.getString(R.string.tag_analytics_home), host.adapter.fragment.showOutOfStock,
                                m, index, (index + 1), new CartItemCallback(this)).show();
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Object o) {
        if (host.adapter.fragment.loadingDialog != null && host.adapter.fragment.loadingDialog.isShowing()) {
            host.adapter.fragment.loadingDialog.dismiss();
        }
    }
}
