/*
 * Receives product page results as Bundles and forwards them to ProductActivity.handlePageResult.
 * The subscription is added to the activity's paginator. A bundle with a true REQUEST_STATUS
 * supplies the product list, the end-of-list flag and the tag. A false status or a stream error
 * reports the no-products message with no list.
 */
package obvirio.android.app.activities;

import android.os.Bundle;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

class ProductListObserver2 implements io.reactivex.Observer<Bundle> {
    private final ProductActivity activity;

    ProductListObserver2(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        activity.paginator.add(d);
    }

    @Override
    public void onNext(Bundle localBundle) {
        try {
            if (localBundle.getBoolean("REQUEST_STATUS")) {

                ArrayList<ProductModel> productsData = localBundle.getParcelableArrayList(activity.getResources().getString(R.string.product_list));
                activity.handlePageResult(true, "", productsData, localBundle.getBoolean("products_end"), localBundle.getString("TAG"));
            } else {

                activity.handlePageResult(false, activity.getString(R.string.no_prod_for_category), null, false, "");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(Throwable e) {
        try {

            activity.handlePageResult(false, activity.getString(R.string.no_prod_for_category), null, false, "");

        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public void onComplete() {

    }
}
