/*
 * Looks up a single product by barcode in two asynchronous stages. fetchProducts first resolves
 * the keyword to product IDs through ProductIdFetcher, whose ProductSearchCallback passes the IDs
 * to searchByKeywords. searchByKeywords then loads those products, and ProductBarcodeCallback
 * picks the one whose variant barcode matches. Results reach the caller's Messenger as a message
 * with code 57. When no graph client exists, or the ID lookup or product load fails,
 * sendNoApiCallResult reports a failed status instead.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.fetch.ProductIdFetcher;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;

import java.util.List;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.network.ResponseHandler;

public class BarcodeProductSearch extends ResponseHandler {
    Messenger messenger = null;
    Context context = null;
    private int what;
    String keyword;
    private Bundle extras;
    private boolean useCache;

    public BarcodeProductSearch(int what, Messenger messenger, Context context, String keyword, Bundle extras, boolean use_cache) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        this.keyword = keyword;
        this.extras = extras;
        this.useCache = use_cache;
    }

    /**
     * Always sends message code 57, not the what field, with the keyword, status "no_api_call" and
     * REQUEST_STATUS false. ProductSearchCallback and ProductBarcodeCallback also call it on their
     * error paths. A failure to build or send the message is reported through ErrorReportTask and
     * not rethrown.
     */
    final void sendNoApiCallResult() {
        try {
            Message message = Message.obtain(null, 57);
            Bundle bundle = new Bundle();
            bundle.putString(context.getString(R.string.keywords), keyword);
            bundle.putString(context.getString(R.string.status), "no_api_call");
            bundle.putBoolean("REQUEST_STATUS", false);
            message.setData(bundle);
            messenger.send(message);
        }catch(Exception e){
            new ErrorReportTask(context, e,AppConfig.clientInfo.getApp_id(), "",BarcodeProductSearch.class.getSimpleName());
        }
    }

    /**
     * Entry point for a search. Without a graph client nothing is fetched and the caller gets the
     * no_api_call result straight away. Otherwise the outcome arrives later through
     * ProductSearchCallback.
     */
    public void fetchProducts() {
        if (SDKUtility.graphClient() != null) {
            ProductIdFetcher productIdFetcher = new ProductIdFetcher(MainHandlerProvider.create(), SDKUtility.graphClient(), context, context.getString(R.string.source_screen_search), useCache);
            productIdFetcher.fetch(keyword, new ProductSearchCallback(this));
        } else {
            sendNoApiCallResult();
        }
    }

    /**
     * Joins the IDs into one comma-separated string for ProductListLoader; for example,
     * ["11","22"] becomes "11,22". Loading runs on the IO scheduler, and ProductBarcodeCallback
     * receives the result on the Android main thread.
     */
    void searchByKeywords(List<String> productIds) {
        try{
            String ids = TextUtils.join(",", productIds);
            ProductListLoader productListLoader = new ProductListLoader(context, ids, context.getString(R.string.source_screen_search));
            productListLoader.fetchProducts().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ProductBarcodeCallback(BarcodeProductSearch.this));
        }catch(Exception e){
            new ErrorReportTask(context, e,AppConfig.clientInfo.getApp_id(), "",BarcodeProductSearch.class.getSimpleName());
        }
    }

}
