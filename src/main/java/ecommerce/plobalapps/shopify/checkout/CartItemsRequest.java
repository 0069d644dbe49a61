/*
 * Builds the cart reply that goes back through a Messenger, by loading products either from a
 * configured URL or from a key and matching them against the cart items held in SessionCache.
 * fetchCart starts the load on an io thread and hands the results, observed on the main thread, to
 * a ProductsObserver or ProductsSubscriber built with this instance. onProductsLoaded runs
 * buildCartResponse, which marks each cart item available or not, saves it through
 * ShopDatabaseHelper, reloads the session cart from the database and replies with the item list.
 * Every reply uses requestWhat as its message code and carries a REQUEST_STATUS flag.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.gson.Gson;

import ecommerce.plobalapps.shopify.R;
import ecommerce.privaza.shopify.api.ProductListRepository;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.products.loader.VariantsLoader;
import ecommerce.privaza.shopify.storage.ShopDatabaseHelper;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.network.ResponseHandler;

public class CartItemsRequest extends ResponseHandler {
    private int requestWhat;
    private Messenger replyMessenger = null;
    private Context context = null;
    /**
     * Used only when requestConfig is null, in which case fetchCart passes it to
     * VariantsLoader.fetchVariants.
     */
    private String requestKey;
    private JSONObject requestData;
    /**
     * When non-null, fetchCart takes the URL path: the "url" string, after {shop_url}
     * substitution, goes with requestData to ProductListRepository.
     */
    private JSONObject requestConfig;

    /**
     * Constructor to initialize the local variables (requestWhat,
     * replyMessenger and context)
     *
     * @param requestWhat     is the message type
     * @param replyMessenger  is the response-handler
     * @param context         is the Android context
     * @param requestKey      is the key used to fetch the variants
     */
    public CartItemsRequest(int requestWhat, Messenger replyMessenger, Context context, String requestKey) {
        this.requestWhat = requestWhat;
        this.replyMessenger = replyMessenger;
        this.context = context;
        this.requestKey = requestKey;
    }

    /**
     * Leaves requestKey null, so fetchCart takes the URL path for this instance; requestConfig
     * must hold a "url" string, or fetchCart replies with a failure.
     */
    public CartItemsRequest(int requestWhat, Messenger replyMessenger, Context context, JSONObject requestConfig, JSONObject requestData) {
        this.requestWhat = requestWhat;
        this.replyMessenger = replyMessenger;
        this.context = context;
        this.requestConfig = requestConfig;
        this.requestData = requestData;
    }

    /**
     * Compares each cart item's variant id with every variant of every loaded product. Example: a
     * cart item with variant v2 and a loaded product whose variants are [v1, v2] matches at k = 1,
     * so the item gets a clone of that product holding only v2, variant index 1 and availability
     * true. A null products list or a cart item with a null variant id throws inside the try and
     * ends in sendFailure.
     */
    private void buildCartResponse(ArrayList<ProductModel> variants) {
        try {
            SessionCache sessionCache = SessionCache.getInstance(context);
            ShopDatabaseHelper shopDatabaseHelper = new ShopDatabaseHelper(context);
            ArrayList<ShoppingCartItem> cartItems = sessionCache.getCartItems();
            Gson gson = new Gson();
            ArrayList<ShoppingCartItem> sendCartItems = new ArrayList<>();

            // A null or empty session cart still produces a success reply with an empty list,
            // after the session cart has been reloaded from the database.
            if (cartItems != null && cartItems.size() > 0) {
                for (int i = 0; i < cartItems.size(); i++) {
                    boolean isAvailableForSale = false;
                    ShoppingCartItem shoppingCartItem = cartItems.get(i);
                    String variant_id = shoppingCartItem.getVariant_id();

                    // With no loaded products the matching is skipped, so every item is added,
                    // including those whose product has a type, and any item that already has a
                    // product is saved as unavailable.
                    if(variants.size() > 0) {
                        // items whose product already has a type are left out of the response
                        if (shoppingCartItem.getProduct() != null && shoppingCartItem.getProduct().getProduct_type() != null) {
                            continue;
                        }
                        for (int j = 0; j < variants.size(); j++) {
                            ProductModel productModel = variants.get(j);
                            ArrayList<Variant> variantList = productModel.getVariantList();
                            for (int k = 0; k < variantList.size(); k++) {
                                Variant variant = variantList.get(k);
                                String variantsId = variant.getVariants_Id();
                                if (variant_id.equals(variantsId)) {
                                    isAvailableForSale = true;
                                    // Saved as available with the full product JSON, before the
                                    // cart item's product is replaced by the one-variant clone.
                                    shopDatabaseHelper.saveCartItem(productModel.getProduct_id(), variant_id, gson.toJson(productModel), true);
                                    try {
                                        // The clone narrows the product to the matched variant; if
                                        // cloning throws, the item keeps the full product with all
                                        // its variants instead.
                                        ProductModel clonedCartItem = (ProductModel) productModel.clone();
                                        ArrayList<Variant> variantsList = new ArrayList<Variant>();
                                        variantsList.add(variant);
                                        clonedCartItem.setVariantList(variantsList);
                                        shoppingCartItem.setProduct(clonedCartItem);
                                    } catch (Exception e) {
                                        shoppingCartItem.setProduct(productModel);
                                    }
                                    if (shoppingCartItem.getProduct() != null) {
                                        shoppingCartItem.setVariant_id(variantsId);
                                        // k is the position in the loaded product's full variant
                                        // list, not in the one-element list set on the clone; the
                                        // break leaves only the variant loop, so the scan goes on
                                        // through the remaining products.
                                        shoppingCartItem.setVariantIndex(k);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Items with no match keep whatever product they already had and are saved as
                    // unavailable; items with neither a match nor a product are only flagged and
                    // sent.
                    if (!isAvailableForSale && shoppingCartItem.getProduct() != null) {
                        shopDatabaseHelper.saveCartItem(shoppingCartItem.getProduct().getProduct_id(), variant_id, gson.toJson(shoppingCartItem.getProduct()), isAvailableForSale);
                    }
                    shoppingCartItem.setAvailableForSale(isAvailableForSale);
                    sendCartItems.add(shoppingCartItem);
                }
            }
            // The session cart is replaced by the database's cart, so it reflects the saves above
            // rather than the list sent in this reply.
            sessionCache.setCartItems(shopDatabaseHelper.getCartItems());
            Message message = Message.obtain(null, this.requestWhat);
            Bundle dataBundle = new Bundle();
            dataBundle.putParcelableArrayList("list", sendCartItems);
            dataBundle.putBoolean("REQUEST_STATUS", true);
            dataBundle.putString("TAG", context.getString(R.string.list));
            message.setData(dataBundle);
            replyMessenger.send(message);
        } catch (Exception e) {
            // Any exception, including a failed send, is reported and then answered with a failure
            // reply.
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CartItemsRequest.class.getSimpleName()).execute();
            sendFailure();
        }
    }

    /**
     * Runs buildCartResponse, which sends its own reply, and then sends a second message with the
     * same code that carries only REQUEST_STATUS true.
     */
    public void onProductsLoaded(ArrayList<ProductModel> products) {
        try {
            buildCartResponse(products);
            Message M = Message.obtain(null, requestWhat);
            Bundle dataBundle1 = new Bundle();
            dataBundle1.putBoolean("REQUEST_STATUS", true);
            M.setData(dataBundle1);
            replyMessenger.send(M);
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CartItemsRequest.class.getSimpleName());
        }
    }

    /**
     * Replies with REQUEST_STATUS false; the second putString on "TAG" replaces the first, so TAG
     * ends as the literal "list".
     */
    public void sendFailure() {
        AnalyticsLogger.log("shopify", "Failed to get the cart response");
        Message M = Message.obtain(null, requestWhat);
        Bundle dataBundle = new Bundle();
        dataBundle.putString("TAG", context.getString(R.string.list));
        dataBundle.putBoolean("REQUEST_STATUS", false);
        dataBundle.putString("TAG", "list");
        M.setData(dataBundle);
        try {
            // A RemoteException from this send is printed and handed to ErrorReportTask; the send
            // is not retried.
            replyMessenger.send(M);
        } catch (RemoteException e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CartItemsRequest.class.getSimpleName());
        }
    }

    public void fetchCart() {
        if (requestConfig != null) {
            // invoke from params
            try {
                // getString throws when "url" is missing, which falls through to sendFailure; the
                // {shop_url} placeholder is replaced by the shop's myshopify domain.
                String urlString = requestConfig.getString("url").replace("{shop_url}", AppConfig.clientInfo.getMyshopify_domain());
                // subscribeOn applies to the source wherever it sits in the chain, so the load
                // runs on an io thread while results are delivered on the Android main thread.
                new ProductListRepository(context, urlString, requestData)
                        .loadProducts()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(new ProductsObserver(this));
            } catch (Exception e) {
                sendFailure();
            }
        } else {
            // invoke from given key
            VariantsLoader variantsLoader = new VariantsLoader(SDKUtility.getNoCacheGraphClient(), context);
            variantsLoader.fetchVariants(requestKey)
                    .toObservable()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new ProductsSubscriber(this));
        }
    }
}
