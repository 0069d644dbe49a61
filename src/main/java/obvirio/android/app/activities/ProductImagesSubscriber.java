/*
 * Waits for the product's variant image map and then binds the product. onNext stores the map on
 * the activity before calling bindProduct, while onError binds with whatever variantImages the
 * activity already holds.
 */
package obvirio.android.app.activities;

import java.util.ArrayList;
import java.util.HashMap;

import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;

/**
 * Subscriber for product variant images; binds the product once they arrive or fail.
 */
class ProductImagesSubscriber extends io.reactivex.observers.DisposableObserver<HashMap<String, ArrayList<ImageInfo>>> {

    final ProductDetailsActivity activity;
    final ProductModel model;

    ProductImagesSubscriber(ProductDetailsActivity activity, ProductModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onNext(HashMap<String, ArrayList<ImageInfo>> variantImages) {
        // The map must be assigned before bindProduct so that binding sees the newly fetched
        // images.
        activity.variantImages = variantImages;
        ProductDetailsActivity.bindProduct(activity, model);
    }

    @Override
    public void onError(Throwable e) {
        // A failed image fetch still binds the product, so the details screen is filled even
        // without variant images.
        ProductDetailsActivity.bindProduct(activity, model);
    }

    @Override
    public void onComplete() {

    }
}
