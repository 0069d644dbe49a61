/*
 * Loads one page of a collection's products through the SDK graph client and replies to a
 * Messenger with the message code given at construction. fetchProducts() starts a
 * SortedCollectionLoader, and its ProductListCallback routes the list to sendProducts or an error
 * to sendFailure. Both reply paths parse the page string as an integer. Replies carry
 * REQUEST_STATUS and, where it is set, a products_end flag for paging.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.fetch.SortedCollectionLoader;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.network.ConnectivityChecker;
import privaza.android.baselib.network.ResponseHandler;
import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;

public class ProductListHandler extends ResponseHandler {

    private Messenger messenger = null;
    private Context context = null;
    private int messageWhat;
    private String categoryId, sortOrder, page, filter;
    private boolean featured;
    private Bundle analyticsBundle;
    private Utility utility;
    private SessionCache session;
    private SDKUtility sdkUtility;

    public ProductListHandler(int messageCode, final Messenger messenger, Context context
            , String categoryId, String sortOrder, String page, Bundle analyticsBundle,
                              String filter, boolean featured) {

        this.messageWhat = messageCode;
        this.messenger = messenger;
        this.context = context;
        this.sortOrder = sortOrder;
        this.categoryId = categoryId;

        // Kept as text and parsed only when replying. A non-numeric page makes sendFailure report
        // the fetch-failure message and makes sendProducts send nothing.
        this.page = page;
        this.analyticsBundle = analyticsBundle;
        this.filter = filter;
        this.utility = Utility.getInstance(context);
        this.sdkUtility = SDKUtility.getInstance(context);
        this.session = SessionCache.getInstance(context);
        this.featured = featured;
    }

    /**
     * Builds the failure reply. For a first page (number below 2) while online, it answers like an
     * empty success: status no_api_call, products_end true, an empty list and REQUEST_STATUS true,
     * with the analytics bundle tagged as the home screen. A later page, being offline or an
     * unparsable page gives REQUEST_STATUS false and product_fetch_fail. For example, "1" online
     * gives an empty list and "3" gives the message.
     */
    final void sendFailure() {
        try {
            AnalyticsLogger.log("appdebug", "Failed to get customer details");
            Message msg = Message.obtain(null, this.messageWhat);
            Bundle bundle = new Bundle();
            boolean status = false;
            String message = "";
            try {
                int pageNumber = Integer.parseInt(page);
                ConnectivityChecker checker = ConnectivityChecker.getInstance(context);
                if (pageNumber < 2 && checker.isOnline()) {
                    analyticsBundle.putString(context.getString(R.string.tag_analytics_macro_source_screen), context.getString(R.string.source_screen_home));
                    bundle.putString(context.getString(R.string.status), "no_api_call");
                    bundle.putBoolean("products_end", true);
                    bundle.putParcelableArrayList(context.getString(R.string.product_list),
                            new ArrayList<Parcelable>());
                    status = true;
                } else {
                    message = context.getResources().getString(R.string.product_fetch_fail);
                }
            } catch (Exception e) {
                message = context.getResources().getString(R.string.product_fetch_fail);
            }
            bundle.putString(context.getResources().getString(R.string.message), message);
            bundle.putBoolean("REQUEST_STATUS", status);
            msg.setData(bundle);
            messenger.send(msg);

        } catch (Exception e1) {
            new ErrorReportTask(context,
                    e1, AppConfig.clientInfo.getApp_id(), "",
                    ProductListHandler.class.getSimpleName());
        }
    }

    public void fetchProducts() {
        // Without a graph client, no request is made and the failure reply is sent at once.
        if (SDKUtility.graphClient() != null) {

            SortedCollectionLoader loader = new SortedCollectionLoader(MainHandlerProvider.
                    create(), SDKUtility.graphClient(), context, context.getString(R.string.source_screen_home), featured);

            loader.loadSortedCollection(categoryId, sortOrder, filter, new ProductListCallback(this));

        } else {
            sendFailure();
        }

    }

    /**
     * Builds the success reply; REQUEST_STATUS is always true here, and TAG carries the requested
     * page string.
     */
    void sendProducts(ArrayList<ProductModel> result) {
        try {

            Message msg = Message.obtain(null, this.messageWhat);
            Bundle bundle = new Bundle();
            int pageNumber = Integer.parseInt(page);

            // An empty result ends paging only after the first page: page 3 with 0 items sets
            // true, and page 1 with 0 items sets false.
            if (result.size() == 0 && pageNumber > 1) {
                bundle.putBoolean("products_end", true);
            } else {
                bundle.putBoolean("products_end", false);
            }

            // Left absent rather than set false, so page 1 with no items carries no
            // is_featured_product key.
            if (result.size() > 0 || pageNumber > 1) {
                bundle.putBoolean("is_featured_product", true);
            }

            bundle.putParcelableArrayList(context.getResources().getString(R.string.product_list), result);
            bundle.putString("TAG", page);
            bundle.putBoolean("REQUEST_STATUS", true);
            msg.setData(bundle);
            messenger.send(msg);

        } catch (Exception e) {
            new ErrorReportTask(context,
                    e, AppConfig.clientInfo.getApp_id(), "",
                    ProductListHandler.class.getSimpleName());
        }
    }
}
