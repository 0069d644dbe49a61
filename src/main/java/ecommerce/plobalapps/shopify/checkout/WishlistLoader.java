/*
 * Refreshes a wishlist against the store. fetchWishlist loads the wished products by id on an IO
 * thread, and WishlistObserver hands the result to onProductsLoaded or onLoadFailed on the main
 * thread. onProductsLoaded calls syncWishlist. That method saves the fetched products locally,
 * updates the caller's items from them, marks and saves the unmatched items, stores the list in
 * SessionCache and sends one reply. onProductsLoaded then sends a second reply with the
 * out-of-stock setting.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.products.loader.ProductsByIdLoader;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.privaza.shopify.storage.ShopDatabaseHelper;
import ecommerce.privaza.shopify.json.ProductJsonParser;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.network.ResponseHandler;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.WishListItem;

public class WishlistLoader extends ResponseHandler {
    private Messenger replyTo = null;
    private Context context = null;
    private int what;
    private Utility utility;
    /**
     * Comma-joined, de-duplicated product ids, built once in the constructor and sent by
     * fetchWishlist.
     */
    private String productIds = "";
    /**
     * The caller's own list; syncWishlist updates it in place and then stores it in SessionCache.
     */
    private ArrayList<WishListItem> wishItems;

    public WishlistLoader(int what, Messenger messenger, Context context, ArrayList<WishListItem> wishItems) {
        this.what = what;
        this.replyTo = messenger;
        this.context = context;
        this.utility = Utility.getInstance(this.context);
        // A HashSet drops repeated ids, so items with product ids A, B, A produce two ids, in set
        // order rather than list order; an empty list gives an empty productIds string.
        HashSet<String> idlist = new HashSet();
        for (int i = 0; i < wishItems.size(); i++) {
            idlist.add(wishItems.get(i).getProduct().getProduct_id());
        }
        this.productIds = TextUtils.join(",", idlist);
        this.wishItems = wishItems;
    }

    /**
     * Wraps every fetched product as an available WishListItem, in fetch order. A null or empty
     * list yields an empty result.
     */
    private ArrayList<WishListItem> buildWishItems(ArrayList<ProductModel> products) {
        ArrayList<WishListItem> wishItems = new ArrayList();
        try {
            ProductJsonParser productJsonParser = new ProductJsonParser(this.context);
            if (products != null && products.size() > 0) {
                int size = products.size();
                for (int i = 0; i < size; i++) {
                    ProductModel product = products.get(i);
                    WishListItem wishListItem = new WishListItem();
                    wishListItem.setIsAvailable_onStore(true);
                    wishListItem.setProduct(product);
                    wishItems.add(wishListItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(this.context, e, AppConfig.clientInfo.getApp_id(), "", WishlistLoader.class.getSimpleName());
        }
        return wishItems;
    }

    private void syncWishlist(ArrayList<ProductModel> products) {
        try {
            ArrayList<WishListItem> fetchedWishItems= buildWishItems(products);
            SessionCache sessionCache = SessionCache.getInstance(this.context);
            ShopDatabaseHelper shopDatabaseHelper = new ShopDatabaseHelper(this.context);
            // Saves every fetched product from last to first, keyed by product id, with the
            // product's JSON.
            for (int i = fetchedWishItems.size() - 1; i >= 0; i += -1) {
                shopDatabaseHelper.saveWishListItem(fetchedWishItems.get(i).getProduct().getProduct_id(), fetchedWishItems.get(i).getProduct().getJsonObject());
            }
            // For each wished item, finds the first fetched product whose id matches, ignoring
            // case. It copies that product's availability, which buildWishItems always sets to
            // true, and replaces the item's product with the fetched one.
            for (int i = 0; i < this.wishItems.size(); i++) {
                WishListItem item = (WishListItem) this.wishItems.get(i);
                boolean isExisting = false;
                for (int j = 0; j < fetchedWishItems.size(); j++) {
                    WishListItem fetchedItem = (WishListItem) fetchedWishItems.get(j);
                    if (item.getProduct().getProduct_id().equalsIgnoreCase(fetchedItem.getProduct().getProduct_id())) {
                        isExisting = true;
                        item.setIsAvailable_onStore(fetchedItem.isAvailable_onStore());
                        item.setProduct(fetchedItem.getProduct());
                        break;
                    }
                }
                // items the store no longer returns stay in the list but are marked unavailable
                if (!isExisting) {
                    item.setIsAvailable_onStore(false);

                    // The stored product JSON gets published_at set to the literal string
                    // published_at before it is saved. A parse or save failure for one item is
                    // printed, and the loop moves on.
                    try {
                        ProductModel product = item.getProduct();
                        JSONObject productJSON = new JSONObject(product.getJsonObject());
                        productJSON.put("published_at", "published_at");
                        String productJsonObject = productJSON.toString();
                        shopDatabaseHelper.saveWishListItem(product.getProduct_id(), productJsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Stores the caller's updated list rather than the fetched one, so unmatched items
            // remain in the session wishlist.
            sessionCache.setWishList(wishItems);
            Message msg = Message.obtain(null, this.what);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            // This reply adds wishlistUpdated and TAG list. onProductsLoaded then sends another
            // reply with the same what code, so a successful load gives the receiver two messages.
            bundle.putBoolean("wishlistUpdated", true);
            bundle.putString("TAG", "list");
            msg.setData(bundle);
            this.replyTo.send(msg);
        } catch (Exception e2) {
            // Any failure ends syncWishlist without its reply, and onProductsLoaded still sends
            // its own reply afterwards.
            new ErrorReportTask(this.context, e2, AppConfig.clientInfo.getApp_id(), "", WishlistLoader.class.getSimpleName());
        }
    }

    public void onProductsLoaded(ArrayList<ProductModel> productModels) {
        try {
            // Reads the out-of-stock setting using one string resource and sends it under another
            // resource key, so the receiver needs that second key.
            boolean showOutOfStockProducts = this.utility.showOutOfStockProducts(this.context.getString(R.string.show_out_of_stock_products_account));
            syncWishlist(productModels);
            Message msg = Message.obtain(null, this.what);
            Bundle bundle = new Bundle();
            bundle.putBoolean(this.context.getString(R.string.json_key_show_out_of_stock_products), showOutOfStockProducts);
            bundle.putBoolean("REQUEST_STATUS", true);
            msg.setData(bundle);
            this.replyTo.send(msg);
        } catch (Exception e2) {
            e2.printStackTrace();
            new ErrorReportTask(this.context, e2, AppConfig.clientInfo.getApp_id(), "", WishlistLoader.class.getSimpleName());
        }
    }

    /**
     * Sends only REQUEST_STATUS false, with no message text; nothing is written to the database or
     * SessionCache.
     */
    public void onLoadFailed() {
        AnalyticsLogger.log("shopify", "Failed to get the wishlist response");
        Message msg = Message.obtain(null, this.what);
        Bundle bundle = new Bundle();
        bundle.putBoolean("REQUEST_STATUS", false);
        msg.setData(bundle);
        try {
            this.replyTo.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            new ErrorReportTask(this.context, e, AppConfig.clientInfo.getApp_id(), "", WishlistLoader.class.getSimpleName());
        }
    }

    /**
     * The fetch runs on an IO thread, and WishlistObserver receives the product list on the main
     * thread.
     */
    public void fetchWishlist() {
        (new ProductsByIdLoader(SDKUtility.graphClient(), context, "",true)).fetchProducts(this.productIds)
        .toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new WishlistObserver(this));
    }
}
