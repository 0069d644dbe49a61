/*
 * Receives the product list for LiveStreamingActivity. A non-empty list is appended to the
 * activity's products, shown in the product pager through a new ProductListAdapter, and followed
 * by sendLogoutMessage. An empty list hides the pager. Errors and completion are ignored.
 */
package obvirio.android.app.activities;

import android.view.View;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

class ProductListObserver extends io.reactivex.observers.DisposableObserver<ArrayList<ProductModel>> {

    final LiveStreamingActivity activity;

    ProductListObserver(LiveStreamingActivity livestreamingactivity) {
        activity = livestreamingactivity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(ArrayList<ProductModel> arraylist) {
        if(arraylist.size() > 0){
            activity.productPager.setVisibility(View.VISIBLE);
            activity.products.addAll(arraylist);
            // The adapter gets only this batch, while products gathers every batch.
            activity.productAdapter = activity.new ProductListAdapter(arraylist);
            activity.productPager.setAdapter(activity.productAdapter);
            activity.sendLogoutMessage();

        }else
        {
            activity.productPager.setVisibility(View.GONE);
        }

    }

}
