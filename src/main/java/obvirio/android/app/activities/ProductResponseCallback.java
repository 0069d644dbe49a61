/*
 * Passes paged product results back to ProductActivity through handlePageResult, marking success
 * or failure and whether the last page was reached.
 */
package obvirio.android.app.activities;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import ecommerce.plobalapps.shopify.callback.QuadResponseCallback;
import privaza.android.baselib.model.ProductModel;

class ProductResponseCallback implements QuadResponseCallback<ArrayList<ProductModel>, String, Boolean, String> {
    final ProductActivity activity;

    ProductResponseCallback(ProductActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onResponse(ArrayList<ProductModel> response, String endCursor, Boolean hasNextPage, String categoryId) {
            try {
                // hasNextPage true gives isLast false. A null Boolean throws on unboxing, and that
                // exception is only printed.
                boolean isLast = !hasNextPage;
                activity.handlePageResult(true, categoryId, response, isLast, endCursor);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        @Override
        public void onError(Throwable throwable) {
            try {
                // On error, the no-products message takes the place of the category id, with no
                // list, isLast false and an empty cursor.
                activity.handlePageResult(false, activity.getString(R.string.no_prod_for_category), null, false,"");
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }

}
