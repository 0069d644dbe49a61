/*
 * Passes the outcome of a product fetch to ProductDetailsActivity.loadProduct: true with the
 * fetched model on success, false with null on failure.
 */
package obvirio.android.app.activities;

import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.ProductModel;

/**
 * Callback that loads the fetched product into ProductDetailsActivity.
 */
class ProductFetchCallback implements ResponseCallback<ProductModel> {

    final ProductDetailsActivity activity;

    ProductFetchCallback(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ProductModel modifiedProductModel) {
        try {
            // Any exception thrown by loadProduct on the success path is dropped without a report.
            ProductDetailsActivity.loadProduct(activity, true, modifiedProductModel);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onError(Throwable error) {
        try {
            // On the failure path, an exception inside loadProduct is reported through
            // ErrorReportTask with the app id and this class's simple name as the tag.
            ProductDetailsActivity.loadProduct(activity, false, null);
        } catch (Exception ex) {
            new ErrorReportTask(activity.context, ex, AppConfig.clientInfo.getApp_id(), "",
                    ProductFetchCallback.class.getSimpleName()).execute();
        }
    }
}
