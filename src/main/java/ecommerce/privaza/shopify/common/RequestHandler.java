package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;

import ecommerce.plobalapps.shopify.callback.QuadResponseCallback;
import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.callback.TripleResponseCallback;
import ecommerce.plobalapps.shopify.checkout.AddressRequestHandler;
import ecommerce.plobalapps.shopify.checkout.AddressUpdater;
import ecommerce.plobalapps.shopify.checkout.BarcodeProductSearch;
import ecommerce.plobalapps.shopify.checkout.CartCheckout;
import ecommerce.privaza.shopify.checkout.CategoryMenuLoader;
import ecommerce.plobalapps.shopify.checkout.CheckoutCompleter;
import ecommerce.plobalapps.shopify.checkout.CustomerAccountLoader;
import ecommerce.plobalapps.shopify.checkout.CustomerLoginHandler;
import ecommerce.plobalapps.shopify.checkout.HomeBannerLoader;
import ecommerce.plobalapps.shopify.checkout.ProductPageLoader;
import ecommerce.plobalapps.shopify.checkout.SessionRenewer;
import ecommerce.plobalapps.shopify.checkout.ShippingHandler;
import ecommerce.plobalapps.shopify.checkout2.ShopFetcher;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.fetch.ProductByIdLoader;
import ecommerce.plobalapps.shopify.fetch.ProductCollectionLoader;
import ecommerce.plobalapps.shopify.fetch.ProductLoader;
import ecommerce.plobalapps.shopify.fetch.SortedCollectionLoader;
import ecommerce.plobalapps.shopify.support.response.Shop;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.privaza.shopify.R;
import ecommerce.privaza.shopify.api.DeliverySlotLoader;
import ecommerce.plobalapps.shopify.checkout.CartItemsRequest;
import ecommerce.plobalapps.shopify.checkout.CartValidator;
import ecommerce.plobalapps.shopify.checkout.CheckoutTask;
import ecommerce.plobalapps.shopify.checkout.CouponRemover;
import ecommerce.plobalapps.shopify.checkout.CustomCollectionsRequest;
import ecommerce.plobalapps.shopify.checkout.CustomerDetailsHandler;
import ecommerce.plobalapps.shopify.checkout.DiscountCodeApplier;
import ecommerce.plobalapps.shopify.checkout.DiscountCodeApplier2;
import ecommerce.plobalapps.shopify.checkout.FilterLoader;
import ecommerce.plobalapps.shopify.checkout.GiftCardRemover;
import ecommerce.plobalapps.shopify.checkout.GooglePayCheckout;
import ecommerce.plobalapps.shopify.checkout.LoginFlow;
import ecommerce.privaza.shopify.checkout.LogoutHandler;
import ecommerce.plobalapps.shopify.checkout.OrderHistoryRequest;
import ecommerce.privaza.shopify.checkout.PageLoader;
import ecommerce.plobalapps.shopify.checkout.PoliciesHandler;
import ecommerce.plobalapps.shopify.checkout.ProductListHandler;
import ecommerce.plobalapps.shopify.checkout.QueryTask;
import ecommerce.plobalapps.shopify.checkout.RegisterHandler;
import ecommerce.plobalapps.shopify.checkout.ShippingCheckoutUpdater;
import ecommerce.plobalapps.shopify.checkout.SmartCollectionHandler;
import ecommerce.plobalapps.shopify.checkout.WishlistLoader;
import ecommerce.privaza.shopify.json.ProductJsonParser;
import ecommerce.privaza.shopify.personalizer.ActivityLogger;
import ecommerce.plobalapps.shopify.personalizer.IdListLoader;
import ecommerce.plobalapps.shopify.personalizer.IdentifiedProductLoader;
import ecommerce.privaza.shopify.personalizer.ProductListLoader;
import ecommerce.plobalapps.shopify.personalizer.ProductListRequest;
import ecommerce.plobalapps.shopify.personalizer.RecommendedProductLoader;
import ecommerce.plobalapps.shopify.personalizer.UserAuthenticator;
import ecommerce.plobalapps.shopify.personalizer.UserInfoRequest;
import ecommerce.plobalapps.shopify.products.loader.ProductsByIdLoader;
import ecommerce.privaza.shopify.storage.CartWishRepository;
import ecommerce.privaza.shopify.storage.ShopDatabaseHelper;
import ecommerce.privaza.shopify.tasks.klaviyo.CustomerIdentifier;
import ecommerce.privaza.shopify.tasks.klaviyo.EventTracker;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.BaseFunctions;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.analytics.PrefsStore;
import privaza.android.baselib.analytics.PriceFormatter;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.CurrencyModel;
import privaza.android.baselib.model.FilterModel;
import privaza.android.baselib.model.FilterValueModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.OrderDetailsItemModel;
import privaza.android.baselib.model.PaymentOptionsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.SortItems;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.model.WishListItem;
import privaza.android.baselib.model.integrations.CartLocalDeliveryModel;
import privaza.android.baselib.network.ConnectivityChecker;
import privaza.android.baselib.network.tasks.CurrencyRateManager;

/**
 * This class handles requests from activities. These requests are processed
 * here and after completion the data is send back to activity which sent the
 * request
 **/

public class RequestHandler implements Config {

    private static RequestHandler requestHandler;
    private static Context mContext;
    private static SessionCache appDataHandler;
    private static final String TAG = "RequestHandler";

    private RequestHandler() {

    }

    private void _handleAddressRequest(Message message) {

        Bundle data = message.getData();
        if (data != null) {

            String tag = data.getString("TAG");
            String email = "";
            if (data != null && data.containsKey(mContext.getString(R.string.guest_email))) {
                email = data.getString(mContext.getString(R.string.guest_email));
            }
            if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.list))) {
                try {
                    if (TextUtils.isEmpty(email)) {
                        new CustomerLoginHandler(message.what, message.replyTo, mContext, tag, null).refreshCustomer();
                    } else {
                        AddressModel address = new AddressModel();
                        address.setEmail(email);
                        new AddressRequestHandler(message.what, message.replyTo, mContext, address, tag, null).execute2();
                    }
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                }

            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.add)) || tag.equalsIgnoreCase(mContext.getResources().getString(R.string.tag_update)) || tag.equalsIgnoreCase(mContext.getResources().getString(R.string.delete))) {

                try {
                    if (TextUtils.isEmpty(email)) {
                        AddressModel address = appDataHandler.getSelectedAddress();
                        new AddressUpdater(message.what, message.replyTo, mContext, address, tag, null).executeAddressAction();
                    } else {
                        AddressModel address = data.getParcelable(mContext.getResources().getString(R.string.address_model));

                        new AddressRequestHandler(message.what, message.replyTo, mContext, address, tag, null).execute2();
                    }
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                }

            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.config))) {
                try {
                    final Message msg = Message.obtain(null, message.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", mContext.getString(R.string.config));
                    JSONObject json = new JSONObject();
                    json.put(mContext.getString(R.string.my_address_edit_avail), true);
                    json.put(mContext.getString(R.string.my_address_remove_avail), true);
                    bundle.putString(mContext.getString(R.string.config), json.toString());
                    msg.setData(bundle);
                    message.replyTo.send(msg);
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                }


            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.countries))) {
                //preparing the dummy a response to load the countries
                try {
                    final Message msg = Message.obtain(null, message.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", tag);
                    bundle.putSerializable(mContext.getString(R.string.countries), new ArrayList<>());
                    msg.setData(bundle);
                    message.replyTo.send(msg);
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                }
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.states))) {
                //preparing the dummy a response to load the states
                try {
                    final Message msg = Message.obtain(null, message.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", tag);
                    bundle.putSerializable(mContext.getString(R.string.states), new ArrayList<>());
                    msg.setData(bundle);
                    message.replyTo.send(msg);
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                }
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.cities))) {
                //preparing the dummy a response to load the cities
                try {
                    final Message msg = Message.obtain(null, message.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", tag);

                    bundle.putSerializable(mContext.getString(R.string.cities), new ArrayList<>());
                    msg.setData(bundle);
                    message.replyTo.send(msg);
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                }
            }

        } else {
            try {
                final Message msg = Message.obtain(null, message.what);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", false);
                msg.setData(bundle);
                message.replyTo.send(msg);
            } catch (Exception e) {
                new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
            }
        }
    }

    /**
     * Handling the product fetch request
     * */

    private void _handleAllProductRequest(Message message) {

        Bundle data = message.getData();

        try {
            if (data != null) {

                final ProductModel product = data.getParcelable(mContext.getString(R.string.list));
                final int messenger_id = message.what;
                final Messenger mMessenger = message.replyTo;

                if (!TextUtils.isEmpty(product.getProduct_id())) {
                    ProductByIdLoader productByIdLoader = new ProductByIdLoader(MainHandlerProvider.create(), SDKUtility.graphClient(), mContext, "");
                    productByIdLoader.loadProductById(product.getProduct_id(), new ResponseCallback<ProductModel>() {
                        @Override
                        public void onError(Throwable e) {
                            try {
                                final Message msg = Message.obtain(null, messenger_id);
                                Bundle bundle = new Bundle();

                                bundle.putBoolean("REQUEST_STATUS", false);
                                msg.setData(bundle);
                                mMessenger.send(msg);
                            } catch (Exception exception) {
                                new ErrorReportTask(mContext, exception, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                            }
                        }

                        @Override
                        public void onResponse(ProductModel response) {
                            try {
                                boolean showoutofstockProduct = Utility.getInstance(mContext).showOutOfStockProducts(mContext.getString(R.string.show_out_of_stock_products_pdp));
                                final Message msg = Message.obtain(null, messenger_id);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable(mContext.getString(R.string.list), response);
                                if (data.containsKey("position_value")) {
                                    bundle.putInt("position_value", data.getInt("position_value"));
                                }
                                if (data.containsKey("position")) {
                                    bundle.putInt("position", data.getInt("position"));
                                }
                                bundle.putBoolean("REQUEST_STATUS", true);
                                bundle.putBoolean(mContext.getString(R.string.json_key_show_out_of_stock_products), showoutofstockProduct);
                                msg.setData(bundle);
                                mMessenger.send(msg);
                            } catch (Exception exception) {
                            }
                        }
                    });
                } else {

                    ProductLoader productLoader = new ProductLoader(MainHandlerProvider.create(), SDKUtility.graphClient(), mContext);
                    productLoader.loadProduct(product.getProductHandle(), new ResponseCallback<ProductModel>() {
                        @Override
                        public void onError(Throwable e) {
                            try {
                                final Message msg = Message.obtain(null, messenger_id);
                                Bundle bundle = new Bundle();

                                bundle.putBoolean("REQUEST_STATUS", false);
                                msg.setData(bundle);
                                mMessenger.send(msg);
                            } catch (Exception exception) {
                                new ErrorReportTask(mContext, exception, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                            }
                        }

                        @Override
                        public void onResponse(ProductModel response) {
                            try {
                                boolean showoutofstockProduct = Utility.getInstance(mContext).showOutOfStockProducts(mContext.getString(R.string.show_out_of_stock_products_pdp));
                                final Message msg = Message.obtain(null, messenger_id);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable(mContext.getString(R.string.list), response);
                                bundle.putBoolean("REQUEST_STATUS", true);
                                bundle.putBoolean(mContext.getString(R.string.json_key_show_out_of_stock_products), showoutofstockProduct);
                                msg.setData(bundle);
                                mMessenger.send(msg);
                            } catch (Exception exception) {
                            }
                        }
                    });
                }
            } else {
                try {
                    final Message msg = Message.obtain(null, message.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    msg.setData(bundle);
                    message.replyTo.send(msg);
                } catch (Exception exception) {
                    new ErrorReportTask(mContext, exception, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handleCartOutOfStockRequest(Message message) {
        try {
            Bundle stockBundle = message.getData();
            if (stockBundle != null) {
                stockBundle.getStringArrayList(mContext.getString(R.string.list));
            }
        } catch (Exception exception) {
            new ErrorReportTask(mContext, exception, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
        }

    }

    /**
     * Used to handle Banner Data Request
     *
     * @param message
     */
    private void _handleBannerDataRequest(Message message) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);

        boolean promoBannerVisibility = sharedPreferences.getBoolean(mContext.getString(R.string.tag_show_promo_images_on_home), true);
        boolean imageBannerVisibility = sharedPreferences.getBoolean(mContext.getString(R.string.tag_show_banner_images_on_home), true);

        if (!promoBannerVisibility && !imageBannerVisibility) {
            //Sending the default response to stop the progress in fragment
            try {
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("REQUEST_STATUS", false);
                bundle1.putBoolean("SHOW", false);
                final Message msg = Message.obtain(null, message.what);
                msg.setData(bundle1);
                final Message msgForStopProgress = Message.obtain(null, 3);
                msgForStopProgress.setData(bundle1);
                message.replyTo.send(msg);
                message.replyTo.send(msgForStopProgress);
            } catch (RemoteException e) {
                new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
            }
        } else {
            new HomeBannerLoader(message.what, message.replyTo, mContext).loadBanners();
        }
    }

    private void _handleCardDetailsRequest(Message message) {
        String tag;
        Bundle data = message.getData();
        if (data != null) {
            tag = data.getString("TAG");
            if (tag.equalsIgnoreCase(mContext.getString(R.string.add))) {
                new CartCheckout(message.what, message.replyTo, mContext, data, null, null).placeOrder();
            }
        }
    }

    private void _handleCartRequest(final Message msg) {
        final Messenger messenger = msg.replyTo;
        final int what = msg.what;
        boolean is_added_to_cart = true;
        try {
            Bundle bundle = msg.getData();
            if (bundle == null)
                return;
            String tag = bundle.getString("TAG");
            PlobalFunctions plobalFunctions = PlobalFunctions.getInstance(mContext.getApplicationContext());
            Utility utility = Utility.getInstance(mContext);
            if (tag.equalsIgnoreCase(mContext.getString(R.string.add))) {
                Bundle resultBundle = new Bundle();
                ShoppingCartItem shoppingCartItem = bundle.getParcelable(mContext.getResources().getString(R.string.cart_item));
                ShopDatabaseHelper databaseHelper = new ShopDatabaseHelper(mContext);
                ProductModel productModel = shoppingCartItem.getProduct();
                int quantityToAdd = shoppingCartItem.getQuantity();
                boolean status = false;
                if (quantityToAdd <= 1) {
                    quantityToAdd = 1;
                }
                String result = databaseHelper.addToCart(shoppingCartItem, quantityToAdd);
                Variant variant= null;
                if (!result.equalsIgnoreCase(mContext.getString(R.string.no_quantity))) {
                    if (productModel.getProduct_type() == null) {
                        variant = utility.getVariantByVariantId(shoppingCartItem.getVariant_id(),
                                shoppingCartItem.getProduct().getVariantList());
                        float price = variant.getPrice();
                        if (price > 0) {
                            plobalFunctions.formatPrice(Float.toString(price));
                        } else {
                            plobalFunctions.formatPrice(Float.toString(variant.getOriginal_price()));
                        }
                    }

                    try {

                        if(bundle.containsKey("is_added_to_cart")){
                            is_added_to_cart = bundle.getBoolean("is_added_to_cart");
                        }
                        if(is_added_to_cart) {
                            sendCleverTapAddToCartAnalytics(msg, bundle, shoppingCartItem, variant);
                        }

                    } catch (Exception e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                    }
                    if(bundle.containsKey("adapter_position")){
                        int adapter_position = bundle.getInt("adapter_position");
                        resultBundle.putInt("adapter_position", adapter_position);
                    }
                    if(bundle.containsKey("product_position")){
                        int product_position = bundle.getInt("product_position");
                        resultBundle.putInt("product_position", product_position);
                    }

                    appDataHandler.saveCartItem(shoppingCartItem);
                    resultBundle.putParcelable(mContext.getResources().getString(R.string.cart_item), shoppingCartItem);
                    Intent cartIntent = new Intent("cart_update_broadcast");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(cartIntent);
                    status = true;
                }
                resultBundle.putString("TAG", mContext.getResources().getString(R.string.add));
                resultBundle.putBoolean("is_added_to_cart", is_added_to_cart);
                resultBundle.putString(mContext.getResources().getString(R.string.add), result);
                Message message = Message.obtain(null, 9);

                resultBundle.putBoolean("REQUEST_STATUS", status);
                message.setData(resultBundle);
                msg.replyTo.send(message);
            } else if (tag.equalsIgnoreCase(mContext.getString(R.string.list))) {
                ShopDatabaseHelper dbHelper = new ShopDatabaseHelper(mContext);

                ArrayList<ShoppingCartItem> items = dbHelper.getCartItems();

                appDataHandler.setCartItems(items);

                // Keep only the items that have no product type.
                ArrayList<ShoppingCartItem> filteredItems = new ArrayList<>();
                ArrayList<ShoppingCartItem> bundleItems = appDataHandler.getCartItems();
                for (int i = 0; i < bundleItems.size(); i++) {
                    if (bundleItems.get(i).getProduct().getProduct_type() == null) {
                        filteredItems.add(bundleItems.get(i));
                    }
                }
                boolean isProductsEmpty = false;
                ArrayList<ShoppingCartItem> mItemList = filteredItems;
                if (mItemList.size() <= 0) {
                    isProductsEmpty = true;
                }
                if (!isProductsEmpty) {
                    boolean criteriaAvailable = false;
                    JSONObject criteria = null;
                    String criteriaString = null;
                    try {
                        if (bundle.containsKey("sync")) {
                            criteriaString = bundle.getString("sync");
                            criteria = new JSONObject(criteriaString);
                            if (!criteria.getString("type").equalsIgnoreCase("Shopify")) {
                                criteriaAvailable = true;
                            }
                        }
                    } catch (Exception e) {
                        // Unreadable criteria: request by variant ids instead.
                    }

                    if (criteriaAvailable) {
                        // Request the cart items together with the criteria.
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < mItemList.size(); i++) {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("product_id", mItemList.get(i).getProduct().getProduct_id());
                            jsonObject1.put("variant_id", mItemList.get(i).getVariant_id());
                            array.put(jsonObject1);

                            ProductModel productModel = mItemList.get(i).getProduct();
                            LinkedHashMap<String, String> customAttr = mItemList.get(i).getCustomAttributes();
                            LinkedHashMap<String, String> customAttributes = new LinkedHashMap<>();
                            boolean containsExcludeProperty = false;
                            if (productModel.getExcludeProperties() != null) {
                                String excludeProperty = productModel.getExcludeProperties();
                                if (!TextUtils.isEmpty(excludeProperty)) {
                                    containsExcludeProperty = true;
                                    for (Map.Entry<String, String> entry : customAttr.entrySet()) {
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (!excludeProperty.equalsIgnoreCase(key)) {
                                            customAttributes.put(key, value);
                                        }
                                    }
                                }
                            }
                            if (containsExcludeProperty) {
                                customAttr = customAttributes;
                            }
                            if (customAttr != null && customAttr.containsKey("pa_linked_products")) {
                                LinkedHashMap<String, String> lHashMap = customAttr;
                                try {
                                    String append = lHashMap.get("pa_linked_products");
                                    JSONArray jArray = new JSONArray(append);
                                    for (int index = 0; index < jArray.length(); index++) {
                                        JSONObject jsonObject2 = jArray.getJSONObject(index);
                                        if (!TextUtils.isEmpty(jsonObject2.getString("product_id"))) {
                                            array.put(jsonObject2);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Malformed linked products are skipped.
                                }
                            }
                        }
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("json_data", array);
                        CartItemsRequest request = new CartItemsRequest(what, messenger, mContext, criteria, jsonData);
                        request.fetchCart();
                    }
                    // Without criteria, request the cart items by their variant ids.
                    else{
                        HashSet<String> variantIds = new HashSet<>();
                        String variantListString = "";
                        for (int i = 0; i < mItemList.size(); i++) {
                            ProductModel productModel = mItemList.get(i).getProduct();
                            variantIds.add(mItemList.get(i).getVariant_id());
                            LinkedHashMap<String, String> customAttr = mItemList.get(i).getCustomAttributes();
                            LinkedHashMap<String, String> customAttributes = new LinkedHashMap<>();
                            boolean containsExcludeProperty = false;
                            if (productModel.getExcludeProperties() != null) {
                                String excludeProperty = productModel.getExcludeProperties();
                                if (!TextUtils.isEmpty(excludeProperty)) {
                                    containsExcludeProperty = true;
                                    for (Map.Entry<String, String> entry : customAttr.entrySet()) {
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (!excludeProperty.equalsIgnoreCase(key)) {
                                            customAttributes.put(key, value);
                                        }
                                    }
                                }
                            }
                            if (containsExcludeProperty) {
                                customAttr = customAttributes;
                            }
                            if(customAttr!=null&&customAttr.containsKey("pa_linked_products")){
                                String append = customAttr.get("pa_linked_products");
                                String productId = "";
                                try {
                                    JSONArray jArray = new JSONArray(append);
                                    for (int index=0;index<jArray.length();index++) {
                                        JSONObject jsonObject = jArray.getJSONObject(index);
                                        productId = jsonObject.getString("variant_id");
                                        if (!TextUtils.isEmpty(productId)) {
                                            variantIds.add(productId);
                                        }
                                    }

                                }catch (Exception e){
                                    // Malformed linked products are skipped.
                                }
                            }

                            variantListString = TextUtils.join(",",variantIds);
                        }
                        CartItemsRequest request = new CartItemsRequest(what, messenger, mContext, variantListString);
                        request.fetchCart();
                    }
                } else {
                    // Empty cart: reply at once with a failed status.
                    Bundle resultBundle = new Bundle();
                    Message resultMessage = Message.obtain(null,
                            msg.what);
                    resultBundle.putString("TAG", mContext.getString(R.string.list));
                    resultBundle.putBoolean("REQUEST_STATUS", false);
                    resultMessage.setData(resultBundle);
                    try {
                        msg.replyTo.send(resultMessage);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName());
                    }
                }
            } else if (tag.equalsIgnoreCase(mContext.getString(R.string.tag_update))) {
                Bundle resultBundle = new Bundle();
                ShoppingCartItem shoppingCartItem = bundle.getParcelable(mContext.getResources().getString(R.string.cart_item));
                ShopDatabaseHelper databaseHelper = new ShopDatabaseHelper(mContext);
                int oldQuantity = shoppingCartItem.getQuantity();
                int newQuantity = bundle.getInt("ID");
                int quantityToAdd = newQuantity - oldQuantity;
                ProductModel productModel = shoppingCartItem.getProduct();
                boolean status = false;
                String result = databaseHelper.updateCartQuantity(shoppingCartItem, newQuantity);
                if (!result.equalsIgnoreCase(mContext.getString(R.string.no_quantity))) {
                    status = true;
                    appDataHandler.saveCartItem(shoppingCartItem);

                    Variant variant = utility.getVariantByVariantId(shoppingCartItem.getVariant_id(),
                            shoppingCartItem.getProduct().getVariantList());
                    float price = variant.getPrice();
                    String priceString;
                    if (price > 0) {
                        priceString = plobalFunctions.formatPrice(Float.toString(price));
                    } else {
                        priceString = plobalFunctions.formatPrice(Float.toString(variant.getOriginal_price()));
                    }
                    String itemName = shoppingCartItem.getProduct().getProduct_id() + "_" + priceString + "_" + quantityToAdd;
                    sendCleverTapEditCartAnalytics(shoppingCartItem, oldQuantity, newQuantity);
                    if(bundle.containsKey("adapter_position")){
                        int adapter_position = bundle.getInt("adapter_position");
                        resultBundle.putInt("adapter_position", adapter_position);
                    }
                    if(bundle.containsKey("product_position")){
                        int product_position = bundle.getInt("product_position");
                        resultBundle.putInt("product_position", product_position);
                    }
                    Intent cartIntent = new Intent("cart_update_broadcast");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(cartIntent);
                }
                resultBundle.putString("TAG", mContext.getString(R.string.tag_update));
                resultBundle.putString(mContext.getString(R.string.tag_update), result);
                if (bundle.containsKey("FROM")) {
                    resultBundle.putString("FROM", bundle.getString("FROM"));
                }
                Message message = Message.obtain(null, 9);

                resultBundle.putBoolean("REQUEST_STATUS", status);
                message.setData(resultBundle);
                msg.replyTo.send(message);
                handleOrderDetailRequest(msg);
            } else if (tag.equalsIgnoreCase(mContext.getString(R.string.add_all))) {
                Bundle resultBundle = new Bundle();
                ArrayList<ShoppingCartItem> addedList = new ArrayList<>();
                ArrayList<ShoppingCartItem> shoppingCartItems = bundle.getParcelableArrayList(mContext.getResources().getString(R.string.cart_item));
                ShopDatabaseHelper databaseHelper = new ShopDatabaseHelper(mContext);
                boolean status = true;
                String result = "";
                for (int i = 0; i < shoppingCartItems.size(); i++) {
                    ShoppingCartItem shoppingCartItem = shoppingCartItems.get(i);
                    ProductModel productModel = shoppingCartItem.getProduct();
                    int quantityToAdd = shoppingCartItem.getQuantity();
                    if (quantityToAdd <= 1) {
                        quantityToAdd = 1;
                    }
                    result = databaseHelper.addToCart(shoppingCartItem, quantityToAdd);
                    if (!result.equalsIgnoreCase(mContext.getString(R.string.no_quantity))) {
                        Variant variant= null;
                        if (productModel.getProduct_type() == null) {
                            variant = utility.getVariantByVariantId(shoppingCartItem.getVariant_id(),
                                    shoppingCartItem.getProduct().getVariantList());
                        }
                        try {
                           sendCleverTapAddToCartAnalytics(msg, bundle, shoppingCartItem, variant);
                        } catch (Exception e) {
                            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                        }
                        appDataHandler.saveCartItem(shoppingCartItem);
                        addedList.add(shoppingCartItem);
                    } else {
                        status = false;
                    }
                }
                resultBundle.putParcelableArrayList(mContext.getResources().getString(R.string.cart_item), addedList);
                resultBundle.putString("TAG", mContext.getResources().getString(R.string.add_all));
                resultBundle.putString(mContext.getResources().getString(R.string.add_all), result);
                Message message = Message.obtain(null, 9);

                resultBundle.putBoolean("REQUEST_STATUS", status);
                message.setData(resultBundle);
                msg.replyTo.send(message);
            } else if (tag.equalsIgnoreCase(mContext.getString(R.string.clear_list))) {
                Bundle resultBundle = new Bundle();
                ShopDatabaseHelper dbHelper = new ShopDatabaseHelper(mContext);
                resultBundle.putString("TAG", mContext.getResources().getString(R.string.clear_list));
                boolean status = false;
                // The cart is cleared only when the flag is present and false.
                boolean isFromBuyNow = true;
                if(bundle.containsKey(mContext.getString(R.string.tag_is_from_buy_now))){
                    isFromBuyNow = bundle.getBoolean(mContext.getString(R.string.tag_is_from_buy_now));
                }
                if (!isFromBuyNow) {
                    status = dbHelper.clearCart();
                    if (status) {
                        appDataHandler.clearCartItems();
                    }
                }else{
                    status = true;
                }
                Message message = Message.obtain(null, 9);

                resultBundle.putBoolean("REQUEST_STATUS", status);
                message.setData(resultBundle);
                msg.replyTo.send(message);

            } else if (tag.equalsIgnoreCase(mContext.getString(R.string.delete))) {
                Bundle resultBundle = new Bundle();
                ShoppingCartItem shoppingCartItem = bundle.getParcelable(mContext.getResources().getString(R.string.cart_item));
                ShopDatabaseHelper dbHelper = new ShopDatabaseHelper(mContext);
                int pos = appDataHandler.indexOfCartItem(shoppingCartItem);
                boolean status = false;
                if (pos != -1) {
                    Variant variant = utility.getVariantByVariantId(shoppingCartItem.getVariant_id(),
                            shoppingCartItem.getProduct().getVariantList());
                    dbHelper.removeCartItem(shoppingCartItem);
                    status = true;
                    String sourceScreen = "";
                    if(bundle.containsKey("source_screen")){
                        sourceScreen = bundle.getString("source_screen");
                    }
                    if(TextUtils.isEmpty(sourceScreen) || !sourceScreen.equals(mContext.getString(R.string.cart))) {
                        appDataHandler.removeCartItem(pos);
                    }
                    resultBundle.putInt("ID", pos);
                    float price = variant.getPrice();
                    if (price > 0) {
                        plobalFunctions.formatPrice(Float.toString(price));
                    } else {
                        plobalFunctions.formatPrice(Float.toString(variant.getOriginal_price()));
                    }

                    try {

                        if(bundle.containsKey("adapter_position")){
                            int adapter_position = bundle.getInt("adapter_position");
                            resultBundle.putInt("adapter_position", adapter_position);
                        }
                        if(bundle.containsKey("product_position")){
                            int product_position = bundle.getInt("product_position");
                            resultBundle.putInt("product_position", product_position);
                        }
                        sendCleverTapRemoveCartAnalytics(bundle, shoppingCartItem);
                        if(TextUtils.isEmpty(sourceScreen) ||!sourceScreen.equals(mContext.getString(R.string.cart))) {
                            Intent cartIntent = new Intent("cart_update_broadcast");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(cartIntent);
                        }
                    } catch (Exception e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                    }
                }

                Message message = Message.obtain(null, 9);
                resultBundle.putString("TAG", mContext.getResources().getString(R.string.delete));


                resultBundle.putBoolean("REQUEST_STATUS", status);
                message.setData(resultBundle);
                msg.replyTo.send(message);
            }
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handleCategoryProductRequest(Message msg) {
        try {
            final Messenger messanger = msg.replyTo;
            Bundle bundle = msg.getData();
            if (bundle != null) {
                final LayoutModel layoutModel = bundle.getParcelable("layout_model");
                CategoryModel model = layoutModel.getCategoryModel();
                String categroyId = model.getCategory_id();
                String sortOrder = model.getSortOrder();
                bundle.putString(mContext.getString(R.string.tag_analytics_macro_source_screen), mContext.getString(R.string.source_screen_home));
                SortedCollectionLoader loader = new SortedCollectionLoader(MainHandlerProvider.create(),
                        SDKUtility.graphClient(), mContext, mContext.getString(R.string.source_screen_home), true);
                loader.loadCollectionPaged(categroyId, "", sortOrder, null, layoutModel.getOriginalLimit() + 5,
                        new TripleResponseCallback<ArrayList<ProductModel>, String, Boolean>() {
                    @Override
                    public void onResponse(final ArrayList<ProductModel> productModelArrayList, String o, Boolean aBoolean) {
                        try {
                            ShopDatabaseHelper helper = new ShopDatabaseHelper(mContext);
                            Gson gson = new Gson();
                            String listJSON = gson.toJson(productModelArrayList);
                            helper.saveKeyValue(layoutModel.getId(), listJSON);
                            Message msgToSend = Message.obtain(null, 55);
                            Bundle data = new Bundle();
                            layoutModel.setProductModel(productModelArrayList);
                            if (productModelArrayList == null)
                                layoutModel.setLimit(0);
                            else {
                                int size = productModelArrayList.size();
                                if (layoutModel.getOriginalLimit() > size)
                                    layoutModel.setLimit(size);
                                else
                                    layoutModel.setLimit(layoutModel.getOriginalLimit());
                            }
                            data.putParcelable("layout_model", layoutModel);
                            data.putParcelableArrayList(mContext.getResources().getString(R.string.product_list), productModelArrayList);
                            data.putString("TAG", o);
                            data.putBoolean("REQUEST_STATUS", true);
                            msgToSend.setData(data);
                            messanger.send(msgToSend);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        try {
                            final Message msgToSend = Message.obtain(null, 55);
                            Bundle data = new Bundle();
                            // Offline: fall back to the cached product list of this layout
                            if (!ConnectivityChecker.getInstance(mContext).isOnline()) {
                                ProductJsonParser productParser = new ProductJsonParser(mContext);
                                ShopDatabaseHelper helper = new ShopDatabaseHelper(mContext);
                                String json = helper.getKeyValue(layoutModel.getId());
                                if (!TextUtils.isEmpty(json)) {
                                    ArrayList<ProductModel> products = productParser.parseProducts(json, mContext.getString(R.string.source_screen_home));
                                    layoutModel.setProductModel(products);
                                    if (products == null)
                                        layoutModel.setLimit(0);
                                    else {
                                        int size = products.size();
                                        if (layoutModel.getLimit() > size)
                                            layoutModel.setLimit(size);
                                    }
                                    data.putBoolean("REQUEST_STATUS", true);

                                } else
                                    data.putBoolean("REQUEST_STATUS", false);

                            } else {
                                ShopDatabaseHelper helper = new ShopDatabaseHelper(mContext);
                                helper.saveKeyValue(layoutModel.getId(), "");
                                data.putBoolean("REQUEST_STATUS", false);
                            }
                            data.putParcelable("layout_model", layoutModel);
                            msgToSend.setData(data);
                            messanger.send(msgToSend);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    private void _handleCategoryResponse(final Message msg) {
        final int what = msg.what;
        final Messenger replyTo = msg.replyTo;
        CategoryMenuLoader menuLoader = new CategoryMenuLoader(mContext);
        menuLoader.fetchCategoriesAsync()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<Bundle>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bundle value) {
                        try {
                            Message reply = Message.obtain(null, what);
                            reply.setData(value);
                            replyTo.send(reply);
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        SessionCache.isCheckoutStarted = true;
                        appDataHandler.getHomeCategories().clear();
                        appDataHandler.setSyncPending(false);
                        try {
                            Message reply = Message.obtain(null, what);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("REQUEST_STATUS", false);
                            reply.setData(bundle);
                            replyTo.send(reply);
                        } catch (Exception di) {
                            di.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void _handleCategoryTopBannerRequest(Message msg) {
        if (msg.getData() != null) {
            try {
                Message msgToSend = Message.obtain(null, msg.what);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", false);
                msgToSend.setData(bundle);
                msg.replyTo.send(msgToSend);
            } catch (Exception e) {
                new ErrorReportTask(mContext, e,
                        AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
            }
        } else {
            try {
                Message msgToSend = Message.obtain(null, msg.what);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", false);
                msgToSend.setData(bundle);
                msg.replyTo.send(msgToSend);
            } catch (Exception e) {
                new ErrorReportTask(mContext, e,
                        AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
            }
        }

    }


    private void _handleCheckoutRequest(Message msg) {
        try {
            Message responseToClient = Message.obtain(null, 16);
            Bundle bundle = msg.getData();
            String checkoutId = bundle.getString("ID");
            Bundle clientdata = new Bundle();
            if (checkoutId.equalsIgnoreCase(mContext.getString(R.string.get_view_type))) {
                SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                boolean isNativeCheckout = preferences.getBoolean(mContext.getString(R.string.tag_isNativeCheckout), false);
                if (bundle.containsKey(mContext.getString(R.string.tag_is_from_buy_now)) && bundle.getBoolean(mContext.getString(R.string.tag_is_from_buy_now)))
                    isNativeCheckout = preferences.getBoolean(mContext.getString(R.string.tag_isNativeBuyNow), false);

                clientdata.putBoolean(mContext.getString(R.string.get_view_type), isNativeCheckout);
                Utility utility = Utility.getInstance(mContext);
                String vlaue = Utility.getInstance(mContext).getCustomerAccountSettings();
                if (!TextUtils.isEmpty(vlaue)) {
                    if (vlaue.equalsIgnoreCase(mContext.getString(R.string.optional)) || vlaue.equalsIgnoreCase(mContext.getString(R.string.required)))
                        clientdata.putBoolean(mContext.getString(R.string.is_user_loged_in), utility.IsUserLoggedIn());
                    clientdata.putString("TAG", vlaue);
                } else {
                    final Messenger replyTo = msg.replyTo;
                    final int what = msg.what;
                    CustomerAccountLoader loader = new CustomerAccountLoader(what, replyTo, mContext);
                    loader.fetchAccount()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Bundle value) {
                                    try {
                                        Message reply = Message.obtain(null, 42);
                                        if (replyTo != null) {
                                            reply.setData(value);
                                            replyTo.send(reply);
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    try {
                                        Message reply = Message.obtain(null, 42);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("REQUEST_STATUS", false);
                                        reply.setData(bundle);
                                        replyTo.send(reply);
                                    } catch (RemoteException e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
                clientdata.putBoolean("REQUEST_STATUS", true);
                clientdata.putString("ID", mContext.getString(R.string.get_view_type));
                responseToClient.setData(clientdata);
                msg.replyTo.send(responseToClient);

            } else if (checkoutId.equalsIgnoreCase(mContext.getString(R.string.get_url))) {
                String response = "";
                boolean isBuyNow = false;
                if (bundle.containsKey(mContext.getString(R.string.tag_is_from_buy_now)))
                    isBuyNow = bundle.getBoolean(mContext.getString(R.string.tag_is_from_buy_now));
                String checkoutUrl = "";
                Checkout checkoutObject = SDKUtility.getInstance(mContext).getCheckoutNew();
                if (null != checkoutObject) {
                    checkoutUrl = checkoutObject.checkoutUrl;
                    clientdata.putBoolean("REQUEST_STATUS", true);
                    clientdata.putString("TAG", checkoutUrl);
                } else {
                    Utility utility = Utility.getInstance(mContext);
                    String apikey = utility.get_Sdk_api_key();
                    String appId = utility.get_Sdk_App_ID();
                    if (!TextUtils.isEmpty(apikey) && !TextUtils.isEmpty(appId)) {
                        clientdata.putBoolean("REQUEST_STATUS", false);
                        clientdata.putBoolean("TAG", false);
                    } else {
                        ArrayList<ShoppingCartItem> cartItems = new ArrayList<>();
                        if (isBuyNow)
                            cartItems.add(appDataHandler.getLastCartItem());
                        else cartItems = appDataHandler.getCartItems();
                        if (cartItems != null && cartItems.size() > 0) {
                            // Web cart products as "variantId:quantity" pairs joined by commas
                            for (int i = 0; i < cartItems.size(); i++) {
                                ShoppingCartItem cartItem = cartItems.get(i);
                                response += utility.getVariantByVariantId(cartItem.getVariant_id(),
                                        cartItem.getProduct().getVariantList()).getVariants_Id() + ":" + cartItem.getQuantity();
                                if (i < cartItems.size() - 1)
                                    response += ",";
                            }
                            String shopUrl = "https://" + utility.getShop_url();
                            SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                            String checkoutUrlFromServer = preferences.getString(mContext.getString(R.string.tag_cart_checkout_url), "");
                            if (TextUtils.isEmpty(checkoutUrlFromServer))
                                checkoutUrl = shopUrl + "/cart/" + response + "?browsingOnApp=true";
                            else {
                                checkoutUrl = shopUrl + checkoutUrlFromServer.replace("{cart_products}", response);
                            }
                            clientdata.putBoolean("REQUEST_STATUS", true);
                            clientdata.putString("TAG", checkoutUrl);

                        } else {
                            clientdata.putBoolean("REQUEST_STATUS", false);
                            clientdata.putBoolean("TAG", false);
                        }
                    }
                }
                clientdata.putString("ID", mContext.getString(R.string.get_url));
                responseToClient.setData(clientdata);
                msg.replyTo.send(responseToClient);

            } else if (checkoutId.equalsIgnoreCase(mContext.getString(R.string.call_back))) {
                clientdata.putBoolean("REQUEST_STATUS", true);
                clientdata.putString("ID", checkoutId);
                ArrayList<String> list = new ArrayList<String>();
                list.add("thank_you");
                clientdata.putSerializable(checkoutId, list);
                responseToClient.setData(clientdata);
                msg.replyTo.send(responseToClient);
            } else if (checkoutId.equalsIgnoreCase(mContext.getString(R.string.config))) {
                clientdata.putBoolean("REQUEST_STATUS", true);
                clientdata.putString("ID", checkoutId);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(mContext.getString(R.string.checkout_backpress), true);
                clientdata.putSerializable(checkoutId, jsonObject.toString());
                responseToClient.setData(clientdata);
                msg.replyTo.send(responseToClient);
            } else if (checkoutId.equalsIgnoreCase(mContext.getString(R.string.tag_admin))) {
                CheckoutCompleter completer = new CheckoutCompleter(msg.what, msg.replyTo, mContext, null, false,null);
                completer.start();
            } else {
                clientdata.putBoolean("REQUEST_STATUS", false);
                responseToClient.setData(clientdata);
                msg.replyTo.send(responseToClient);
            }
        } catch (Exception e) {
            new ErrorReportTask(mContext, e,
                    AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }

    }

    private void _handleCompleteCheckoutRequest(Message msg) {
        try {
            Message msgToSend = null;
            Bundle data = msg.getData();
            if (data != null) {
                String checkoutId = (String) data.getString("TAG");
                BaseFunctions.getInstance(mContext.getApplicationContext());
                if (checkoutId.equalsIgnoreCase(mContext.getString(R.string.clear_list))) {
                    boolean buy_now = true;
                    Bundle bundle = new Bundle();
                    if (data.containsKey(mContext.getString(R.string.tag_is_from_buy_now)))
                        buy_now = data.getBoolean(mContext.getString(R.string.tag_is_from_buy_now));
                    ShopDatabaseHelper helper = new ShopDatabaseHelper(mContext);
                    boolean isTrue = true;
                    if (!buy_now) {
                        if (helper.clearCart()) {
                            appDataHandler.clearCart();
                            SDKUtility.getInstance(mContext).clearCheckOut();
                        } else
                            isTrue = false;
                    } else
                        SDKUtility.getInstance(mContext).clearCheckOut();

                    msgToSend = Message.obtain(null, 9);
                    bundle.putBoolean("REQUEST_STATUS", isTrue);
                    msgToSend.setData(bundle);
                    msg.replyTo.send(msgToSend);

                }
            }
        } catch (Exception e) {
            new ErrorReportTask(mContext, e,
                    AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    // Builds the config reply for the screen named by the request's TAG and sends it back to the requester.
    private void _handleConfigRequest(Message mail) {

        try {

            Bundle data = mail.getData();
            if (data == null) {
                return;
            } else if (!data.containsKey("TAG")) {
                return;
            }

            String tag = data.getString("TAG");


            if (tag.equals(mContext.getResources().getString(R.string.cart_order_details))) {

                Message msgReply = Message.obtain(null, mail.what);
                Bundle replyData = new Bundle();
                replyData.putString("TAG",mContext.getString(R.string.config));
                replyData.putBoolean("REQUEST_STATUS", true);

                replyData.putBoolean(mContext.getResources().getString(R.string.cart_order_details), false);
                replyData.putBoolean(mContext.getResources().getString(R.string.filter),
                        PrefsStore.getInstance().getBoolean(mContext,mContext.getPackageName(),mContext.getString(R.string.show_filters),false));

                msgReply.setData(replyData);
                mail.replyTo.send(msgReply);

            }

            if (tag.equals(mContext.getResources().getString(R.string.product))) {

                Message msgReply = Message.obtain(null, mail.what);
                Bundle replyData = new Bundle();
                replyData.putString("TAG", mContext.getString(R.string.config));
                replyData.putBoolean("REQUEST_STATUS", true);

                PrefsStore store = PrefsStore.getInstance();
                boolean is_show_filters = store.getBoolean(mContext, mContext
                        .getPackageName(), mContext.getString(R.string.show_filters), false);
                replyData.putBoolean(mContext.getResources().getString(R.string.filter),
                                is_show_filters);

                replyData.putBoolean("show_default_variant_only", store.getBoolean(mContext,
                        mContext.getPackageName(), "show_default_variant_only", true));

                msgReply.setData(replyData);
                mail.replyTo.send(msgReply);
            }
            else if (tag.equals(mContext.getResources().getString(R.string.category_tab))) {
                Message msgReply = Message.obtain(null, mail.what);
                Bundle replyData = new Bundle();

                if (data.getBoolean("send_list")) {
                    PlobalFunctions functions =
                            PlobalFunctions.getInstance(mContext.getApplicationContext());
                    JSONObject features_json = functions.findFeature("25");
                    if (data.containsKey("app_feature_id")) {
                        String id = data.getString("app_feature_id");
                        if (!TextUtils.isEmpty(id)) {
                            String appFeatureTag = "Category25" + id;
                            features_json = new JSONObject(functions.getMenuPositionFor(id));
                        }
                    }
                    if (features_json != null) {
                        // Layout "34" clears the cached category JSON
                        if ((!features_json.isNull("layout_id") ? features_json.getString("layout_id") : "")
                                .equalsIgnoreCase("34")) {
                            PrefsStore.getInstance().putString(mContext, mContext.getPackageName(), "category_json", "");
                        }
                        JSONArray arrangementJsonArr;
                        JSONObject config = null;
                        try {
                            JSONObject elements_json = features_json.getJSONObject("elements_json");
                            config = elements_json.getJSONObject("configuration");
                            arrangementJsonArr = config.getJSONArray("arrangement");
                        } catch (Exception e) {
                            arrangementJsonArr = new JSONArray();
                        }
                        DynamicLayoutUtility dynamicLayoutUtility = DynamicLayoutUtility.getInstance();
                        final ArrayList<LayoutModel> mList =
                                dynamicLayoutUtility.getCategoryElementsList(mContext,
                                        arrangementJsonArr, "-1");
                        replyData.putParcelableArrayList(mContext.getString(R.string.list), mList);
                        CategoryConfigModel categoryConfig =
                                dynamicLayoutUtility.getCategoryThemeConfig(config, null);
                        if (categoryConfig != null) {
                            replyData.putParcelable(mContext.getString(R.string.tag_details), categoryConfig);
                        }
                    }
                }
                replyData.putString("TAG",mContext.getString(R.string.config));
                replyData.putBoolean("REQUEST_STATUS", true);
                msgReply.setData(replyData);
                mail.replyTo.send(msgReply);
            } else if (tag.equals(mContext.getResources().getString(R.string.more_page))) {
                Message msgReply = Message.obtain(null, mail.what);
                Bundle replyData = new Bundle();
                replyData.putString("TAG", mContext.getString(R.string.config));
                SharedPreferences preference = mContext.getSharedPreferences(mContext
                        .getPackageName(), Context.MODE_PRIVATE);
                boolean isShowContactUs = preference.getBoolean(mContext.getString(R.string
                        .tag_showContactUs), true);

                boolean isShowLove = preference.getBoolean(mContext.getString(R.string
                                .tag_show_love),
                        true);
                replyData.putBoolean(mContext.getString(R.string.is_show_your_love), isShowLove);

                replyData.putString(mContext.getString(R.string.tag_more_webview_type), preference.getString(mContext.getString(R.string.tag_more_webview_type),"external"));
                boolean isMultCurrency = preference.getBoolean(mContext.getString(R.string.tag_multi_currency),false);
                replyData.putBoolean(mContext.getString(R.string.tag_multi_currency), isMultCurrency);
                if(isMultCurrency) {
                    String dataArray = preference.getString(mContext.getString(R.string.tag_multi_currency_list), "");
                    replyData.putString(mContext.getString(R.string.tag_multi_currency_list),dataArray);
                }

                replyData.putBoolean(mContext.getString(R.string.tag_multi_lang), AppConfig.FeatureFlags.enabled);

                if (AppConfig.FeatureFlags.enabled)  {
                    String dataArray = "";
                    if (!TextUtils.isEmpty(dataArray)) {
                        try {
                            JSONObject currencyObject = new JSONObject(dataArray);
                            if (!currencyObject.isNull("languages")) {
                                JSONArray currencyObjectArray = currencyObject.getJSONArray("languages");
                                if (currencyObjectArray.length() > 0) {
                                    replyData.putString(mContext.getString(R.string.tag_multi_lang_list),currencyObjectArray.toString());
                                }
                            }
                        }catch (Exception e) {

                        }
                    }
                }

                String moreTitle = preference.getString(mContext.getString(R.string.tag_more_title), "");
                String infoTitle = preference.getString(mContext.getString(R.string.tag_info_title), "");
                String showLoveTitle = preference.getString(mContext.getString(R.string.tag_show_love_title), "");
                String showContactUsTitle = preference.getString(mContext.getString(R.string.tag_showContactUs_title), "");
                if (moreTitle != null && !moreTitle.equalsIgnoreCase("null")) {
                    replyData.putString(mContext.getString(R.string.tag_more_title), moreTitle);
                }
                if (infoTitle != null && !infoTitle.equalsIgnoreCase("null")) {
                    replyData.putString(mContext.getString(R.string.tag_info_title), infoTitle);
                }
                if (showLoveTitle != null && !showLoveTitle.equalsIgnoreCase("null")) {
                    replyData.putString(mContext.getString(R.string.tag_show_love_title), showLoveTitle);
                }
                if (showContactUsTitle != null && !showContactUsTitle.equalsIgnoreCase("null")) {
                    replyData.putString(mContext.getString(R.string.tag_showContactUs_title), showContactUsTitle);
                }
                replyData.putBoolean(mContext.getString(R.string.is_contact_us), isShowContactUs);

                replyData.putBoolean("REQUEST_STATUS", true);
                msgReply.setData(replyData);
                mail.replyTo.send(msgReply);

            } else if (tag.equals(mContext.getResources().getString(R.string.cart))) {
                Message msgReply = Message.obtain(null, mail.what);
                Bundle replyData = new Bundle();
                replyData.putString("TAG",mContext.getString(R.string.config));
                JSONObject features_json = PlobalFunctions.getInstance(mContext
                        .getApplicationContext()).findFeature(mContext.getString(R.string.config_shop_cart));

                if (features_json != null) {
                    try {
                        JSONObject config = features_json.getJSONObject("elements_json").getJSONObject("integrations");
                        ArrayList<IntegrationsModel> array = new ArrayList<>();

                        if(config.has("name"))
                            replyData.putString(mContext.getResources().getString(R.string.title),config.getString("name"));

                        JSONArray arrangement = config.getJSONArray("arrangement");
                        for (int i = 0; i < arrangement.length(); i++) {
                            JSONObject iterItem = arrangement.getJSONObject(i);
                            String integrationType = iterItem.getString("type");
                            switch (integrationType) {
                                case "note_attributes":
                                    JSONArray integrationsArray = iterItem.getJSONArray("integrations");
                                    for (int j = 0; j < integrationsArray.length(); j++) {
                                        IntegrationsModel model = new IntegrationsModel();
                                        JSONObject item = integrationsArray.getJSONObject(j);
                                        if (item.has("required")) {
                                            model.setRequired(item.getBoolean("required"));
                                        }
                                        model.setType(item.getString("type"));
                                        if(item.getString("type").equals("local_delivery")) {
                                            if(item.has("time_slot_api")) {
                                                JSONObject timeSlotObject = item.getJSONObject("time_slot_api");
                                                if(timeSlotObject.has("url")){
                                                    CartLocalDeliveryModel cartLocalDeliveryModel = new CartLocalDeliveryModel();
                                                    cartLocalDeliveryModel.setUrl(timeSlotObject.getString("url"));
                                                    model.setDetailsObject(cartLocalDeliveryModel);
                                                }
                                            }
                                            model.setId(item.getString("name"));
                                        }
                                        array.add(model);

                                    }
                                    break;
                                default:
                                    if (!iterItem.getBoolean("show")) {
                                        continue;
                                    }
                                    IntegrationsModel iterModel = new IntegrationsModel();
                                    if (iterItem.has("required")) {
                                        iterModel.setRequired(iterItem.getBoolean("required"));
                                    }
                                    iterModel.setType(integrationType);
                                    switch (integrationType) {
                                        case "text":
                                            int noOfLines = 3;
                                            if (iterItem.has("no_of_lines")) {
                                                noOfLines = iterItem.getInt("no_of_lines");
                                            }
                                            iterModel.setDetailsObject(noOfLines);
                                            break;
                                        case "checkbox":
                                            if(iterItem.has("attribute_value"))
                                                 iterModel.setDefault_values(iterItem.getString("attribute_value"));
                                            if(iterItem.has("attribute_id"))
                                                iterModel.setId(iterItem.getString("attribute_id"));
                                            if(iterItem.has("error_message"))
                                                iterModel.setError_message(iterItem.getString("error_message"));
                                            break;
                                    }
                                    iterModel.setLabel(iterItem.getString("label"));
                                    array.add(iterModel);
                            }
                        }
                        /*LimeSpot Implementation for Cartoptions */
                        if(AppConfig.PersonalizerConfig.isActive && config.has("limespot")){

                            ArrayList<IntegrationsModel> footerArray = new ArrayList<>();
                            JSONArray lime_spots = config.getJSONObject("limespot").getJSONArray("arrangement");
                            for(int lp=0;lp< lime_spots.length();lp++){
                                JSONObject object = lime_spots.getJSONObject(lp);
                                IntegrationsModel model = new IntegrationsModel();
                                if(object.getBoolean("show") && !object.isNull("type")) {
                                model.setType(object.getString("type"));
                                model.setLabel(object.getString("label"));
                                footerArray.add(model);
                            }
                            }
                            if(footerArray.size() > 0)
                                replyData.putSerializable(mContext.getString(R.string.footer_integrations),footerArray);

                        }

                        if (array.size() > 0) {
                            replyData.putSerializable(mContext.getString(R.string.integrations),
                                    array);
                        }
                    } catch (Exception e) {
                        e.getMessage();

                    }
                }
                replyData.putBoolean("REQUEST_STATUS", true);
                replyData.putBoolean(mContext.getResources().getString(R.string.coupon),false);
                msgReply.setData(replyData);
                mail.replyTo.send(msgReply);
            }
            else if (tag.equals(mContext.getResources().getString(R.string.tag_analytics_pdp))) {
                Message msgReply = Message.obtain(null, mail.what);
                Bundle replyData = new Bundle();
                JSONObject config = new JSONObject();
                replyData.putBoolean("REQUEST_STATUS", true);
                SharedPreferences preference = mContext.getSharedPreferences(mContext
                        .getPackageName(), Context.MODE_PRIVATE);
                boolean isShowShippingText = preference.getBoolean(mContext.getString(R.string
                        .tag_displayShppingCharges), true);
                boolean is_more_section = preference.getBoolean(mContext.getString(R.string
                        .tag_moreInfoFromPDP), true);
                boolean is_show_buy_now = preference.getBoolean(mContext.getString(R.string
                        .show_buy_now), true);
                boolean show_video = preference.getBoolean(mContext.getString(R.string
                        .show_video), false);
                config.put(mContext.getString(R.string.show_video),show_video);
                config.put(mContext.getString(R.string.shipping_charge),isShowShippingText);
                config.put(mContext.getString(R.string.is_more_section),is_more_section);
                config.put(mContext.getString(R.string.show_buy_now),is_show_buy_now);

                ArrayList<IntegrationsModel> array = new ArrayList<>();

                String webviews = preference.getString(mContext.getString(R.string
                        .tag_analytics_pdp) + "scripts", "");
                if (!TextUtils.isEmpty(webviews)) {
                    try{
                        JSONObject webViewObject = new JSONObject(webviews);
                        if(!webViewObject.isNull("webviews")) {
                            JSONArray webviewsArray = webViewObject.getJSONArray("webviews");
                            if(webviewsArray != null && webviewsArray.length() > 0) {
                                for(int j = 0; j<webviewsArray.length();j++) {
                                    JSONObject object = webviewsArray.getJSONObject(j);
                                    if(object.getBoolean("show")) {
                                        IntegrationsModel model = new IntegrationsModel();
                                        model.setType("webview");
                                        model.setValue(object.getString("link"));
                                        model.setPosition(object.getString("position"));
                                        array.add(model);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                String preferencesLimeSpot = null;

                if (AppConfig.PersonalizerConfig.isActive) {
                    preferencesLimeSpot = preference
                            .getString(mContext.getString(R.string.tag_analytics_pdp) +
                            "LIMESPOT", "");

                    if (!TextUtils.isEmpty(preferencesLimeSpot)) {

                        try {
                            JSONObject jsonObject = new JSONObject(preferencesLimeSpot);
                            if (!jsonObject.isNull("arrangement")) {

                                JSONArray array1 = jsonObject.getJSONArray("arrangement");

                                if(array1 != null && array1.length() > 0) {
                                    for(int j = 0;j < array1.length();j++) {
                                        JSONObject obj1 = array1.getJSONObject(j);
                                        if(obj1.getBoolean("show")) {
                                            IntegrationsModel model = new IntegrationsModel();
                                            model.setPosition("below_description");
                                            model.setType(obj1.getString("type"));
                                            model.setLabel(obj1.getString("label"));
                                            array.add(model);
                                        }
                                    }
                                }
                            }
                        }catch (Exception e) {

                        }
                    }
                }

                String yotpo = preference.getString(mContext.getString(R.string
                        .tag_analytics_pdp) + "reviews", "");
                if (!TextUtils.isEmpty(yotpo)) {
                    try{
                        JSONObject yotpoObject = new JSONObject(yotpo);
                        if(!yotpoObject.isNull("show") && yotpoObject.getBoolean("show")) {
                            IntegrationsModel model = new IntegrationsModel();
                            model.setType("reviews");
                            model.setId(yotpoObject.getString("type"));
                            model.setPosition("below_description");
                            array.add(model);
                        }

                    } catch (Exception e) {

                    }
                }

                String quantity_selector = preference.getString(mContext.getString(R.string
                        .tag_analytics_pdp) + "quantity_selector", "");
                if (!TextUtils.isEmpty(quantity_selector)) {
                    try{
                        JSONObject quantitySelectorObject = new JSONObject(quantity_selector);
                        boolean show = quantitySelectorObject.getBoolean("show");
                        if(show) {
                            IntegrationsModel model = new IntegrationsModel();
                            model.setType("quantity_selector");
                            array.add(model);
                        }

                    } catch (Exception e) {

                    }
                }
                if (array.size() > 0) {
                    replyData.putSerializable(mContext.getResources().getString(R.string.integrations),
                            array);
                }
                replyData.putString(mContext.getString(R.string.config),config.toString());
                msgReply.setData(replyData);
                mail.replyTo.send(msgReply);
            } else if(tag.equals(mContext.getResources().getString(R.string.search))) {
                Message msgReply = Message.obtain(null, mail.what);
                Bundle replyData = new Bundle();
                replyData.putString("TAG",mContext.getString(R.string.config));
                SharedPreferences preferences =
                        mContext.getSharedPreferences(mContext.getPackageName(), Context
                                .MODE_PRIVATE);
                String hm = preferences.getString(mContext.getString(R.string.integrations) +
                        mContext.getString(R.string.search), "");
                if (!TextUtils.isEmpty(hm)) {
                    try{
                        JSONObject jsonObject = new JSONObject(hm);

                        if(jsonObject.has("searchanise")){
                            JSONObject object = jsonObject.getJSONObject("searchanise");
                            if(object.getBoolean("enabled") && !object.isNull("url")) {
                                IntegrationsModel model = new IntegrationsModel();
                                model.setType("searchanise");
                                model.setUrl(object.getString("url"));
                                replyData.putSerializable(mContext.getString(R.string.integrations), model);
                            }
                        }
                    }catch (Exception e) {

                    }
                }
                replyData.putString("app_feature_id", preferences.getString(mContext.getString(R
                        .string.search) + "app_feature_id", ""));
                replyData.putBoolean("REQUEST_STATUS", true);
                msgReply.setData(replyData);
                mail.replyTo.send(msgReply);
            } else if (tag.equals(mContext.getResources().getString(R.string.tag_analytics_checkout))) {
                Message msgReply = Message.obtain(null, mail.what);
                Bundle replyData = new Bundle();
                JSONObject config = new JSONObject();
                replyData.putBoolean("REQUEST_STATUS", true);

                SharedPreferences preference = mContext.getSharedPreferences(mContext
                        .getPackageName(), Context.MODE_PRIVATE);
                if (AppConfig.PersonalizerConfig.isActive) {
                    String preferencesLimeSpot = preference.getString(mContext.getString(R.string
                            .tag_analytics_checkout) + "LIMESPOT", "");
                    if (!TextUtils.isEmpty(preferencesLimeSpot)) {
                        try{
                            JSONObject jsonObject = new JSONObject(preferencesLimeSpot);
                            if (!jsonObject.isNull("arrangement")) {
                                JSONArray array = jsonObject.getJSONArray("arrangement");
                                if(array != null && array.length() > 0) {
                                    ArrayList<IntegrationsModel> limespotArray = new ArrayList<>();
                                    for(int i = 0;i < array.length();i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        if(object.getBoolean("show")) {
                                            IntegrationsModel model = new IntegrationsModel();
                                            model.setType(object.getString("type"));
                                            model.setLabel(object.getString("label"));
                                            limespotArray.add(model);
                                        }
                                    }
                                    if(limespotArray.size() > 0) {
                                        replyData.putSerializable(mContext.getResources().getString(R.string.integrations),
                                                limespotArray);
                                    }
                                }
                            }
                        }catch (Exception e) {

                        }
                    }
                }
                replyData.putString(mContext.getString(R.string.config),config.toString());
                msgReply.setData(replyData);
                mail.replyTo.send(msgReply);
            }


            else {
                return;
            }

        }catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "",
                    RequestHandler.class.getSimpleName()).execute();
        }


    }

    private void _handleConfigShippingChargeRequest(Message msg) {
        try {
            Message message = Message.obtain(null, msg.what);
            Bundle bundle = new Bundle();
            JSONObject configMap = new JSONObject();
            bundle.putBoolean("REQUEST_STATUS", true);
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            boolean showShippingCharge = sharedPreferences.getBoolean(mContext.getString(R.string.tag_displayShppingCharges), true);
            boolean showMoreInfoFromPdp = sharedPreferences.getBoolean(mContext.getString(R.string.tag_moreInfoFromPDP), true);
            configMap.put(mContext.getString(R.string.shipping_charge), showShippingCharge);
            configMap.put(mContext.getString(R.string.is_more_section),showMoreInfoFromPdp);

            bundle.putString(mContext.getString(R.string.config), configMap.toString());

            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception ex) {
            ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    private void _handleCurrencyRequest(Message msg) {
        try {
            final Messenger replyTo = msg.replyTo;
            final int what= msg.what;
            final Bundle bundle= msg.getData();
            if (AppConfig.clientInfo.getSelectedCurrency()!=null) {
                String currecy_format = Html.fromHtml(AppConfig.clientInfo.getSelectedCurrency().getCurrency_format()).toString().trim();
                String format = PlobalFunctions.getInstance(mContext).replaceCurrencyPlaceholder(currecy_format);
                AppConfig.clientInfo.setCurrency_format(format);
            }
            CurrencyRateManager currencyRateManager=new CurrencyRateManager(mContext,bundle);
          currencyRateManager
                 .fetchRates()
               .subscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(new Observer<Bundle>() {
                        @Override
                 public void onComplete() {

                   }

                    @Override
                   public void onError(Throwable e) {
                      try {
                            Message message = Message.obtain(null, what);
                           Bundle bundle = new Bundle();
                           bundle.putBoolean("REQUEST_STATUS", false);
                            message.setData(bundle);
                           replyTo.send(message);
                        } catch (Exception ex) {
                        }
                    }

                 @Override
                  public void onSubscribe(Disposable d) {

                }

                 @Override
                 public void onNext(Bundle bundle) {
                       try {
                           Message message = Message.obtain(null, what);
                           bundle.putBoolean("REQUEST_STATUS", true);
                            if (bundle.containsKey("ID"))
                           {
                                CurrencyModel currencyModel=bundle.getParcelable("ID");

                                String currencyFormat = Html.fromHtml(currencyModel.getCurrency_format()).toString().trim();
                                String format = PlobalFunctions.getInstance(mContext).replaceCurrencyPlaceholder(currencyFormat);
                               AppConfig.clientInfo.setCurrency_format(format);
                            }
                            message.setData(bundle);
                           replyTo.send(message);
                       } catch (Exception ex) {
                       }
                   }
                });
        } catch (Exception ex) {
        }
    }

    private void _handleCustomCollectionRequest(Message msg) {
        try {
            Message message = Message.obtain(null, msg.what);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception ex) {
            ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, "shopify", "", RequestHandler.class.getSimpleName());
        }
    }

    private void _handleCustomerAccountRequest(Message msg) {
        try {
            final Messenger replyTo = msg.replyTo;
            final CustomerAccountLoader customerAccountLoader = new CustomerAccountLoader(msg.what, replyTo, mContext);
            customerAccountLoader.fetchAccount()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Bundle>() {

                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    try {
                                        Message message = Message.obtain(null, 42);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("REQUEST_STATUS", false);
                                        message.setData(bundle);
                                        replyTo.send(message);
                                    } catch (RemoteException e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                @Override
                                public void onNext(Bundle o) {
                                    try {
                                        Message message = Message.obtain(null, 42);
                                        if (replyTo != null) {
                                            message.setData(o);
                                            replyTo.send(message);
                                        }
                                    } catch (Exception ex) {
                                    }
                                }

                                @Override
                                public void onSubscribe(Disposable d) {

                                }
                            }
                    );
        } catch (Exception ex) {
            ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
            errorReportTask.execute();
        }
    }


    private void _handleCustomerDetailsRequest(Message msg) {
        if (msg.getData() != null) {
            if (Utility.getInstance(mContext).IsUserLoggedIn()) {
                CustomerDetailsHandler customerDetailsHandler = new CustomerDetailsHandler(msg.what, msg.replyTo, mContext);
                customerDetailsHandler.fetch();
            } else {
                try {
                    Message message = Message.obtain(null, 50);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    bundle.putString(mContext.getResources().getString(R.string.message), "");
                    message.setData(bundle);
                    msg.replyTo.send(message);
                } catch (Exception ex) {
                }
            }
        }
    }

    private void _handleFilterRequest(Message msg) {
        try {
            Bundle bundle = msg.getData();

            final Messenger replyTo = msg.replyTo;

            String shopId = bundle.getString("app_details");

            JSONObject clientInfo = new JSONObject(shopId);

            CategoryModel categoryModel=null;

            if (bundle.containsKey(mContext.getString(R.string.categorymodel)))
            {
                categoryModel=bundle.getParcelable(mContext.getString(R.string.categorymodel));
            }

            String filter="";
            FilterModel filterSelected = null;

            if (bundle.containsKey(mContext.getString(R.string.filter)))
            {
                if(!TextUtils.isEmpty(filter=bundle.getString(mContext.getString(R.string.filter))))
                    filterSelected=bundle.getParcelable(mContext.getString(R.string.filter_selected));

            }

            final FilterLoader filterLoader = new FilterLoader(msg.replyTo,mContext,clientInfo,categoryModel,filter,filterSelected);
            filterLoader
                        .fetchFilters().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<ArrayList<FilterModel>>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            Message message = Message.obtain(null, 33);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("REQUEST_STATUS", false);
                            bundle.putString("TAG", mContext.getString(R.string.list));
                            message.setData(bundle);
                            replyTo.send(message);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<FilterModel> filterList) {

                        try {
                            Message message = Message.obtain(null, 33);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("REQUEST_STATUS", true);
                            bundle.putString("TAG", mContext.getString(R.string.list));

                            bundle.putParcelableArrayList(mContext.getResources().getString(R.string.list), filterList);
                            message.setData(bundle);
                            replyTo.send(message);
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }

                });
        } catch (Exception ex) {
        }
    }

    private void _handleForgetPasswordRequest(Message msg) {
        try {
            Bundle bundle = msg.getData();
            String email = bundle.getString(mContext.getString(R.string.email));
            QueryTask queryTask = new QueryTask(msg.what, msg.replyTo, mContext, email);
            queryTask.fetch();
        } catch (Exception ex) {
            ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    private void _handleGetCountryList(Message msg) {
        try {
            if (msg.getData() != null) {
                boolean response_status =ConnectivityChecker.getInstance(mContext).isOnline() ;
                if (response_status) {
                    return;
                } else {
                    try {
                        String tag = mContext.getResources().getString(R.string.tag_no_internet);
                        Message message = Message.obtain(null, msg.what);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("REQUEST_STATUS", false);
                        bundle.putString("TAG", tag);
                        bundle.putString(mContext.getResources().getString(R.string.message), mContext.getResources().getString(R.string.internet_unavailble));
                        message.setData(bundle);
                        msg.replyTo.send(message);
                    } catch (Exception ex) {
                        ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName());
                        errorReportTask.execute();
                    }
                    return;
                }
            }
        } catch (Exception ex) {
            ErrorReportTask errorReportTaskTwo = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
            errorReportTaskTwo.execute();
            return;
        }
        try {
            Message message = Message.obtain(null, msg.what);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception ex) {
            try {
                ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName());
                errorReportTask.execute();
            } catch (Exception reportEx) {
                ErrorReportTask errorReportTaskTwo = new ErrorReportTask(mContext, reportEx, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
                errorReportTaskTwo.execute();
            }
        }
    }

    private void _handleGetSortingListRequest(Message msg) {
        try {
            Message message = Message.obtain(null, 12);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            ArrayList<SortItems> sortitems = getSortTypes();
            bundle.putSerializable(mContext.getResources().getString(R.string.avail_soting_type_list), sortitems);
            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception ex) {
            ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    private void _handleGooglePayRequest(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            GooglePayCheckout googlePayCheckout = new GooglePayCheckout(msg.what, msg.replyTo, mContext, bundle);
            googlePayCheckout.startGooglePay();
        }
    }

    private void _handleGuestLoginRequest(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            String tag = bundle.getString("TAG");
            if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.init))) {
                _handleInitGuestLoginRequest(msg);
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.guest_login))) {
                boolean response_status =ConnectivityChecker.getInstance(mContext).isOnline();
                if (response_status) {
                    ArrayList list = (ArrayList) bundle.getSerializable(mContext.getResources().getString(R.string.list));
                } else {
                    try {
                        Message message = Message.obtain(null, msg.what);
                        Bundle bundle1 = new Bundle();
                        bundle1.putBoolean("REQUEST_STATUS", false);
                        bundle1.putString("TAG", tag);
                        bundle1.putString(mContext.getResources().getString(R.string.message), mContext.getResources().getString(R.string.check_internet));
                        message.setData(bundle1);
                        msg.replyTo.send(message);
                    } catch (Exception ex) {
                        ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
                        errorReportTask.execute();
                    }
                }
            }
        }
    }


    private void _handleHomeProductRequest(Message msg) {
        try {
            Bundle bundle = msg.getData();

            if (bundle != null) {
                boolean shopify = bundle.getBoolean(mContext.getString(R.string.tag_featured_products), true);
                SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                String collectionId = sharedPreferences.getString(mContext.getString(R.string.tag_feature_collection_id), "");
                String sortType= sharedPreferences.getString(mContext.getString(R.string.tag_feature_collection_sort_type), "");
                String lPage;
                int nPage;
                String cPage = "";
                String s = bundle.getString("TAG");
                lPage = !TextUtils.isEmpty(s) ? s : "0";
                nPage = Integer.parseInt(lPage) + 1;
                if (bundle.containsKey(mContext.getString(R.string.list)) && nPage > 1) {
                    ArrayList<ProductModel> productList = (ArrayList<ProductModel>) bundle.getSerializable(mContext.getString(R.string.list));
                    if (productList != null && productList.size() > 0) {
                        cPage = productList.get(productList.size() - 1).getCursor();
                    }
                }

                bundle.putString(mContext.getString(R.string.tag_analytics_macro_source_screen), mContext.getString(R.string.source_screen_home));
                ProductListHandler productListHandler = new ProductListHandler(msg.what, msg.replyTo, mContext, collectionId, cPage, String.valueOf(nPage), bundle,sortType,true);
                productListHandler.fetchProducts();
            }
        } catch (Exception ex) {
            ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    private void _handleInitGuestLoginRequest(Message msg) {
        try {
            Message message = Message.obtain(null, 37);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            bundle.putString("TAG", mContext.getString(R.string.init));
            bundle.putString(mContext.getString(R.string.list), mContext.getString(R.string.guest_login_form_json));
            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception ex) {
            ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    private void _handleInitRegisterFormRequest(Message msg) {
        try {
            Message message = Message.obtain(null, 20);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            bundle.putString("TAG", mContext.getString(R.string.init));
            JSONObject registerFormJson = new JSONObject(mContext.getString(R.string.register_form_json));
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            String extraForm = sharedPreferences.getString(mContext.getString(R.string.tag_register_extra_form), "");
            if (!TextUtils.isEmpty(extraForm)) {
                try {
                    JSONArray formArray = registerFormJson.getJSONArray("form");
                    JSONArray extraFormArray = new JSONArray(extraForm);
                    for (int i = 0; i < extraFormArray.length(); i++) {
                        JSONObject extraFormObject = extraFormArray.getJSONObject(i);
                        if (extraFormObject.getBoolean("show")) {
                            formArray.put(extraFormObject);
                        }

                    }
                } catch (Exception ex) {
                }
            }
            bundle.putString(mContext.getString(R.string.list), registerFormJson.toString());
            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception ex) {
            ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    private void _handleIntegrationsRequest(Message msg) {
        try {
            final Bundle bundle = msg.getData();
            if (bundle != null) {
                final Messenger replyTo = msg.replyTo;
                final int what = msg.what;
                String integration = bundle.getString("TAG");
                if (integration.equals(mContext.getString(R.string.cart))) {
                    if (bundle.getString(mContext.getString(R.string.type)).equals("local_delivery")) {
                        IntegrationsModel integrationsModel = (IntegrationsModel) bundle.getSerializable("local_delivery");
                        DeliverySlotLoader loader = new DeliverySlotLoader(mContext, integrationsModel, bundle);
                        loader.load().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<Bundle>() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                try {
                                    Message message = Message.obtain(null, what);
                                    bundle.putBoolean("REQUEST_STATUS", false);
                                    message.setData(bundle);
                                    replyTo.send(message);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Bundle bundle) {
                                try {
                                    Message message = Message.obtain(null, what);
                                    message.setData(bundle);
                                    replyTo.send(message);

                                } catch (Exception ex) {

                                }
                            }
                        });

                    }
                } else if (integration.equals("LIMESPOT")) {
                    _handleLimeSpotRequest(msg);
                } else if (integration.equals("klaviyo")) {
                    _handleKlaviyoRequest(msg);
                }
            }
        } catch (Exception ex) {
        }
    }

    private void _handleKlaviyoRequest(final Message msg) {
        try {
            final Bundle bundle = msg.getData();
            switch (bundle.getString(mContext.getString(R.string.type))) {
                case "User Login":
                    CustomerIdentifier customerIdentifier = new CustomerIdentifier(mContext, bundle);
                    customerIdentifier
                            .identify()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Bundle b) {

                                    // Re-dispatch the identified customer as an activity log event
                                    if (b.containsKey(mContext.getString(R.string.param))){
                                        String params = b.getString(mContext.getString(R.string.param));
                                        b.putString("TAG","klaviyo");
                                        b.putString(mContext.getString(R.string.type),"ACTIVTY_LOG");
                                        b.putString("ACTIVTY_LOG",params);
                                        msg.setData(b);
                                        _handleKlaviyoRequest(msg);
                                    }



                                }
                            });

                    break;
                case "ACTIVTY_LOG":
                    Utility utility = Utility.getInstance(mContext);
                    if (AppConfig.KlaviyoConfig.isTracking || utility.IsUserLoggedIn()){

                        EventTracker eventTracker = new EventTracker(mContext, bundle);
                        eventTracker.trackEvent()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.newThread())
                                .subscribe(new Observer<Bundle>() {
                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Bundle b) {

                                    }
                                });
                    }

                    break;
                default:
                    break;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Handles LimeSpot request Types
     *
     * @param msg
     */
    private void _handleLimeSpotRequest(Message msg) {
        try {
            Bundle bundle = msg.getData();
            final String type = bundle.getString(mContext.getString(R.string.type));
            final Messenger replyTo = msg.replyTo;
            final int what = msg.what;
            switch (type) {
                case "AUTHENTICATION":

                    new UserAuthenticator(mContext).authenticate().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<Bundle>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Bundle bundle) {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    break;

                case "Users":

                    new UserInfoRequest(mContext).fetchUserInfo().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<Bundle>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Bundle bundle) {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    break;

                case "ACTIVTY_LOG":
                    new ActivityLogger(mContext, bundle).sendActivityLog().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<Bundle>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Bundle bundle) {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    break;


                case "Upsell":
                case "CrossSell":
                case "BoughtTogether":
                case "Related":
                    new IdentifiedProductLoader(mContext, bundle, type).fetchIdentifiedProducts().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<Bundle>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Bundle bundle) {
                            try {
                                Message replyMsg = Message.obtain(null, what);
                                replyMsg.setData(bundle);
                                replyTo.send(replyMsg);
                            } catch (Exception ex) {

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                Message replyMsg = Message.obtain(null, what);
                                bundle.putBoolean("REQUEST_STATUS", false);
                                replyMsg.setData(bundle);
                                replyTo.send(replyMsg);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    break;

                case "RecentViews":
                    new RecommendedProductLoader(mContext, bundle, type).fetchRecommendedProducts().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<Bundle>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Bundle bundle) {
                            try {
                                Message replyMsg = Message.obtain(null, what);
                                replyMsg.setData(bundle);
                                replyTo.send(replyMsg);
                            } catch (Exception ex) {

                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                            try {
                                Message replyMsg = Message.obtain(null, what);
                                bundle.putBoolean("REQUEST_STATUS", false);
                                replyMsg.setData(bundle);
                                replyTo.send(replyMsg);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    break;

                case "YouMayLike":

                    new ProductListRequest(mContext, bundle, type).fetchProducts().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<Bundle>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Bundle bundle) {
                            try {


                                String source_screen = "";
                                if (bundle.containsKey(mContext.getString(R.string.tag_analytics_macro_source_screen)))
                                    source_screen = bundle.getString(mContext.getString(R.string.tag_analytics_macro_source_screen));

                                if (!(source_screen.equals(mContext.getString(R.string.source_screen_home)) || source_screen.equals(mContext.getString(R.string.source_screen_plp)))) {
                                    Message replyMsg = Message.obtain(null, what);
                                    replyMsg.setData(bundle);
                                    replyTo.send(replyMsg);
                                } else {
                                    String idList = bundle.getString(mContext.getString(R.string.id_list));
                                    if (!TextUtils.isEmpty(idList)) {
                                        SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                                        boolean defaultVariantOnly = preferences.getBoolean("show_default_variant_only", true);
                                        ProductsByIdLoader productLoader = new ProductsByIdLoader(SDKUtility.graphClient(), mContext, bundle.getString(mContext.getString(R.string.tag_analytics_macro_source_screen)), defaultVariantOnly);
                                        productLoader.fetchProducts(idList)
                                                .toObservable()
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribeWith(new DisposableObserver<ArrayList<ProductModel>>() {
                                                    @Override
                                                    public void onError(Throwable e) {
                                                        try {
                                                            Message replyMsg = Message.obtain(null, what);
                                                            ConnectivityChecker cc = ConnectivityChecker.getInstance(mContext);
                                                            if (bundle.containsKey("layout_model")) {
                                                                LayoutModel layoutModel = bundle.getParcelable("layout_model");
                                                                ShopDatabaseHelper mDbHelper = new ShopDatabaseHelper(mContext);
                                                                String layout_id = layoutModel.getId();
                                                                if (TextUtils.isEmpty(layout_id)) {
                                                                    layout_id = String.valueOf(layoutModel.getExtra_details());
                                                                }


                                                                if (!cc.isConnected()) {

                                                                    ProductJsonParser sProductJsonParser = new ProductJsonParser(mContext);
                                                                    String json = mDbHelper.getKeyValue(layoutModel.getType() + layout_id);
                                                                    if (!TextUtils.isEmpty(json)) {
                                                                        ArrayList<ProductModel> productsList = sProductJsonParser.parseProducts(json, mContext.getString(R.string.source_screen_home));
                                                                        layoutModel.setProductModel(productsList);
                                                                        if (productsList == null) {
                                                                            layoutModel.setLimit(0);
                                                                        } else {
                                                                            int size = productsList.size();
                                                                            if (layoutModel.getLimit() > size) {
                                                                                layoutModel.setLimit(size);
                                                                            }

                                                                        }
                                                                        bundle.putBoolean("REQUEST_STATUS", true);
                                                                    } else {
                                                                        bundle.putBoolean("REQUEST_STATUS", false);
                                                                    }
                                                                } else {
                                                                    //clear db entry
                                                                    mDbHelper.saveKeyValue(layoutModel.getType() + layout_id, "");
                                                                    bundle.putBoolean("REQUEST_STATUS", false);
                                                                }
                                                            } else {
                                                                if (cc.isConnected()) {
                                                                    bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                                                } else {
                                                                    bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                                                }
                                                                bundle.putBoolean("REQUEST_STATUS", false);
                                                            }
                                                            replyMsg.setData(bundle);
                                                            replyTo.send(replyMsg);
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onComplete() {

                                                    }

                                                    @Override
                                                    public void onNext(ArrayList<ProductModel> products) {
                                                        if (bundle.containsKey("layout_model")) {
                                                            LayoutModel layoutModel = bundle.getParcelable("layout_model");
                                                            ShopDatabaseHelper db = new ShopDatabaseHelper(mContext);

                                                            Gson gsonObj = new Gson();
                                                            String id = layoutModel.getId();

                                                            if (TextUtils.isEmpty(id)) {
                                                                id = String.valueOf(layoutModel.getExtra_details());
                                                            }

                                                            db.saveKeyValue(layoutModel.getType() + id, gsonObj.toJson(products));

                                                            if (products == null || products.size() == 0) {
                                                                layoutModel.setLimit(0);
                                                            } else {
                                                                int size = products.size();
                                                                if (layoutModel.getOriginalLimit() > size) {
                                                                    layoutModel.setLimit(size);
                                                                } else {
                                                                    layoutModel.setLimit(layoutModel.getOriginalLimit());
                                                                }
                                                            }
                                                            layoutModel.setProductModel(products);
                                                        }
                                                        Utility utilityObj = Utility.getInstance(mContext);
                                                        boolean showOutofStockProducts = utilityObj.showOutOfStockProducts(mContext.getString(R.string.tag_analytics_macro_source_screen));
                                                        bundle.putBoolean(mContext.getResources().getString(R.string.json_key_show_out_of_stock_products), showOutofStockProducts);
                                                        bundle.putBoolean("products_end", true);
                                                        bundle.putParcelableArrayList(mContext.getString(R.string.product_list), products);
                                                        try {
                                                            Message replyMsg = Message.obtain(null, what);
                                                            replyMsg.setData(bundle);
                                                            replyTo.send(replyMsg);
                                                        } catch (Exception ex) {

                                                        }

                                                    }
                                                });
                                    } else {
                                        try {
                                            Message replyMsg = Message.obtain(null, what);
                                            ConnectivityChecker cc = ConnectivityChecker.getInstance(mContext);
                                            if (bundle.containsKey("layout_model")) {
                                                LayoutModel layoutModel = bundle.getParcelable("layout_model");
                                                ShopDatabaseHelper mDbHelper = new ShopDatabaseHelper(mContext);
                                                String layout_id = layoutModel.getId();
                                                if (TextUtils.isEmpty(layout_id)) {
                                                    layout_id = String.valueOf(layoutModel.getExtra_details());
                                                }
                                                if (!cc.isConnected()) {

                                                    ProductJsonParser sProductJsonParser = new ProductJsonParser(mContext);
                                                    String json = mDbHelper.getKeyValue(layoutModel.getType() + layout_id);
                                                    if (!TextUtils.isEmpty(json)) {
                                                        ArrayList<ProductModel> productsList = sProductJsonParser.parseProducts(json, mContext.getString(R.string.source_screen_home));
                                                        layoutModel.setProductModel(productsList);
                                                        if (productsList == null) {
                                                            layoutModel.setLimit(0);
                                                        } else {
                                                            int size = productsList.size();
                                                            if (layoutModel.getLimit() > size) {
                                                                layoutModel.setLimit(size);
                                                            }

                                                        }
                                                        bundle.putBoolean("REQUEST_STATUS", true);
                                                    } else {
                                                        bundle.putBoolean("REQUEST_STATUS", false);
                                                    }
                                                } else {
                                                    //clear db entry
                                                    mDbHelper.saveKeyValue(layoutModel.getType() + layout_id, "");
                                                    bundle.putBoolean("REQUEST_STATUS", false);
                                                }
                                            } else {
                                                if (cc.isConnected()) {
                                                    bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                                } else {
                                                    bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                                }
                                                bundle.putBoolean("REQUEST_STATUS", false);
                                            }
                                            replyMsg.setData(bundle);
                                            replyTo.send(replyMsg);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }


                            } catch (Exception ex) {

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                String source_screen = "";
                                if (bundle.containsKey(mContext.getString(R.string.tag_analytics_macro_source_screen)))
                                    source_screen = bundle.getString(mContext.getString(R.string.tag_analytics_macro_source_screen));

                                if (source_screen.equals(mContext.getString(R.string.source_screen_home)) || source_screen.equals(mContext.getString(R.string.source_screen_plp))) {
                                    Message replyMsg = Message.obtain(null, what);
                                    ConnectivityChecker cc = ConnectivityChecker.getInstance(mContext);
                                    if (bundle.containsKey("layout_model")) {
                                        LayoutModel layoutModel = bundle.getParcelable("layout_model");
                                        ShopDatabaseHelper mDbHelper = new ShopDatabaseHelper(mContext);
                                        String layout_id = layoutModel.getId();
                                        if (TextUtils.isEmpty(layout_id)) {
                                            layout_id = String.valueOf(layoutModel.getExtra_details());
                                        }
                                        if (!cc.isConnected()) {
                                            ProductJsonParser sProductJsonParser = new ProductJsonParser(mContext);
                                            String json = mDbHelper.getKeyValue(layoutModel.getType() + layout_id);
                                            if (!TextUtils.isEmpty(json)) {
                                                ArrayList<ProductModel> productsList = sProductJsonParser.parseProducts(json, mContext.getString(R.string.source_screen_home));
                                                layoutModel.setProductModel(productsList);
                                                if (productsList == null) {
                                                    layoutModel.setLimit(0);
                                                } else {
                                                    int size = productsList.size();
                                                    if (layoutModel.getLimit() > size) {
                                                        layoutModel.setLimit(size);
                                                    }

                                                }
                                                bundle.putBoolean("REQUEST_STATUS", true);
                                            } else {
                                                bundle.putBoolean("REQUEST_STATUS", false);
                                            }
                                        } else {
                                            //clear db entry
                                            mDbHelper.saveKeyValue(layoutModel.getType() + layout_id, "");
                                            bundle.putBoolean("REQUEST_STATUS", false);
                                        }
                                    } else {
                                        if (cc.isConnected()) {
                                            bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                        } else {
                                            bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                        }
                                        bundle.putBoolean("REQUEST_STATUS", false);
                                    }
                                    replyMsg.setData(bundle);
                                    replyTo.send(replyMsg);
                                } else {
                                    Message replyMsg = Message.obtain(null, what);
                                    bundle.putBoolean("REQUEST_STATUS", false);
                                    replyMsg.setData(bundle);
                                    replyTo.send(replyMsg);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    break;

                case "NewArrival":
                    new ProductListLoader(mContext, bundle, type).fetchProducts().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<Bundle>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Bundle bundle) {
                            try {
                                String idList = bundle.getString(mContext.getString(R.string.id_list));
                                if (!TextUtils.isEmpty(idList)) {
                                    SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                                    boolean defaultVariantOnly = preferences.getBoolean("show_default_variant_only", true);
                                    ProductsByIdLoader productLoader = new ProductsByIdLoader(SDKUtility.graphClient(), mContext, bundle.getString(mContext.getString(R.string.tag_analytics_macro_source_screen)), defaultVariantOnly);
                                    productLoader.fetchProducts(idList)
                                            .toObservable()
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribeWith(new DisposableObserver<ArrayList<ProductModel>>() {
                                                @Override
                                                public void onError(Throwable e) {
                                                    try {
                                                        Message replyMsg = Message.obtain(null, what);
                                                        ConnectivityChecker cc = ConnectivityChecker.getInstance(mContext);
                                                        if (bundle.containsKey("layout_model")) {
                                                            LayoutModel layoutModel = bundle.getParcelable("layout_model");
                                                            ShopDatabaseHelper mDbHelper = new ShopDatabaseHelper(mContext);
                                                            String layout_id = layoutModel.getId();
                                                            if (TextUtils.isEmpty(layout_id)) {
                                                                layout_id = String.valueOf(layoutModel.getExtra_details());
                                                            }


                                                            if (!cc.isConnected()) {

                                                                ProductJsonParser sProductJsonParser = new ProductJsonParser(mContext);
                                                                String json = mDbHelper.getKeyValue(layoutModel.getType() + layout_id);
                                                                if (!TextUtils.isEmpty(json)) {
                                                                    ArrayList<ProductModel> productsList = sProductJsonParser.parseProducts(json, mContext.getString(R.string.source_screen_home));
                                                                    layoutModel.setProductModel(productsList);
                                                                    if (productsList == null) {
                                                                        layoutModel.setLimit(0);
                                                                    } else {
                                                                        int size = productsList.size();
                                                                        if (layoutModel.getLimit() > size) {
                                                                            layoutModel.setLimit(size);
                                                                        }

                                                                    }
                                                                    bundle.putBoolean("REQUEST_STATUS", true);
                                                                } else {
                                                                    bundle.putBoolean("REQUEST_STATUS", false);
                                                                }
                                                            } else {
                                                                //clear db entry
                                                                mDbHelper.saveKeyValue(layoutModel.getType() + layout_id, "");
                                                                bundle.putBoolean("REQUEST_STATUS", false);
                                                            }
                                                        } else {
                                                            if (cc.isConnected()) {
                                                                bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                                            } else {
                                                                bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                                            }
                                                            bundle.putBoolean("REQUEST_STATUS", false);
                                                        }
                                                        replyMsg.setData(bundle);
                                                        replyTo.send(replyMsg);
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onComplete() {

                                                }

                                                @Override
                                                public void onNext(ArrayList<ProductModel> products) {
                                                    if (bundle.containsKey("layout_model")) {
                                                        LayoutModel layoutModel = bundle.getParcelable("layout_model");
                                                        ShopDatabaseHelper db = new ShopDatabaseHelper(mContext);

                                                        Gson gsonObj = new Gson();
                                                        String id = layoutModel.getId();

                                                        if (TextUtils.isEmpty(id)) {
                                                            id = String.valueOf(layoutModel.getExtra_details());
                                                        }

                                                        db.saveKeyValue(layoutModel.getType() + id, gsonObj.toJson(products));

                                                        if (products == null || products.size() == 0) {
                                                            layoutModel.setLimit(0);
                                                        } else {
                                                            int size = products.size();
                                                            if (layoutModel.getOriginalLimit() > size) {
                                                                layoutModel.setLimit(size);
                                                            } else {
                                                                layoutModel.setLimit(layoutModel.getOriginalLimit());
                                                            }
                                                        }
                                                        layoutModel.setProductModel(products);
                                                    }
                                                    Utility utilityObj = Utility.getInstance(mContext);
                                                    boolean showOutofStockProducts = utilityObj.showOutOfStockProducts(mContext.getString(R.string.tag_analytics_macro_source_screen));
                                                    bundle.putBoolean(mContext.getResources().getString(R.string.json_key_show_out_of_stock_products), showOutofStockProducts);
                                                    bundle.putBoolean("products_end", true);
                                                    bundle.putParcelableArrayList(mContext.getString(R.string.product_list), products);
                                                    try {
                                                        Message replyMsg = Message.obtain(null, what);
                                                        replyMsg.setData(bundle);
                                                        replyTo.send(replyMsg);
                                                    } catch (Exception ex) {

                                                    }

                                                }
                                            });
                                } else {
                                    try {
                                        Message replyMsg = Message.obtain(null, what);
                                        ConnectivityChecker cc = ConnectivityChecker.getInstance(mContext);
                                        if (bundle.containsKey("layout_model")) {
                                            LayoutModel layoutModel = bundle.getParcelable("layout_model");
                                            ShopDatabaseHelper mDbHelper = new ShopDatabaseHelper(mContext);
                                            String layout_id = layoutModel.getId();
                                            if (TextUtils.isEmpty(layout_id)) {
                                                layout_id = String.valueOf(layoutModel.getExtra_details());
                                            }
                                            if (!cc.isConnected()) {

                                                ProductJsonParser sProductJsonParser = new ProductJsonParser(mContext);
                                                String json = mDbHelper.getKeyValue(layoutModel.getType() + layout_id);
                                                if (!TextUtils.isEmpty(json)) {
                                                    ArrayList<ProductModel> productsList = sProductJsonParser.parseProducts(json, mContext.getString(R.string.source_screen_home));
                                                    layoutModel.setProductModel(productsList);
                                                    if (productsList == null) {
                                                        layoutModel.setLimit(0);
                                                    } else {
                                                        int size = productsList.size();
                                                        if (layoutModel.getLimit() > size) {
                                                            layoutModel.setLimit(size);
                                                        }

                                                    }
                                                    bundle.putBoolean("REQUEST_STATUS", true);
                                                } else {
                                                    bundle.putBoolean("REQUEST_STATUS", false);
                                                }
                                            } else {
                                                //clear db entry
                                                mDbHelper.saveKeyValue(layoutModel.getType() + layout_id, "");
                                                bundle.putBoolean("REQUEST_STATUS", false);
                                            }
                                        } else {
                                            if (cc.isConnected()) {
                                                bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                            } else {
                                                bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                            }
                                            bundle.putBoolean("REQUEST_STATUS", false);
                                        }
                                        replyMsg.setData(bundle);
                                        replyTo.send(replyMsg);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }


                            } catch (Exception ex) {

                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                            try {
                                Message replyMsg = Message.obtain(null, what);
                                ConnectivityChecker cc = ConnectivityChecker.getInstance(mContext);
                                if (bundle.containsKey("layout_model")) {
                                    LayoutModel layoutModel = bundle.getParcelable("layout_model");
                                    ShopDatabaseHelper mDbHelper = new ShopDatabaseHelper(mContext);
                                    String layout_id = layoutModel.getId();
                                    if (TextUtils.isEmpty(layout_id)) {
                                        layout_id = String.valueOf(layoutModel.getExtra_details());
                                    }
                                    if (!cc.isConnected()) {

                                        ProductJsonParser sProductJsonParser = new ProductJsonParser(mContext);
                                        String json = mDbHelper.getKeyValue(layoutModel.getType() + layout_id);
                                        if (!TextUtils.isEmpty(json)) {
                                            ArrayList<ProductModel> productsList = sProductJsonParser.parseProducts(json, mContext.getString(R.string.source_screen_home));
                                            layoutModel.setProductModel(productsList);
                                            if (productsList == null) {
                                                layoutModel.setLimit(0);
                                            } else {
                                                int size = productsList.size();
                                                if (layoutModel.getLimit() > size) {
                                                    layoutModel.setLimit(size);
                                                }

                                            }
                                            bundle.putBoolean("REQUEST_STATUS", true);
                                        } else {
                                            bundle.putBoolean("REQUEST_STATUS", false);
                                        }
                                    } else {
                                        //clear db entry
                                        mDbHelper.saveKeyValue(layoutModel.getType() + layout_id, "");
                                        bundle.putBoolean("REQUEST_STATUS", false);
                                    }
                                } else {
                                    if (cc.isConnected()) {
                                        bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                    } else {
                                        bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                    }
                                    bundle.putBoolean("REQUEST_STATUS", false);
                                }
                                replyMsg.setData(bundle);
                                replyTo.send(replyMsg);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    break;

                case "Popular":
                    new IdListLoader(mContext, bundle, type).fetchIdList().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<Bundle>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Bundle bundle) {
                            try {
                                String idList = bundle.getString(mContext.getString(R.string.id_list));
                                if (!TextUtils.isEmpty(idList)) {
                                    SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                                    boolean defaultVariantOnly = preferences.getBoolean("show_default_variant_only", true);
                                    ProductsByIdLoader productLoader = new ProductsByIdLoader(SDKUtility.graphClient(), mContext, bundle.getString(mContext.getString(R.string.tag_analytics_macro_source_screen)), defaultVariantOnly);
                                    productLoader.fetchProducts(idList)
                                            .toObservable()
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribeWith(new DisposableObserver<ArrayList<ProductModel>>() {
                                                @Override
                                                public void onError(Throwable e) {
                                                    try {
                                                        Message replyMsg = Message.obtain(null, what);
                                                        ConnectivityChecker cc = ConnectivityChecker.getInstance(mContext);
                                                        if (bundle.containsKey("layout_model")) {
                                                            LayoutModel layoutModel = bundle.getParcelable("layout_model");
                                                            ShopDatabaseHelper mDbHelper = new ShopDatabaseHelper(mContext);
                                                            String layout_id = layoutModel.getId();
                                                            if (TextUtils.isEmpty(layout_id)) {
                                                                layout_id = layoutModel.getExtra_details();
                                                            }


                                                            if (!cc.isConnected()) {

                                                                ProductJsonParser sProductJsonParser = new ProductJsonParser(mContext);
                                                                String json = mDbHelper.getKeyValue(layoutModel.getType() + layout_id);
                                                                if (!TextUtils.isEmpty(json)) {
                                                                    ArrayList<ProductModel> productsList = sProductJsonParser.parseProducts(json, mContext.getString(R.string.source_screen_home));
                                                                    layoutModel.setProductModel(productsList);
                                                                    if (productsList == null) {
                                                                        layoutModel.setLimit(0);
                                                                    } else {
                                                                        int size = productsList.size();
                                                                        if (layoutModel.getLimit() > size) {
                                                                            layoutModel.setLimit(size);
                                                                        }

                                                                    }
                                                                    bundle.putBoolean("REQUEST_STATUS", true);
                                                                } else {
                                                                    bundle.putBoolean("REQUEST_STATUS", false);
                                                                }
                                                            } else {
                                                                //clear db entry
                                                                mDbHelper.saveKeyValue(layoutModel.getType() + layout_id, "");
                                                                bundle.putBoolean("REQUEST_STATUS", false);
                                                            }
                                                        } else {
                                                            if (cc.isConnected()) {
                                                                bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                                            } else {
                                                                bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                                            }
                                                            bundle.putBoolean("REQUEST_STATUS", false);
                                                        }
                                                        replyMsg.setData(bundle);
                                                        replyTo.send(replyMsg);
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onComplete() {

                                                }

                                                @Override
                                                public void onNext(ArrayList<ProductModel> products) {
                                                    if (bundle.containsKey("layout_model")) {
                                                        LayoutModel layoutModel = bundle.getParcelable("layout_model");
                                                        ShopDatabaseHelper db = new ShopDatabaseHelper(mContext);

                                                        Gson gsonObj = new Gson();
                                                        String id = layoutModel.getId();

                                                        if (TextUtils.isEmpty(id)) {
                                                            id = layoutModel.getExtra_details();
                                                        }

                                                        db.saveKeyValue(layoutModel.getType() + id, gsonObj.toJson(products));

                                                        if (products == null || products.size() == 0) {
                                                            layoutModel.setLimit(0);
                                                        } else {
                                                            int size = products.size();
                                                            if (layoutModel.getOriginalLimit() > size) {
                                                                layoutModel.setLimit(size);
                                                            } else {
                                                                layoutModel.setLimit(layoutModel.getOriginalLimit());
                                                            }
                                                        }
                                                        layoutModel.setProductModel(products);
                                                    }
                                                    Utility utilityObj = Utility.getInstance(mContext);
                                                    boolean showOutofStockProducts = utilityObj.showOutOfStockProducts(mContext.getString(R.string.tag_analytics_macro_source_screen));
                                                    bundle.putBoolean(mContext.getResources().getString(R.string.json_key_show_out_of_stock_products), showOutofStockProducts);
                                                    bundle.putBoolean("products_end", true);
                                                    bundle.putParcelableArrayList(mContext.getString(R.string.product_list), products);
                                                    try {
                                                        Message replyMsg = Message.obtain(null, what);
                                                        replyMsg.setData(bundle);
                                                        replyTo.send(replyMsg);
                                                    } catch (Exception ex) {

                                                    }

                                                }
                                            });
                                } else {
                                    try {
                                        Message replyMsg = Message.obtain(null, what);
                                        ConnectivityChecker cc = ConnectivityChecker.getInstance(mContext);
                                        if (bundle.containsKey("layout_model")) {
                                            LayoutModel layoutModel = bundle.getParcelable("layout_model");
                                            ShopDatabaseHelper mDbHelper = new ShopDatabaseHelper(mContext);
                                            String layout_id = layoutModel.getId();
                                            if (TextUtils.isEmpty(layout_id)) {
                                                layout_id = layoutModel.getExtra_details();
                                            }
                                            if (!cc.isConnected()) {

                                                ProductJsonParser sProductJsonParser = new ProductJsonParser(mContext);
                                                String json = mDbHelper.getKeyValue(layoutModel.getType() + layout_id);
                                                if (!TextUtils.isEmpty(json)) {
                                                    ArrayList<ProductModel> productsList = sProductJsonParser.parseProducts(json, mContext.getString(R.string.source_screen_home));
                                                    layoutModel.setProductModel(productsList);
                                                    if (productsList == null) {
                                                        layoutModel.setLimit(0);
                                                    } else {
                                                        int size = productsList.size();
                                                        if (layoutModel.getLimit() > size) {
                                                            layoutModel.setLimit(size);
                                                        }

                                                    }
                                                    bundle.putBoolean("REQUEST_STATUS", true);
                                                } else {
                                                    bundle.putBoolean("REQUEST_STATUS", false);
                                                }
                                            } else {
                                                //clear db entry
                                                mDbHelper.saveKeyValue(layoutModel.getType() + layout_id, "");
                                                bundle.putBoolean("REQUEST_STATUS", false);
                                            }
                                        } else {
                                            if (cc.isConnected()) {
                                                bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                            } else {
                                                bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                            }
                                            bundle.putBoolean("REQUEST_STATUS", false);
                                        }
                                        replyMsg.setData(bundle);
                                        replyTo.send(replyMsg);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }


                            } catch (Exception ex) {

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                Message replyMsg = Message.obtain(null, what);
                                ConnectivityChecker cc = ConnectivityChecker.getInstance(mContext);
                                if (bundle.containsKey("layout_model")) {
                                    LayoutModel layoutModel = bundle.getParcelable("layout_model");
                                    ShopDatabaseHelper mDbHelper = new ShopDatabaseHelper(mContext);
                                    String layout_id = layoutModel.getId();
                                    if (TextUtils.isEmpty(layout_id)) {
                                        layout_id = layoutModel.getExtra_details();
                                    }
                                    if (!cc.isConnected()) {

                                        ProductJsonParser sProductJsonParser = new ProductJsonParser(mContext);
                                        String json = mDbHelper.getKeyValue(layoutModel.getType() + layout_id);
                                        if (!TextUtils.isEmpty(json)) {
                                            ArrayList<ProductModel> productsList = sProductJsonParser.parseProducts(json, mContext.getString(R.string.source_screen_home));
                                            layoutModel.setProductModel(productsList);
                                            if (productsList == null) {
                                                layoutModel.setLimit(0);
                                            } else {
                                                int size = productsList.size();
                                                if (layoutModel.getLimit() > size) {
                                                    layoutModel.setLimit(size);
                                                }

                                            }
                                            bundle.putBoolean("REQUEST_STATUS", true);
                                        } else {
                                            bundle.putBoolean("REQUEST_STATUS", false);
                                        }
                                    } else {
                                        //clear db entry
                                        mDbHelper.saveKeyValue(layoutModel.getType() + layout_id, "");
                                        bundle.putBoolean("REQUEST_STATUS", false);
                                    }
                                } else {
                                    if (cc.isConnected()) {
                                        bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                    } else {
                                        bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                    }
                                    bundle.putBoolean("REQUEST_STATUS", false);
                                }
                                replyMsg.setData(bundle);
                                replyTo.send(replyMsg);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    break;

            }

        } catch (Exception ex) {

        }

    }

    private void _handleMyAccountsRequest(final Message msg) {
        try {
            Utility utility = Utility.getInstance(mContext);
            Message responseMessage = Message.obtain(null, 15);
            Bundle b = new Bundle();
            if (!TextUtils.isEmpty(utility.getShop_url())) {
                b.putBoolean("REQUEST_STATUS", true);
                b.putString("TAG", "https://" + utility.getShop_url() + "/account/");
                SharedPreferences settings = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                boolean is_my_account_show = settings.getBoolean(mContext.getString(R.string.tag_my_account_show), true);
                String account = Utility.getInstance(mContext).getCustomerAccountSettings();
                if (!TextUtils.isEmpty(account) && account.equalsIgnoreCase(mContext.getString(R.string.disabled))) {
                    is_my_account_show = false;
                }

                b.putBoolean(mContext.getString(R.string.tag_my_account_show), is_my_account_show);
            } else {
                b.putBoolean("REQUEST_STATUS", false);
            }
            responseMessage.setData(b);
            msg.replyTo.send(responseMessage);
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }

    }

    private void _handleMyOrderRequest(final Message msg) {
        if (null != msg.getData()) {
            new OrderHistoryRequest(msg.what, msg.replyTo, mContext).execute();
        }
    }

    private void _handleNativeLoginRequest(final Message msg) {
        try {
            Bundle b = msg.getData();
            if (b != null) {
                if (b.containsKey("TAG")) {
                    String tag = b.getString("TAG");
                    if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.is_user_loged_in))) {
                        Utility utility = Utility.getInstance(mContext);
                        Bundle bundle = new Bundle();
                        String account = Utility.getInstance(mContext).getCustomerAccountSettings();
                        if (!TextUtils.isEmpty(account)) {
                            bundle.putString(mContext.getString(R.string.customer_account), account);
                        }
                        Message responseMessage = Message.obtain(null, 8);
                        bundle.putString("TAG", mContext.getResources().getString(R.string.is_user_loged_in));
                        bundle.putBoolean("REQUEST_STATUS", true);
                        bundle.putBoolean(mContext.getString(R.string.is_user_loged_in), utility.IsUserLoggedIn());
                        responseMessage.setData(bundle);
                        msg.replyTo.send(responseMessage);
                    } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.config))) {
                        try {
                            String share_message = String.format(mContext.getString(R.string.app_share_message1), AppConfig.clientInfo.getName());
                            Message responseMessage = Message.obtain(null, msg.what);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("REQUEST_STATUS", true);
                            bundle.putString("TAG", mContext.getString(R.string.config));
                            JSONObject configJson = new JSONObject();
                            SharedPreferences settings = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                            boolean is_nativelogin = false;
                            if (settings.getBoolean(mContext.getString(R.string.tag_isNativeLogin), false)) {
                                String account = Utility.getInstance(mContext).getCustomerAccountSettings();
                                if (!TextUtils.isEmpty(account) && !account.equalsIgnoreCase(mContext.getString(R.string.disabled))) {
                                    is_nativelogin = true;
                                }
                            }
                            boolean is_login_btn_req = is_nativelogin;
                            configJson.put(mContext.getString(R.string.is_login_btn_req), is_login_btn_req);
                            configJson.put(mContext.getString(R.string.guest_login), true);
                            configJson.put(mContext.getString(R.string.share_app), share_message);
                            bundle.putString(mContext.getString(R.string.config), configJson.toString());
                            responseMessage.setData(bundle);
                            msg.replyTo.send(responseMessage);
                        } catch (Exception e) {
                            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                        }
                    }
                } else {
                    if (ConnectivityChecker.getInstance(mContext).isOnline()) {
                        String email = b.getString("EMAIL");
                        String password = b.getString("PASSWORD");
                        new LoginFlow(msg.what, msg.replyTo, mContext, email, password, null).start();
                    } else {
                        Message responseMessage = Message.obtain(null, msg.what);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("REQUEST_STATUS", false);
                        bundle.putString(mContext.getResources().getString(R.string.message), mContext.getResources().getString(R.string.check_internet));
                        responseMessage.setData(bundle);
                        msg.replyTo.send(responseMessage);
                    }
                }
            }

        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }

    }

    private void _handleNativeLogoutRequest(final Message msg) {
        try {
            String sourceScreen = "";
            Bundle bundleData = msg.getData();
            if (bundleData != null && bundleData.containsKey(mContext.getString(R.string.tag_analytics_macro_source_screen))){
                sourceScreen = bundleData.getString(mContext.getString(R.string.tag_analytics_macro_source_screen),"");
            }
            new LogoutHandler(msg.what, msg.replyTo, mContext, sourceScreen).onLogout();
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handleNativeRegisterRequest(final Message msg) {
        Bundle b = msg.getData();
        if (b != null) {
            String tag = b.getString("TAG");
            if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.init))) {
                _handleInitRegisterFormRequest(msg);
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.register))) {
                if (ConnectivityChecker.getInstance(mContext).isOnline()) {
                    ArrayList formFields = (ArrayList) b.getSerializable(mContext.getResources().getString(R.string.list));
                    new RegisterHandler(msg.what, msg.replyTo, mContext, formFields, null).submitForm();
                } else {
                    try {
                        Message responseMessage = Message.obtain(null, msg.what);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("REQUEST_STATUS", false);
                        bundle.putString("TAG", tag);
                        bundle.putString(mContext.getResources().getString(R.string.message), mContext.getResources().getString(R.string.check_internet));
                        responseMessage.setData(bundle);
                        msg.replyTo.send(responseMessage);
                    } catch (Exception e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
                    }
                }
            }
        }
    }

    private void _handlePDPDescriptionRequest(Message msg) {
        SharedPreferences settings = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        String cachedConfigPDPDescription = settings.getString(mContext.getString(R.string.tag_description), "");
        try {
            Message responseMessage = Message.obtain(null, 50);
            Bundle bundle = new Bundle();
            ProductModel productModel = (ProductModel) msg.getData().getParcelable("product");
            String description = productModel.getDescription();
            if (AppConfig.FeatureFlags.enabled && productModel.language_api_called && !TextUtils.isEmpty(productModel.product_selected_lang_description)){
                description = productModel.product_selected_lang_description;
            }
            bundle.putBoolean("REQUEST_STATUS", true);

            if (!TextUtils.isEmpty(cachedConfigPDPDescription)) {
                try {
                    Utility utility = Utility.getInstance(mContext);
                    JSONObject jsonObject = new JSONObject(cachedConfigPDPDescription);
                    boolean shopifyview_used = false;

                    if (jsonObject.has("view")) {
                        String view = jsonObject.getString("view");
                        if (!TextUtils.isEmpty(view) && !view.equalsIgnoreCase("default")) {
                            shopifyview_used = true;
                            String shop_url = utility.getShop_url();
                            if (TextUtils.isEmpty(shop_url)) {
                                shop_url = utility.getShopDomain();
                            }
                            description = "https://" + shop_url + "/products/" + productModel.getProductHandle() + "?view=" + view;
                            bundle.putBoolean(mContext.getResources().getString(R.string.is_desc_url), true);
                        }
                    }

                    if (!shopifyview_used && jsonObject.has("default_css")){
                        String css = jsonObject.getString("default_css");
                        if (!TextUtils.isEmpty(css) && css.contains(mContext.getString(R.string.pdp_description_macro))) {
                            description = css.replace(mContext.getString(R.string.pdp_description_macro), description);
                            bundle.putBoolean(mContext.getString(R.string.is_desc_with_css), true);
                        }
                    }
                } catch (Exception e){
                    bundle.putBoolean("REQUEST_STATUS", false);
                    e.printStackTrace();
                }
            }
            bundle.putString(mContext.getResources().getString(R.string.bundle_pdp_desc), description);
            responseMessage.setData(bundle);
            msg.replyTo.send(responseMessage);
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handlePagesRequest(Message msg) {
        SharedPreferences settings = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        String cachedConfigPages = settings.getString("PAGE_RESPONSE", "");
        try {
            if (!TextUtils.isEmpty(cachedConfigPages)) {
                JSONArray pgJsonArr = new JSONArray(cachedConfigPages);
                Message responseMessage = Message.obtain(null, 11);
                Bundle bundle = new Bundle();
                if (pgJsonArr.length() > 0) {
                    try {
                        bundle.putString(mContext.getResources().getString(R.string.bundle_page_container), "pages");
                        bundle.putBoolean("REQUEST_STATUS", true);
                        bundle.putString("TAG", pgJsonArr.toString());
                        responseMessage.setData(bundle);
                        msg.replyTo.send(responseMessage);
                    } catch (Exception e) {
                        bundle.putBoolean("REQUEST_STATUS", false);
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                        responseMessage.setData(bundle);
                        msg.replyTo.send(responseMessage);
                    }
                } else {
                    bundle.putBoolean("REQUEST_STATUS", false);
                    responseMessage.setData(bundle);
                    msg.replyTo.send(responseMessage);
                }

            }
            // After answering from the cache, the pages are always fetched again
            final Messenger messenger = msg.replyTo;
            new PageLoader(mContext).fetchPages()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Observer<Bundle>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Bundle reseponseBundle) {
                            try {
                                Message message = Message.obtain(null, 11);
                                message.setData(reseponseBundle);
                                messenger.send(message);
                            } catch (Exception exception) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                Message responseMessage = Message.obtain(null, 11);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("REQUEST_STATUS", false);
                                responseMessage.setData(bundle);
                                messenger.send(responseMessage);
                            } catch (RemoteException e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handlePaymentOperationRequest(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            String tag = bundle.getString("TAG");
            Message responseMessage = Message.obtain(null, msg.what);
            try {
                Bundle replyBundle = new Bundle();
                if (tag.equalsIgnoreCase(mContext.getString(R.string.list))) {
                    ArrayList<PaymentOptionsModel> paymentOptions = new ArrayList<>();
                    SDKUtility sdkUtility = SDKUtility.getInstance(mContext);
                    if (sdkUtility.getCheckoutNew() != null) {
                        SharedPreferences sp = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                        String paymentOptionsString = sp.getString(mContext.getString(R.string.tag_payment_options), "");
                        if (!TextUtils.isEmpty(paymentOptionsString)) {
                            JSONArray paymentArray = new JSONArray(paymentOptionsString);
                            for (int i = 0; i < paymentArray.length(); i++) {
                                JSONObject object = paymentArray.getJSONObject(i);
                                String id = object.getString("id");
                                String status = object.getString("status");

                                String label = "";
                                if (object.has("android_pay_key")){
                                    label = object.getString("android_pay_key");
                                    PackageManager manager = mContext.getPackageManager();
                                    Intent intent = manager.getLaunchIntentForPackage(mContext.getPackageName());
                                    String className = intent.getComponent().getClassName();
                                    if (!className.contains("PreviewMainActivity")){
                                        continue;
                                    }
                                }
                                if (!id.equalsIgnoreCase(mContext.getString(R.string.apple_pay))){
                                    if (status.equalsIgnoreCase("active")){
                                        PaymentOptionsModel model = new PaymentOptionsModel();
                                        model.setName(object.getString("Label"));
                                        model.setId(id);
                                        model.setLabel(label);
                                        paymentOptions.add(model);
                                    }
                                }
                            }
                            replyBundle = sdkUtility.getOrderDetailsFromCheckOut();
                            replyBundle.putBoolean("REQUEST_STATUS", true);
                            replyBundle.putString("TAG", mContext.getString(R.string.list));
                            replyBundle.putParcelableArrayList(mContext.getString(R.string.list), paymentOptions);
                        } else {
                            replyBundle.putBoolean("REQUEST_STATUS", false);
                            replyBundle.putString("TAG", mContext.getString(R.string.list));
                        }
                    }
                } else if (tag.equalsIgnoreCase(mContext.getString(R.string.config))) {
                    SharedPreferences sp = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                    String shopResponse = sp.getString("SHOP_RESPONSE", "");
                    if (!TextUtils.isEmpty(shopResponse)) {
                        try {
                            JSONObject responseObject = new JSONObject(shopResponse).getJSONObject("shop");
                            if (!responseObject.isNull("has_gift_cards")) {
                                boolean has_gift_cards = responseObject.getBoolean("has_gift_cards");
                                replyBundle.putBoolean(mContext.getString(R.string.has_gift_card), has_gift_cards);
                            }
                            if (sp.contains("plobal_has_discounts")){
                                boolean useDiscountObject = sp.getBoolean("plobal_has_discounts", false);
                                replyBundle.putBoolean(mContext.getString(R.string.has_discount_coupon), useDiscountObject);
                            } else if (!responseObject.isNull("has_discounts")) {
                                boolean has_discounts = responseObject.getBoolean("has_discounts");
                                replyBundle.putBoolean(mContext.getString(R.string.has_discount_coupon), has_discounts);
                            }

                            replyBundle.putBoolean("REQUEST_STATUS", true);
                        } catch (Exception e) {
                            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                        }
                    } else {
                        replyBundle.putBoolean("REQUEST_STATUS", false);
                    }
                    replyBundle.putString("TAG", mContext.getString(R.string.config));
                }
                responseMessage.setData(replyBundle);
                msg.replyTo.send(responseMessage);
            } catch (Exception e) {
                new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
            }
        } else {
            try {
                Message responseMessage = Message.obtain(null, msg.what);
                Bundle replyBundle = new Bundle();
                replyBundle.putBoolean("REQUEST_STATUS", false);
                responseMessage.setData(replyBundle);
                msg.replyTo.send(responseMessage);
            } catch (Exception e) {
                new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
            }
        }
    }

    private void _handlePaymentSuccessRequest(Message msg) {
        Bundle paymentReq = msg.getData();
        try {

            Message message = Message.obtain(null, msg.what);
            Bundle respBundle = new Bundle();
            JSONObject json = new JSONObject();
            respBundle.putBoolean("REQUEST_STATUS", true);
            respBundle.putString("TAG", mContext.getString(R.string.config));
            Utility utility = Utility.getInstance(mContext);
            if (!TextUtils.isEmpty(utility.get_Sdk_api_key()) && !TextUtils.isEmpty(utility.get_Sdk_App_ID())) {
                SDKUtility sdkUtil = SDKUtility.getInstance(mContext);
                String str_pay_due = sdkUtil.getCheckoutNew().paymentDue;
                json.put(mContext.getString(R.string.payment_due), str_pay_due);
            }
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            if (utility.IsUserLoggedIn()) {
                boolean isHasTrackOrder = sharedPreferences.getBoolean(mContext.getString(R.string.tag_showTrackOrder), false);
                json.put(mContext.getString(R.string.track_order_status), isHasTrackOrder);
            } else {
                json.put(mContext.getString(R.string.track_order_status), false);
            }
            if (paymentReq.containsKey(mContext.getString(R.string.tag_payment_failure))) {
                if (!TextUtils.isEmpty(utility.get_Sdk_api_key()) && !TextUtils.isEmpty(utility.get_Sdk_App_ID())) {
                    CheckoutCompleter shippingCheckoutCompleter = new CheckoutCompleter(msg.what, msg.replyTo, mContext, json, true, null);
                    shippingCheckoutCompleter.start();
                } else {
                    json.put(mContext.getString(R.string.message), paymentReq.getString(mContext.getString(R.string.tag_payment_failure)));
                    json.put(mContext.getString(R.string.title), mContext.getString(R.string.title_payment_fail));
                    respBundle.putString(mContext.getString(R.string.config), json.toString());
                    message.setData(respBundle);
                    msg.replyTo.send(message);
                }
            } else {
                if (!TextUtils.isEmpty(utility.get_Sdk_api_key()) && !TextUtils.isEmpty(utility.get_Sdk_App_ID())) {
                    CheckoutCompleter shippingCheckoutCompleter = new CheckoutCompleter(msg.what, msg.replyTo, mContext, json, true, null);
                    shippingCheckoutCompleter.start();
                } else {
                    json.put(mContext.getString(R.string.message), mContext.getString(R.string.payment_success));
                    json.put(mContext.getString(R.string.title), mContext.getString(R.string.title_thank_you));
                    respBundle.putString(mContext.getString(R.string.config), json.toString());
                    message.setData(respBundle);
                    msg.replyTo.send(message);
                }

            }
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handlePlaceOrderRequest(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            String TAG = bundle.getString("TAG");
            if (TAG.equalsIgnoreCase(mContext.getString(R.string.guest_login))) {

                ArrayList integrationsList = null;
                HashMap<String, String> orderAttributes = null;
                AddressModel addressModel = null;
                if (bundle.containsKey(mContext.getString(R.string.address_model))) {
                    if (bundle.containsKey(mContext.getString(R.string.integrations))) {
                        integrationsList = (ArrayList) bundle.getSerializable(mContext.getString(R.string.integrations));
                    }
                    addressModel = bundle.getParcelable(mContext.getResources().getString(R.string.address_model));
                    if (addressModel != null) {
                        ShippingCheckoutUpdater shippingCheckoutUpdater = new ShippingCheckoutUpdater(msg.what, msg.replyTo, mContext, addressModel, addressModel.getEmail(), integrationsList, orderAttributes, null);
                        shippingCheckoutUpdater.updateShippingAddress();

                    }
                }

            } else if (TAG.equalsIgnoreCase(mContext.getString(R.string.login))) {


                ArrayList integrationsList = null;
                HashMap<String, String> orderAttributes = null;
                if (bundle.containsKey(mContext.getString(R.string.integrations))) {
                    integrationsList = (ArrayList) bundle.getSerializable(mContext.getString(R.string.integrations));
                }
                AddressModel addressModel = appDataHandler.getSavedAddress();

                ShippingCheckoutUpdater shippingCheckoutUpdater = new ShippingCheckoutUpdater(msg.what, msg.replyTo, mContext, addressModel, TAG, integrationsList, orderAttributes, null);
                shippingCheckoutUpdater.updateShippingAddress();

            } else if (TAG.equalsIgnoreCase(mContext.getString(R.string.webview))) {
                Utility utility = Utility.getInstance(mContext);
                if (!TextUtils.isEmpty(utility.get_Sdk_api_key()) && !TextUtils.isEmpty(utility.get_Sdk_App_ID())) {
                    ArrayList integrationsList = null;
                    HashMap<String, String> orderAttributes = null;
                    String user_email = "";
                    if (bundle.containsKey(mContext.getString(R.string.integrations))) {
                        integrationsList = (ArrayList) bundle.getSerializable(mContext.getString(R.string.integrations));
                    }

                    if (bundle.containsKey("order_attributes")) {
                        orderAttributes = (HashMap<String, String>) bundle.getSerializable("order_attributes");
                    }

                    if (bundle.containsKey(mContext.getString(R.string.email))) {
                        user_email = bundle.getString(mContext.getString(R.string.email));
                    }
                    CheckoutTask checkoutTask = new CheckoutTask(msg.what, msg.replyTo, mContext, integrationsList, orderAttributes, user_email);
                    checkoutTask.checkout();
                } else {
                    try {
                        Bundle bundleSend = new Bundle();
                        Message message = Message.obtain(null, msg.what);
                        bundleSend.putBoolean("REQUEST_STATUS", true);
                        message.setData(bundleSend);
                        msg.replyTo.send(message);

                    } catch (Exception e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
                    }
                }
            }
        }
    }

    private void _handlePolicyRequest(Message msg) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        String policyDataArray = sharedPreferences.getString("POLICIES_RESPONSE", "");
        try {
            if(!TextUtils.isEmpty(policyDataArray)) {
                JSONArray array = new JSONArray(policyDataArray);
                Message message = Message.obtain(null, 38);
                Bundle bundle = new Bundle();
                try {
                    bundle.putString(mContext.getResources().getString(R.string.bundle_page_container), "policies");
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", policyDataArray);
                    message.setData(bundle);
                    msg.replyTo.send(message);

                    PoliciesHandler policiesHandler = new PoliciesHandler(msg.replyTo, mContext);
                    policiesHandler.requestPolicies();
                } catch (Exception e) {

                    bundle.putBoolean("REQUEST_STATUS", false);
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                    message.setData(bundle);
                    msg.replyTo.send(message);
                }
            } else {
                PoliciesHandler policiesHandler = new PoliciesHandler(msg.replyTo, mContext);
                policiesHandler.requestPolicies();
            }
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handlePreviewLogoutRequest(Message msg) {
        try {
            Bundle data = msg.getData();
            boolean isFromPreviewMain = data.getBoolean("isFromPreviewMain", false);

            Message message = Message.obtain(null, 24);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            appDataHandler.clearUserData();
            appDataHandler.clearCartData();
            appDataHandler.clearWishlistData();
            appDataHandler.clearAddressData();
            appDataHandler.clearCheckoutData();
            appDataHandler.setUserLoggedIn(false);
            ShopDatabaseHelper db = new ShopDatabaseHelper(mContext);
            db.clearLayoutCache();
            db.clearProductCache();
            db.clearSearchCache();
            SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.clear();
            edit.commit();

            SharedPreferences prefCache = mContext.getSharedPreferences("caching", Context.MODE_PRIVATE);
            SharedPreferences.Editor editCache = prefCache.edit();
            editCache.clear();
            editCache.commit();

            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handleProductIdsRequest(final Message msg) {
        try {
            Bundle bundle = msg.getData();
            if (bundle == null)
                return;
            final android.os.Messenger replyMessenger = msg.replyTo;
            final LayoutModel layoutModel = (LayoutModel) bundle.getParcelable("layout_model");
            if (!TextUtils.isEmpty(layoutModel.getId())) {
                SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                boolean show_default_variant_only = sharedPreferences.getBoolean("show_default_variant_only", true);

                ProductsByIdLoader productsByIdLoader = new ProductsByIdLoader(SDKUtility.graphClient(), mContext, mContext.getString(R.string.source_screen_home), show_default_variant_only);
                productsByIdLoader.fetchProducts(layoutModel.getId()).toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<ProductModel>>() {
                    @Override
                    public void onNext(ArrayList<ProductModel> productModels) {
                        try {
                            ShopDatabaseHelper dbHandler = new ShopDatabaseHelper(mContext);
                            Gson gson = new Gson();
                            dbHandler.saveKeyValue(layoutModel.getId(), gson.toJson(productModels));
                            Message message = Message.obtain(null, 55);
                            layoutModel.setProductModel(productModels);
                            if (productModels == null) {
                                layoutModel.setLimit(0);
                            } else if (productModels.size() == 0) {
                                layoutModel.setLimit(0);
                            } else {
                                int putToIndex = productModels.size();
                                if (layoutModel.getLimit() > putToIndex) {
                                    layoutModel.setLimit(putToIndex);
                                }
                            }
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("layout_model", layoutModel);
                            bundle.putBoolean("REQUEST_STATUS", true);
                            message.setData(bundle);
                            replyMessenger.send(message);
                        } catch (Exception e) {
                            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            Message message = Message.obtain(null, 55);
                            Bundle bundle = new Bundle();
                            ProductJsonParser productJsonParser = new ProductJsonParser(mContext);
                            ShopDatabaseHelper dbHandler = new ShopDatabaseHelper(mContext);
                            String newArrrivalsProd = dbHandler.getKeyValue(layoutModel.getId());
                            bundle.putParcelable("layout_model", layoutModel);
                            if (!TextUtils.isEmpty(newArrrivalsProd)) {
                                ArrayList<ProductModel> productModels = productJsonParser.parseProducts(newArrrivalsProd, mContext.getString(R.string.source_screen_home));
                                layoutModel.setProductModel(productModels);
                                if (productModels == null) {
                                    layoutModel.setLimit(0);
                                } else {
                                    int putToIndex = productModels.size();
                                    if (layoutModel.getLimit() > putToIndex) {
                                        layoutModel.setLimit(putToIndex);
                                    }
                                }
                                bundle.putBoolean("REQUEST_STATUS", true);
                            } else {
                                bundle.putBoolean("REQUEST_STATUS", false);
                            }
                            message.setData(bundle);
                            replyMessenger.send(message);
                        } catch (Exception e1) {
                            new ErrorReportTask(mContext, e1, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


            } else {
                try {
                    Message message = Message.obtain(null, 55);
                    Bundle bundle1 = new Bundle();
                    ProductJsonParser productJsonParser = new ProductJsonParser(mContext);
                    ShopDatabaseHelper dbHandler = new ShopDatabaseHelper(mContext);
                    String newArrrivalsProd = dbHandler.getKeyValue(layoutModel.getId());
                    bundle1.putParcelable("layout_model", layoutModel);
                    if (!TextUtils.isEmpty(newArrrivalsProd)) {
                        ArrayList<ProductModel> productModels = productJsonParser.parseProducts(newArrrivalsProd, mContext.getString(R.string.source_screen_home));
                        layoutModel.setProductModel(productModels);
                        if (productModels == null) {
                            layoutModel.setLimit(0);
                        } else {
                            int putToIndex = productModels.size();
                            if (layoutModel.getLimit() > putToIndex) {
                                layoutModel.setLimit(putToIndex);
                            }
                        }
                        bundle1.putBoolean("REQUEST_STATUS", true);
                    } else {
                        bundle1.putBoolean("REQUEST_STATUS", false);
                    }
                    message.setData(bundle1);
                    replyMessenger.send(message);
                } catch (Exception e1) {
                    new ErrorReportTask(mContext, e1, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                }
            }
        } catch (Exception e) {
            // Failures outside the cached fallback are dropped without a report
        }
    }

    private void _handleProductRequest(Message msg) {
        Bundle data = msg.getData();
        if (data != null) {
            final String id = data.getString("ID");
            final String sortOrder = data.getString("SORT_ORDER");
            final String tag = data.getString("TAG");
            final CategoryModel categoryModel = data.getParcelable(mContext.getString(R.string.categorymodel));
            data.putString(mContext.getString(R.string.tag_analytics_macro_source_screen), mContext.getString(R.string.source_screen_plp));
            Messenger presenter = msg.replyTo;
            final int what = msg.what;
            String filterQuery = "";
            if (data.containsKey(mContext.getString(R.string.filter))) {
                ArrayList<FilterModel> filterModelArrayList = data.getParcelableArrayList(mContext.getString(R.string.filter));
                if (filterModelArrayList != null) {
                    for (int i = 0; i < filterModelArrayList.size(); i++) {
                        FilterModel filterModel = filterModelArrayList.get(i);
                        if (filterModel.getValues_selected_count() > 0) {
                            String query = "";
                            if (filterModel.getSelectedValues().size() > 0) {
                                for (int j = 0; j < filterModel.getSelectedValues().size(); j++) {
                                    FilterValueModel filterValueModel = filterModel.getSelectedValues().get(j);
                                    if (!TextUtils.isEmpty(query)) {
                                        query += " OR ";
                                    }
                                    String value = filterValueModel.getValue();
                                    query += filterValueModel.getId() + "==" + value;
                                }

                            } else if (filterModel.getValues() != null) {
                                for (int j = 0; j < filterModel.getValues().size(); j++) {
                                    FilterValueModel filterValueModel = filterModel.getValues().get(j);
                                    if (filterValueModel.isRequired()) {
                                        if (!TextUtils.isEmpty(query)) {
                                            query += " OR ";
                                        }
                                        String value = filterValueModel.getValue();
                                        query += filterValueModel.getId() + "==" + value;
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(filterQuery)) {
                                filterQuery += " AND ";
                            }
                            filterQuery += ("(" + query + ")");
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(filterQuery)) {
                try {
                    SharedPreferences preferences = mContext.getSharedPreferences(
                            mContext.getPackageName(),
                            Context.MODE_PRIVATE
                    );
                    String collectionId = preferences.getString(mContext.getString(R.string.filters_collection_key), "");
                    filterQuery = filterQuery + " AND (" + collectionId + " ==" + categoryModel.getCategory_id() + ")";
                    final String config = data.getString("app_details");
                    final JSONObject appconfig = new JSONObject(config);
                    String sourceScreen = mContext.getString(R.string.source_screen_plp);
                    ProductPageLoader lists = new ProductPageLoader(mContext, appconfig, sourceScreen, tag, sortOrder, filterQuery);
                    final Messenger presenterObj = presenter;
                    lists.fetchProducts().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onNext(Bundle bundle) {
                                    try {
                                        Message msg = Message.obtain(null, what);
                                        msg.setData(bundle);
                                        presenterObj.send(msg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable t) {
                                    try {
                                        Message msg = Message.obtain(null, what);
                                        Bundle noApiBundle = new Bundle();
                                        noApiBundle.putString(mContext.getString(R.string.status), "no_api_call");
                                        noApiBundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                        noApiBundle.putBoolean("REQUEST_STATUS", false);
                                        msg.setData(noApiBundle);
                                        presenterObj.send(msg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onSubscribe(Disposable disposable) {

                                }
                            });
                } catch (Exception e) {

                }
            } else {
                final Messenger presenterObj = presenter;
                if (categoryModel != null && TextUtils.isEmpty(categoryModel.getCategory_id()) && !TextUtils.isEmpty(categoryModel.getHandle())) {
                    ProductCollectionLoader productCollectionLoader = new ProductCollectionLoader(
                            MainHandlerProvider.create(),
                            SDKUtility.graphClient(),
                            mContext,
                            mContext.getString(R.string.source_screen_plp),
                            false
                    );
                    productCollectionLoader.loadProducts(categoryModel.getHandle(), tag, new QuadResponseCallback<ArrayList<ProductModel>, String, Boolean, String>() {
                        @Override
                        public void onResponse(
                                ArrayList<ProductModel> response,
                                String logo,
                                Boolean productEnd,
                                String title
                        ) {
                            try {
                                Message responseMessenger = Message.obtain(null, what);
                                Bundle bundle = new Bundle();
                                Utility utility = Utility.getInstance(mContext);
                                boolean showOutOfStockProducts = utility.showOutOfStockProducts(mContext.getString(R.string.show_out_of_stock_products_plp));
                                if (!productEnd) {
                                    bundle.putBoolean("products_end", true);
                                } else {
                                    bundle.putBoolean("products_end", false);
                                }
                                bundle.putParcelableArrayList(mContext.getResources().getString(R.string.product_list), response);
                                bundle.putString("TAG", logo);
                                bundle.putString(mContext.getString(R.string.title), title);
                                bundle.putBoolean(mContext.getResources().getString(R.string.json_key_show_out_of_stock_products), showOutOfStockProducts);
                                bundle.putBoolean("REQUEST_STATUS", true);
                                responseMessenger.setData(bundle);
                                presenterObj.send(responseMessenger);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            try {
                                Message responseMessenger = Message.obtain(null, what);
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                bundle.putBoolean("REQUEST_STATUS", false);
                                responseMessenger.setData(bundle);
                                presenterObj.send(responseMessenger);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    SortedCollectionLoader sortedCollectionLoader = new SortedCollectionLoader(
                            MainHandlerProvider.create(),
                            SDKUtility.graphClient(),
                            mContext,
                            mContext.getString(R.string.source_screen_plp),
                            true
                    );
                    sortedCollectionLoader.loadCollectionTagged(id, tag, sortOrder, categoryModel.getTagsForCategory(), new TripleResponseCallback<ArrayList<ProductModel>, String, Boolean>() {
                        @Override
                        public void onResponse(
                                ArrayList<ProductModel> response,
                                String logo,
                                Boolean productEnd
                        ) {
                            try {
                                Message responseMessenger = Message.obtain(null, what);
                                Bundle bundle = new Bundle();
                                Utility utility = Utility.getInstance(mContext);
                                boolean showOutOfStockProducts = utility.showOutOfStockProducts(mContext.getString(R.string.show_out_of_stock_products_plp));
                                if (!productEnd) {
                                    bundle.putBoolean("products_end", true);
                                } else {
                                    bundle.putBoolean("products_end", false);
                                }
                                bundle.putParcelableArrayList(mContext.getResources().getString(R.string.product_list), response);
                                bundle.putString("TAG", logo);
                                bundle.putBoolean(mContext.getResources().getString(R.string.json_key_show_out_of_stock_products), showOutOfStockProducts);
                                bundle.putBoolean("REQUEST_STATUS", true);
                                responseMessenger.setData(bundle);
                                presenterObj.send(responseMessenger);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            try {
                                Message responseMessenger = Message.obtain(null, what);
                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                bundle.putBoolean("REQUEST_STATUS", false);
                                responseMessenger.setData(bundle);
                                presenterObj.send(responseMessenger);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } else {
            try {
                Message responseMessenger = Message.obtain(null, msg.what);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", false);
                responseMessenger.setData(bundle);
                msg.replyTo.send(responseMessenger);
            } catch (Exception ex) {
                new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
            }
        }
    }

    private void _handleProductTitleRequest(Message msg) {
        try {
            Bundle bundle = msg.getData();
            boolean isFeaturedTitle = bundle.getBoolean(mContext.getString(R.string.get_featured_title), false);
            Message responseMsgr = Message.obtain(null, msg.what);
            Bundle data = new Bundle();
            data.putBoolean("REQUEST_STATUS", true);
            data.putString("TAG", mContext.getString(R.string.config));
            JSONObject ob = new JSONObject();
            SharedPreferences shared = mContext.getSharedPreferences(
                    mContext.getPackageName(),
                    Context.MODE_PRIVATE
            );
            boolean showfeatured = shared.getBoolean(mContext.getString(R.string.tag_featured_products), true);
            if (isFeaturedTitle) {
                String label = shared.getString(mContext.getString(R.string.tag_feature_product_label), "");
                ob.put(mContext.getString(R.string.message), label);
            } else {
                String label = shared.getString(mContext.getString(R.string.tag_all_product_label), "");
                ob.put(mContext.getString(R.string.message), label);
            }
            data.putString(mContext.getString(R.string.config), ob.toString());
            responseMsgr.setData(data);
            msg.replyTo.send(responseMsgr);

        } catch (Exception ex) {
            new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handleQRCodeRequest(Message msg) {

        try {
            Bundle data = msg.getData();
            if (data != null) {
                String keyword = data.getString(mContext.getString(R.string.keywords));
                Messenger presenter = msg.replyTo;
                BarcodeProductSearch productSearch = new BarcodeProductSearch(msg.what, msg.replyTo, mContext, keyword, data, true);
                productSearch.fetchProducts();
            } else {
                try {
                    Message responseMsgr = Message.obtain(null, 7);
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("REQUEST_STATUS", false);
                    responseMsgr.setData(bundle1);
                    msg.replyTo.send(responseMsgr);
                } catch (Exception ex) {
                    new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                }
            }
        } catch (Exception e) {
        }
    }

    private void _handleRenewSessionRequest(Message msg) {
        Bundle data = msg.getData();
        if (data != null) {
            SessionRenewer sessionRenewer = new SessionRenewer(msg.what, msg.replyTo, mContext);
            sessionRenewer.renewIfNeeded();
        }
    }

    private void _handleShippingChargeRequest(Message msg) {
        try {
            Bundle data = msg.getData();
            if (data != null) {
                String tag = data.getString("TAG");
                if (!TextUtils.isEmpty(tag)) {
                    if (tag.equalsIgnoreCase(mContext.getString(R.string.list))) {
                        Bundle orderDetails = SDKUtility.getInstance(mContext).getOrderDetailsFromCheckOut();
                        ShippingHandler loader = new ShippingHandler(msg.what, msg.replyTo, mContext, tag, orderDetails, null);
                        loader.loadShippingCharge();
                    } else if (tag.equalsIgnoreCase(mContext.getString(R.string.set_shipping_charge))) {
                        Gson gson = new Gson();
                        Checkout.ShippingRate shippingrate = gson.fromJson(data.getString(mContext.getString(R.string.set_shipping_charge)), Checkout.ShippingRate.class);
                        ShippingHandler loader = new ShippingHandler(msg.what, msg.replyTo, mContext, tag, shippingrate, null);
                        loader.loadShippingCharge();
                    } else if (tag.equalsIgnoreCase(mContext.getString(R.string.cart_order_details))) {
                        Message responseMsgr = Message.obtain(null, msg.what);
                        Bundle bundle = new Bundle();
                        Bundle orderDetails = SDKUtility.getInstance(mContext).getOrderDetailsFromCheckOut();
                        bundle.putBoolean("REQUEST_STATUS", true);
                        bundle.putString("TAG", mContext.getString(R.string.cart_order_details));
                        bundle.putBundle(mContext.getString(R.string.cart_order_details), orderDetails);
                        responseMsgr.setData(bundle);
                        msg.replyTo.send(responseMsgr);
                    } else if (tag.equalsIgnoreCase(mContext.getString(R.string.shipping_charge_id))) {
                        Message responseMsgr = Message.obtain(null, msg.what);
                        Bundle bundle = new Bundle();
                        try {
                            Checkout checkout = SDKUtility.getInstance(mContext).getCheckoutNew();
                            String id = "-1";
                            if (checkout != null) {
                                Checkout.ShippingRate rate = checkout.shippingRate;
                                if (rate != null) {
                                    id = rate.id;
                                }
                            }
                            bundle.putBoolean("REQUEST_STATUS", true);
                            bundle.putString(mContext.getString(R.string.shipping_charge_id), id);
                            bundle.putString("TAG", mContext.getString(R.string.shipping_charge_id));
                            responseMsgr.setData(bundle);
                            msg.replyTo.send(responseMsgr);
                        } catch (Exception ex) {
                            new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                        }
                    } else if (tag.equalsIgnoreCase(mContext.getString(R.string.config))) {
                        Message responseMsgr = Message.obtain(null, msg.what);
                        Bundle bundle = new Bundle();
                        SharedPreferences shardPref = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                        String response = shardPref.getString("SHOP_RESPONSE", "");
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject object = new JSONObject(response);
                                JSONObject shop = object.getJSONObject("shop");
                                if (!shop.isNull("has_gift_cards")) {
                                    boolean has_gift_cards = shop.getBoolean("has_gift_cards");
                                    bundle.putBoolean(mContext.getString(R.string.has_gift_card), has_gift_cards);
                                }
                                if (shardPref.contains("plobal_has_discounts")) {
                                    boolean has_gift = shardPref.getBoolean("plobal_has_discounts", false);
                                    bundle.putBoolean(mContext.getString(R.string.has_discount_coupon), has_gift);
                                } else if (!shop.isNull("has_discounts")) {
                                    boolean has_discounts = shop.getBoolean("has_discounts");
                                    bundle.putBoolean(mContext.getString(R.string.has_discount_coupon), has_discounts);
                                }
                                bundle.putBoolean("REQUEST_STATUS", true);
                            } catch (Exception ex) {
                                new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                            }
                        } else {
                            bundle.putBoolean("REQUEST_STATUS", false);
                        }
                        String defShipping = shardPref.getString(mContext.getString(R.string.tag_default_shipping), "");
                        bundle.putString(mContext.getString(R.string.tag_default_shipping), defShipping);
                        bundle.putString("TAG", mContext.getString(R.string.config));
                        responseMsgr.setData(bundle);
                        msg.replyTo.send(responseMsgr);
                    }
                }
            }
        } catch (Exception ex) {
            new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }

    }

    private void _handleShopRequest(Message msg) {
        if (ConnectivityChecker.getInstance(mContext).isOnline()) {
            final int what = msg.what;
            final Messenger messenger = msg.replyTo;
            final SDKUtility sdkUtility = SDKUtility.getInstance(mContext);
            ShopFetcher shopResponse = new ShopFetcher(SDKUtility.graphClient(), mContext);
            shopResponse.fetchShop().toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Shop>() {
                        @Override
                        public void onNext(Shop shop) {
                            sdkUtility.setShop(shop);
                            try {
                                Message responseMessage = Message.obtain(null, what);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("REQUEST_STATUS", true);
                                responseMessage.setData(bundle);
                                messenger.send(responseMessage);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            try {
                                Message responseMessage = Message.obtain(null, what);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("REQUEST_STATUS", false);
                                responseMessage.setData(bundle);
                                messenger.send(responseMessage);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }
                    });
        } else {
            try {
                Message responseMsgr = Message.obtain(null, msg.what);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", false);
                responseMsgr.setData(bundle);
                msg.replyTo.send(responseMsgr);
            } catch (Exception ex) {
                new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
            }
        }
    }

    public static RequestHandler getInstance(Context context) {
        if (requestHandler == null) {
            mContext = context.getApplicationContext();
            requestHandler = new RequestHandler();
            appDataHandler = SessionCache.getInstance(mContext);
        }
        return requestHandler;
    }

    private void _handleTrackOrderRequest(Message msg) {
        try {
            Message replyMsg = Message.obtain(null, 17);
            Bundle bundle = msg.getData();
            String TAG = bundle.getString("ID");
            Bundle data = new Bundle();
            if (TAG.equalsIgnoreCase(mContext.getString(R.string.get_view_type))) {
                data.putBoolean("REQUEST_STATUS", true);
                data.putString("ID", mContext.getString(R.string.get_view_type));
                data.putBoolean("TAG", true);
                Utility utility = Utility.getInstance(mContext);
                String url = "https://" + utility.getShop_url() + "/account/";
                data.putString(mContext.getString(R.string.get_url), url);
            } else {
                data.putBoolean("REQUEST_STATUS", false);
            }
            replyMsg.setData(data);
            msg.replyTo.send(replyMsg);

        } catch (Exception e) {
            ErrorReportTask report = new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(),
                    "", RequestHandler.class.getSimpleName());
            report.execute();
        }
    }


    private void _handleValidateRequest(Message msg) {
        try {
            Bundle data = msg.getData();
            ArrayList<ShoppingCartItem> cartList = null;
            String TAG = "";
            if (data.containsKey("TAG")) {
                Utility utility = Utility.getInstance(mContext);
                TAG = data.getString("TAG");
                if (TAG.equalsIgnoreCase(mContext.getString(R.string.tag_buy_now))) {
                    ShoppingCartItem model = data.getParcelable(mContext.getString(R.string.tag_buy_now_model));
                    appDataHandler.setBuyNowItem(model);
                    ArrayList<ShoppingCartItem> item = new ArrayList<>();
                    item.add(model);
                    cartList = item;

                    ArrayList<Variant> variantarray = model.getProduct().getVariantList();
                    Variant selectedVariant = utility.getVariantByVariantId(model.getVariant_id(), variantarray);

                    boolean is_added_to_cart = true;
                    if (data.containsKey("is_added_to_cart")) {
                        is_added_to_cart = data.getBoolean("is_added_to_cart");
                    }
                    if (is_added_to_cart) {
                        sendCleverTapBuyNowAnalytics(data, model, selectedVariant);
                    }

                } else {
                    appDataHandler.setBuyNowItem((ShoppingCartItem) null);
                    cartList = (ArrayList<ShoppingCartItem>) appDataHandler.getCartItems().clone();
                }
            } else {
                cartList = (ArrayList<ShoppingCartItem>) appDataHandler.getCartItems().clone();
            }
            if (data.containsKey("extra_details")) {
                if (cartList == null) {
                    cartList = new ArrayList<ShoppingCartItem>();
                }
                ShoppingCartItem item = data.getParcelable("extra_details");
                cartList.add(item);
            }

            JSONObject sync_response = null;
            if (data.containsKey("sync")) {
                try {
                    String stringbundle = data.getString("sync");
                    JSONObject cartresponse = new JSONObject(stringbundle);
                    String store_type = cartresponse.getString("type");
                    if (!store_type.equalsIgnoreCase("Shopify")) {
                        sync_response = cartresponse;
                    } else {
                        sync_response = null;
                    }
                } catch (Exception e) {
                    sync_response = null;
                }

            }
            CartValidator validator = new CartValidator(msg.what, msg.replyTo, mContext, cartList, sync_response, TAG);
            validator.validate();
        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(mContext, e,
                    AppConfig.clientInfo.getApp_id(), "",
                    getClass().getSimpleName());
            errorReportTask.execute();

        }
    }


    private void _handleWishListRequest(Message msg) {
        try {
            Bundle data = msg.getData();
            if (data != null) {
                String TAG = data.getString("TAG");

                boolean delete_after_addtocart = false;
                if (data.containsKey("delete_after_addtocart")) {
                    delete_after_addtocart = data.getBoolean("delete_after_addtocart");
                }
                if (TAG.equalsIgnoreCase(mContext.getString(R.string.add))) {
                    ProductModel model = data.getParcelable(mContext.getResources().getString(R.string.wish_list));
                    int productId = appDataHandler.getWishListPosition(model);
                    ShopDatabaseHelper dbAdapter = new ShopDatabaseHelper(mContext);
                    // -1: the product is not in the wish list yet
                    if (productId == -1) {
                        dbAdapter.saveWishListItem(model.getProduct_id(), model.getJsonObject());
                        WishListItem wishListItem = new WishListItem();
                        wishListItem.setProduct(model);
                        wishListItem.setIsAvailable_onStore(true);
                        appDataHandler.addToWishList(wishListItem);
                        PriceFormatter priceFormatter = PriceFormatter.getInstance(mContext.getApplicationContext());
                        float price = model.getVariantList().get(0).getPrice();
                        String fprice = "";
                        if (price <= 0) {
                            fprice = priceFormatter.formatPrice("" + model.getVariantList().get(0).getOriginal_price());
                        } else {
                            fprice = priceFormatter.formatPrice("" + price);
                        }
                        String key = model.getProduct_id() + "_" + fprice + "_" + 1;
                        try {
                            sendCleverTapWishlistAddAnalytics(data, model, model.getVariantList().get(0), mContext.getString(R.string.tag_clever_tap_favourite_added), msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (!delete_after_addtocart) {
                            dbAdapter.deleteWishListItem(model.getProduct_id());
                            appDataHandler.removeFromWishList(productId);
                            boolean send_remove_from_cart_analytics = true;
                            if (data.containsKey(mContext.getString(R.string.send_remove_from_cart_analytics))) {
                                send_remove_from_cart_analytics = data.getBoolean(mContext.getString(R.string.send_remove_from_cart_analytics));
                            }
                            if (send_remove_from_cart_analytics) {
                                sendCleverTapWishlistAddAnalytics(data, model, model.getVariantList().get(0), mContext.getString(R.string.tag_clever_tap_favourite_removed), msg);
                            }
                        } else {

                            SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(),
                                    Context.MODE_PRIVATE);
                            boolean check = preferences.getBoolean("delete_after_addtocart", true);
                            if (check) {
                                dbAdapter.deleteWishListItem(model.getProduct_id());
                                appDataHandler.removeFromWishList(productId);
                                boolean send_remove_from_cart_analytics = true;
                                if (data.containsKey(mContext.getString(R.string.send_remove_from_cart_analytics))) {
                                    send_remove_from_cart_analytics = data.getBoolean(mContext.getString(R.string.send_remove_from_cart_analytics));
                                }
                                if (send_remove_from_cart_analytics) {
                                    sendCleverTapWishlistAddAnalytics(data, model, model.getVariantList().get(0), mContext.getString(R.string.tag_clever_tap_favourite_removed), msg);
                                }

                            }
                        }
                    }
                    Message replyMsg = Message.obtain(null, 10);
                    Bundle replyData = new Bundle();
                    replyData.putBoolean("REQUEST_STATUS", true);
                    replyData.putInt("ID", productId);
                    if (data.containsKey("adapter_position")) {
                        replyData.putInt("adapter_position",
                                data.getInt("adapter_position"));
                    }
                    if (data.containsKey("product_position")) {
                        replyData.putInt("product_position",
                                data.getInt("product_position"));
                    }
                    Utility utility = Utility.getInstance(mContext);
                    boolean show_out_of_stock_products = utility
                            .showOutOfStockProducts(mContext.getString(R.string.show_out_of_stock_products_account));
                    replyData.putBoolean(
                            mContext.getString(R.string.json_key_show_out_of_stock_products),
                            show_out_of_stock_products);
                    replyMsg.setData(replyData);
                    msg.replyTo.send(replyMsg);
                } else if (TAG.equalsIgnoreCase(mContext.getString(R.string.add_all))) {
                    // nothing is done for add_all
                } else if (TAG.equalsIgnoreCase(mContext.getString(R.string.clear_list))) {
                    ShopDatabaseHelper dbAdapter = new ShopDatabaseHelper(mContext);
                    dbAdapter.clearWishList();
                    appDataHandler.clearWishList();
                } else if (TAG.equalsIgnoreCase(mContext.getString(R.string.list))) {
                    ShopDatabaseHelper dbAdapter = new ShopDatabaseHelper(mContext);
                    ArrayList<String> selectedIds = dbAdapter.getWishListProductIds();
                    appDataHandler.setWishListProductIds(selectedIds);
                    ArrayList<WishListItem> listofWishListItem = appDataHandler.getWishListItems();
                    if (listofWishListItem.size() > 0) {
                        WishlistLoader wishlistLoader = new WishlistLoader(msg.what, msg.replyTo, mContext,
                                listofWishListItem);
                        wishlistLoader.fetchWishlist();
                    } else {
                        Utility utility = Utility.getInstance(mContext);
                        boolean show_out_of_stock_products = utility
                                .showOutOfStockProducts(mContext.getString(R.string.show_out_of_stock_products_account));
                        Message replyMsg = Message.obtain(null, 10);
                        Bundle replyData = new Bundle();
                        replyData.putBoolean("REQUEST_STATUS", true);
                        replyData.putBoolean(
                                mContext.getString(R.string.json_key_show_out_of_stock_products),
                                show_out_of_stock_products);
                        replyMsg.setData(replyData);
                        msg.replyTo.send(replyMsg);
                    }
                }
            }

        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(mContext, e,
                    AppConfig.clientInfo.getApp_id(), "",
                    getClass().getSimpleName());
            errorReportTask.execute();

        }
    }

    private ArrayList<LayoutModel> getArrangementList(
            JSONArray arrangements) {
        ArrayList<LayoutModel> arrangementModel = new ArrayList<LayoutModel>();
        DynamicLayoutUtility dynamicLayoutUtility = DynamicLayoutUtility.getInstance();
        try {
            ShopDatabaseHelper dbAdapter = new ShopDatabaseHelper(mContext);
            Utility utility = Utility.getInstance(mContext);
            ProductJsonParser parser = new ProductJsonParser(mContext);
            int increment_position=0;
            if (!TextUtils.isEmpty(AppConfig.clientInfo.getMenu_type())) {
                if(AppConfig.clientInfo.getMenu_type().equalsIgnoreCase("7")){
                    LayoutModel layoutModel = new LayoutModel();
                    layoutModel.setType("HOME_DUMMY_SEARCH_BAR");
                    layoutModel.setPosition(0);
                    arrangementModel.add(layoutModel);
                    increment_position=1;
                }
            }
            for (int i = 0; i < arrangements.length(); i++) {
                JSONObject arrangement = arrangements.getJSONObject(i);
                // a layout without a "show" flag is shown
                boolean show = true;
                if (!arrangement.isNull("show")) {
                    show = arrangement.getBoolean("show");
                }
                if (show) {
                    LayoutModel layoutModel = new LayoutModel();
                    layoutModel.setPosition(i+increment_position);
                    int list_count = 0;
                    if (!arrangement.isNull("limit")) {
                        list_count = arrangement.getInt("limit");
                    }
                    layoutModel.setLimit(list_count);
                    layoutModel.setOriginalLimit(list_count);
                    String type = "";
                    if (!arrangement.isNull("type")) {
                        type = arrangement.getString("type");
                    }
                    layoutModel.setType(type);
                    String id = "";
                    if (!arrangement.isNull("id")) {
                        id = arrangement.getString("id");
                    }
                    layoutModel.setId(id);
                    String layout_id = "";
                    if (!arrangement.isNull("layout_id")) {
                        layout_id = arrangement.getString("layout_id");
                    }
                    layoutModel.setLayout_id(layout_id);
                    String name = "";
                    if (!arrangement.isNull("name")) {
                        name = arrangement.getString("name");
                    }
                    layoutModel.setName(name);
                    String url = "";
                    if (!arrangement.isNull("url")) {
                        url = arrangement.getString("url");
                    }
                    layoutModel.setUrl(url);
                    boolean isCacheDisabled = false;
                    if (!arrangement.isNull("cache_disabled")) {
                        isCacheDisabled = arrangement.getBoolean("cache_disabled");
                    }
                    layoutModel.setCache_disabled(isCacheDisabled);
                    switch (type) {
                        case "banner":
                            ArrayList<BannerModel> imagesList = dynamicLayoutUtility.getBannerList(mContext, utility, parser, arrangement);
                            layoutModel.setList(imagesList);
                            if (layoutModel.getList() == null) {
                                layoutModel.setLimit(0);
                            } else {
                                int bannerSize = layoutModel.getList().size();
                                if (layoutModel.getLimit() > bannerSize) {
                                    layoutModel.setLimit(bannerSize);
                                }
                            }
                            if (!arrangement.isNull("slide_time")) {
                                layoutModel.setTimer(arrangement.getString("slide_time"));
                            }
                            break;
                        case "products":
                            String productIdList = dbAdapter.getKeyValue(id);
                            ArrayList<ProductModel> productModels = parser.parseProducts(productIdList, mContext.getString(R.string.source_screen_home));
                            if (productModels!=null) {
                                ArrayList<ProductModel> products= utility.sortProductsByIds(id, productModels);
                                layoutModel.setProductModel(products);
                                int productSize = products.size();
                                if (layoutModel.getLimit() > productSize && productSize > 0) {
                                    layoutModel.setLimit(productSize);
                                }
                            }
                            break;
                        case "productcollection":
                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setCategory_id(id);
                            categoryModel.setTags("");
                            if (!arrangement.isNull("sort_type")) {
                                categoryModel.setSortOrder(arrangement.getString("sort_type"));
                            }
                            layoutModel.setCategoryModel(categoryModel);
                            String productIdlist = dbAdapter.getKeyValue(id);
                            ArrayList<ProductModel> products = parser.parseProducts(productIdlist, mContext.getString(R.string.source_screen_home));
                            layoutModel.setProductModel(products);
                            if (products != null) {
                                int productSize = products.size();
                                if (layoutModel.getLimit() > productSize && productSize > 0) {
                                    layoutModel.setLimit(productSize);
                                }
                            }
                            break;
                        case "animated_promo":
                        case "promo":
                            ArrayList<BannerModel> animatedList = dynamicLayoutUtility.getBannerList(mContext, utility, parser, arrangement);
                            layoutModel.setList(animatedList);
                            if (layoutModel.getList() == null) {
                                layoutModel.setLimit(0);
                            } else {
                                int animatedSize = layoutModel.getList().size();
                                if (layoutModel.getLimit() > animatedSize) {
                                    layoutModel.setLimit(animatedSize);
                                }
                            }
                            break;

                        case "announcement_promo":
                            ArrayList<BannerModel> announcementList = dynamicLayoutUtility.getBannerList(mContext, utility, parser, arrangement);
                            layoutModel.setList(announcementList);
                            if (layoutModel.getList() == null) {
                                layoutModel.setLimit(0);
                            } else {
                                int announcementSize = layoutModel.getList().size();
                                if (layoutModel.getLimit() > announcementSize) {
                                    layoutModel.setLimit(announcementSize);
                                }
                            }
                            break;
                        case "limespot":
                            if (!arrangement.isNull("end_point")) {
                                layoutModel.setExtra_details(arrangement.getString("end_point"));
                            }
                            CategoryModel categoryModelcollection = new CategoryModel();
                            categoryModelcollection.setCategory_id(id);
                            categoryModelcollection.setTags("");
                            if (!arrangement.isNull("sort_type")) {
                                categoryModelcollection.setSortOrder(arrangement.getString("sort_type"));
                            }
                            layoutModel.setCategoryModel(categoryModelcollection);
                            if (TextUtils.isEmpty(id)) {
                                id = layoutModel.getExtra_details();
                            }
                            if (!isCacheDisabled) {
                                String products_limespot = dbAdapter.getKeyValue(layoutModel.getType() + id);
                                ArrayList<ProductModel> products_limespotmodel = parser.parseProducts(products_limespot, mContext.getString(R.string.source_screen_home));
                                layoutModel.setProductModel(products_limespotmodel);
                                if (products_limespotmodel != null) {
                                    int limespotSize = products_limespotmodel.size();
                                    if (layoutModel.getLimit() > limespotSize && limespotSize > 0) {
                                        layoutModel.setLimit(limespotSize);
                                    }
                                }
                            }
                            break;
                        case "staggered":
                            ArrayList<LayoutModel> staggered_layoutModel = new ArrayList<>();
                            JSONArray stagger = arrangement.getJSONArray("data");
                            for (int j = 0; j < stagger.length(); j++) {
                                JSONObject staggered = stagger.getJSONObject(j);
                                LayoutModel staggeredLayoutModel = new LayoutModel();
                                if (!staggered.isNull("limit")) {
                                    list_count = staggered.getInt("limit");
                                }
                                staggeredLayoutModel.setLimit(list_count);
                                ArrayList<BannerModel> bannerList = dynamicLayoutUtility.getBannerList(mContext, utility, parser, staggered);
                                staggeredLayoutModel.setList(bannerList);
                                if (staggeredLayoutModel.getList() == null) {
                                    staggeredLayoutModel.setLimit(0);
                                } else {
                                    int staggeredsize = staggeredLayoutModel.getList().size();
                                    if (staggeredLayoutModel.getLimit() > staggeredsize) {
                                        staggeredLayoutModel.setLimit(staggeredsize);
                                    }
                                }
                                staggered_layoutModel.add(staggeredLayoutModel);
                            }
                            layoutModel.setLayoutModels(staggered_layoutModel);
                            break;
                    }
                    arrangementModel.add(layoutModel);
                }
            }
            return arrangementModel;
        } catch (Exception e) {
            return arrangementModel;
        }
    }

    private ArrayList<SortItems> getSortTypes() {
        ArrayList<SortItems> sortItems = new ArrayList<SortItems>();
        Context context=mContext;
        SharedPreferences mPrefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        String sortings = mPrefs.getString("sorting", "");
        if (!TextUtils.isEmpty(sortings)) {
            try {
                JSONArray array = new JSONArray(sortings);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    SortItems sortItem = new SortItems();
                    String id = object.getString("id");
                    String name = object.getString("name");
                    if (object.has("sort_type")) {
                        sortItem.setSort_by(object.getString("sort_type"));
                    }
                    sortItem.setId(id);
                    sortItem.setName(name);
                    sortItems.add(sortItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return sortItems;
    }

    private void handleContactUsRequest(Message message) {

        try {
            SharedPreferences prefs = (mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE));
            String shopInfo = prefs.getString("SHOP_RESPONSE", "");
            if (TextUtils.isEmpty(shopInfo)) {
                // contact us asks again (21) on the shop's status answer (9)
                Message shopRequest = Message.obtain(message);
                shopRequest.what = 9;
                _handleShopRequest(shopRequest);
                return;
            }
            Message response = Message.obtain(null,
                    message.what);
            Bundle b = new Bundle();
            try {
                JSONObject shopObject = null;

                JSONObject jsonObject = new JSONObject(shopInfo);
                shopObject = jsonObject.getJSONObject("shop");
                String phone = shopObject.isNull("phone") ? "" : shopObject.getString("phone");
                String contact_email = shopObject.isNull("email") ? "" : shopObject.getString("email");
                String customer_email = shopObject.isNull("customer_email") ? "" : shopObject.getString("customer_email");
                String address = shopObject.isNull("address1") ? "" : shopObject.getString("address1");

                if (!shopObject.isNull("city")) {
                    address = address + "<br>" + shopObject.getString("city");

                }

                if (!shopObject.isNull("zip")) {
                    address = address + " " + shopObject.getString("zip");
                }

                if (!shopObject.isNull("province")) {
                    address = address + "<br>" + shopObject.getString("province");
                }

                if (!shopObject.isNull("country_name")) {
                    address = address + "<br>" + shopObject.getString("country_name");
                }


                JSONObject jsonObject1 = new JSONObject();
                if (!TextUtils.isEmpty(address)) {
                    jsonObject1.put(mContext.getResources().getString(R.string.contact_address), address);
                }
                if (!TextUtils.isEmpty(phone)) {
                    jsonObject1.put(mContext.getResources().getString(R.string.contact_number), phone);
                }
                if (!TextUtils.isEmpty(contact_email)) {
                    jsonObject1.put(mContext.getResources().getString(R.string.contact_email), contact_email);
                }
                if (!TextUtils.isEmpty(customer_email)) {
                    jsonObject1.put(mContext.getResources().getString(R.string.customer_email), customer_email);
                }
                b.putBoolean("REQUEST_STATUS", true);
                b.putString("TAG", jsonObject1.toString());
            } catch (Exception e) {
                b.putBoolean("REQUEST_STATUS", false);
                new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
            }
            response.setData(b);
            message.replyTo.send(response);
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }

    }


    private void handleCouponRequest(final Message message) {
        Bundle data = message.getData();
        if (data != null) {
            String tag = data.getString("TAG");
            if (tag.equalsIgnoreCase(mContext.getString(R.string.tag_apply))) {
                DiscountCodeApplier disCode = new DiscountCodeApplier(message.what, message.replyTo, mContext, data, null);
                disCode.loadCheckout();
            } else if (tag.equalsIgnoreCase(mContext.getString(R.string.remove))) {
                new CouponRemover(message.what, message.replyTo, mContext, data, null).removeCoupon();
            }

        }
    }

    private void handleGiftCardRequest(final Message message) {
        Bundle data = message.getData();
        if (data != null) {
            String tag = data.getString("TAG");
            if (tag.equalsIgnoreCase(mContext.getString(R.string.tag_apply))) {
                DiscountCodeApplier2 discountCodeApplier2 = new DiscountCodeApplier2(message.what, message.replyTo, mContext, data, null);
                discountCodeApplier2.applyCoupon();
            } else if (tag.equalsIgnoreCase(mContext.getString(R.string.remove))) {
                new GiftCardRemover(message.what, message.replyTo, mContext, data, null).removeGiftCard();
            }

        }
    }


    private void handleOrderDetailRequest(Message message) {
        try {
            Bundle data = message.getData();
            if (data != null) {
                Message response = Message.obtain(null, 27);
                data.getString("TAG");

                try {
                    ArrayList<ShoppingCartItem> shoppingCartItemArrayList = appDataHandler.getCartItems();

                    ArrayList<OrderDetailsItemModel> orderDetailsItemModels = new ArrayList<>();
                    orderDetailsItemModels.clear();

                    OrderDetailsItemModel total = new OrderDetailsItemModel();
                    OrderDetailsItemModel discount = new OrderDetailsItemModel();
                    /*for additional order item apart from the ordered items*/
                    OrderDetailsItemModel additional_order_item = null;
                    float hiddenPrice = 0;
                    total.setName(mContext.getString(R.string.sub_total_text));
                    discount.setName(mContext.getString(R.string.discount));
                    discount.setIsAdd(false);
                    total.setIsAdd(true);

                    if (shoppingCartItemArrayList != null && shoppingCartItemArrayList.size() > 0) {

                        float amount = 0;
                        float dis_amount = 0;
                        float actual_price = 0;
                        Utility utility = Utility.getInstance(mContext);
                        for (int i = 0; i < shoppingCartItemArrayList.size(); i++) {
                            try {
                                ShoppingCartItem item = shoppingCartItemArrayList.get(i);

                                ProductModel productModel = item.getProduct();
                                if (productModel.getProduct_type() == null) {
                                    Variant variant = utility.getVariantByVariantId(item.getVariant_id(), item.getProduct().getVariantList());
                                    float amount_to_add = variant.getPrice();

                                    float item_amount = item.getQuantity() * amount_to_add;
                                    amount = amount + item_amount;

                                    float original_price = variant.getOriginal_price();
                                    float item_actual_price;
                                    if (original_price > 0 && original_price > amount_to_add) {
                                        item_actual_price = original_price * item.getQuantity();
                                    } else {
                                        item_actual_price = amount_to_add * item.getQuantity();
                                    }
                                    actual_price = actual_price + item_actual_price;

                                    LinkedHashMap<String, String> p_att = item.getCustomAttributes();
                                    float itemDisc = 0;

                                    if (p_att != null) {

                                        LinkedHashMap<String, String> p_att_new = new LinkedHashMap<>();

                                        boolean isLikedAdded = false;
                                        if (productModel.getExcludeProperties() != null) {
                                            String removeKey = productModel.getExcludeProperties();
                                            if (!TextUtils.isEmpty(removeKey)) {
                                                for (Map.Entry<String, String> entry : p_att.entrySet()) {
                                                    String key = entry.getKey();
                                                    String value = entry.getValue();
                                                    if (!removeKey.equalsIgnoreCase(key)) {
                                                        p_att_new.put(key, value);
                                                    }

                                                }

                                                isLikedAdded = true;
                                            }
                                        }
                                        if (!isLikedAdded) {
                                            p_att_new = p_att;
                                        }

                                        // unreadable linked products or discount values leave this item's discount at zero
                                        try {
                                            if (p_att_new.containsKey("pa_linked_products")) {
                                                String linkedProducts = p_att_new.get("pa_linked_products");
                                                JSONArray jsonArray = new JSONArray(linkedProducts);
                                                for (int j = 0; j < jsonArray.length(); j++) {
                                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                                    if (!TextUtils.isEmpty(jsonObject.getString("product_id")) && !jsonObject.isNull("price")) {
                                                        String jPrice = jsonObject.getString("price");
                                                        String qty = jsonObject.getString("qty");
                                                        if (!TextUtils.isEmpty(jPrice)) {
                                                            hiddenPrice = hiddenPrice + (Float.parseFloat(jPrice) * Float.parseFloat(qty));
                                                        }
                                                    }
                                                }


                                            }


                                            if (p_att_new.containsKey("line_item_discounted_amount")) {
                                                String discountedAmount = p_att_new.get("line_item_discounted_amount");
                                                if (!TextUtils.isEmpty(discountedAmount)) {
                                                    itemDisc = Float.parseFloat(discountedAmount) * item.getQuantity();
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }

                                    }

                                    if (itemDisc > 0) {
                                        dis_amount = dis_amount + itemDisc;
                                    } else if (item_actual_price > item_amount) {
                                        dis_amount = dis_amount + (item_actual_price - item_amount);
                                    }

                                } else if (productModel.getHiddenProductPrice() != null && item.getQuantity() > 0) {
                                    String price = productModel.getHiddenProductPrice();
                                    if (!TextUtils.isEmpty(price) && item.getQuantity() > 0) {
                                        hiddenPrice = hiddenPrice + (Float.parseFloat(price) * item.getQuantity());
                                    }
                                }

                            } catch (Exception e) {
                                data.putBoolean("REQUEST_STATUS", false);
                                e.printStackTrace();
                                new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                            }

                        }


                        if (amount > actual_price) {
                            actual_price = amount;
                        }
                        total.setAmount(actual_price);

                        discount.setAmount(dis_amount);
                    } else {
                        total.setAmount(0);
                        discount.setAmount(0);
                    }
                    orderDetailsItemModels.add(total);

                    if (hiddenPrice > 0) {
                        additional_order_item = new OrderDetailsItemModel();
                        additional_order_item.setName(mContext.getString(R.string.total_price_cart_item));
                        additional_order_item.setIsAdd(true);
                        additional_order_item.setAmount(hiddenPrice);
                        orderDetailsItemModels.add(additional_order_item);
                    }
                    orderDetailsItemModels.add(discount);

                    data.putParcelableArrayList(mContext.getString(R.string.list), orderDetailsItemModels);
                    data.putString("TAG", mContext.getString(R.string.list));
                    data.putBoolean("REQUEST_STATUS", true);
                    response.setData(data);
                    message.replyTo.send(response);
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                }
            } else {
                try {
                    Message response = Message.obtain(null, message.what);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    response.setData(b);
                    message.replyTo.send(response);

                } catch (Exception e1) {
                    new ErrorReportTask(mContext, e1, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();

                }
            }

        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    /**
     * Sets the library flags, loads the stored cart and wish list and replies with a success status.
     *
     * @param message request whose sender receives the reply
     */
    private void initLibData(Message message) {
        AppConfig.clientInfo.setIs_myaccount_webview(true);
        AppConfig.clientInfo.setIs_dependant_product_options(true);
        initFromDatabase();
        try {
            SharedPreferences prefs = (mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE));
            String shopInfo = prefs.getString("SHOP_RESPONSE", "");
            if (!TextUtils.isEmpty(shopInfo))
                PlobalFunctions.getInstance(mContext).saveShopDetails(shopInfo);
            Message response = Message.obtain(null, message.what);
            Bundle b = new Bundle();
            b.putBoolean("REQUEST_STATUS", true);
            response.setData(b);
            message.replyTo.send(response);
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void initFromDatabase() {
        CartWishRepository cartWishRepository = CartWishRepository.getInstance();
        cartWishRepository.getWishList(mContext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ArrayList<WishListItem>>() {
                    @Override
                    public void onNext(ArrayList<WishListItem> wishListItems) {
                        appDataHandler.setWishList(wishListItems);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });


        cartWishRepository.getCart(mContext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ArrayList<ShoppingCartItem>>() {
                    @Override
                    public void onNext(ArrayList<ShoppingCartItem> cartItems) {
                        appDataHandler.setCartItems(cartItems);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });


    }

    private void sendCleverTapAddToCartAnalytics(
            Message message,
            Bundle bundle,
            ShoppingCartItem shoppingCartItem,
            Variant variant_result) {
        try {

            PlobalFunctions plobalFunctions = PlobalFunctions.getInstance
                    (mContext.getApplicationContext());
            ProductModel productModel = shoppingCartItem.getProduct();
            Variant productVariant = variant_result;

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(mContext.getString(R.string.tag_analytics_macro_product_id),
                    productModel.getProduct_id());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_title),
                    productModel.getTitle());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_price),
                    String.valueOf(productVariant.getPrice()));
            map.put(mContext.getString(R.string.tag_analytics_macro_variant_id),
                    productVariant.getVariants_Id());
            map.put(mContext.getString(R.string.tag_analytics_macro_variant_name),
                    productVariant.getTitle());

            String product_url = mContext.getString(R.string.deep_link_host) +
                    mContext.getString(R.string.deep_link_product_suburl) +
                    productModel.getProduct_id();
            map.put(mContext.getString(R.string.tag_analytics_macro_product_url), product_url);

            String product_image_url = "";
            if (productVariant.getImageInfoArrayList() != null && productVariant.getImageInfoArrayList()
                    .size() > 0) {
                product_image_url = productVariant.getImageInfoArrayList().get(0).getSrc();
            }
            if (TextUtils.isEmpty(product_image_url) && productModel.getImageInfo() != null && !TextUtils.isEmpty(productModel.getImageInfo().getSrc())) {
                product_image_url = productModel.getImageInfo().getSrc();
            }

            map.put(mContext.getString(R.string.tag_analytics_macro_product_image_url),
                    product_image_url);
            map.put(mContext.getString(R.string.tag_analytics_macro_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_platform));
            map.put(mContext.getString(R.string.tag_analytics_macro_ecom_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_ecom_platform));

            JSONObject jsonObject = new JSONObject();
            String pdp = mContext.getString(R.string.tag_analytics_pdp);
            if (bundle.containsKey(mContext.getString(R.string.tag_analytics_feature_name))) {
                pdp = bundle.getString(mContext.getString(R.string.tag_analytics_feature_name));
            }
            jsonObject.put(mContext.getString(R.string.tag_analytics_feature_name),
                    pdp);
            jsonObject.put(mContext.getString(R.string.tag_analytics_action),
                    mContext.getString(R.string.action_add_to_cart));

            plobalFunctions.sendAnalytics(map, jsonObject);
            FacebookSdk.getApplicationContext();

            if (AppConfig.PersonalizerConfig.isActive) {

                Bundle bundlePersonalize = new Bundle();
                bundlePersonalize.putString("TAG", "LIMESPOT");
                bundlePersonalize.putString(mContext.getString(R.string.type), "ACTIVTY_LOG");
                bundlePersonalize.putString("ID", shoppingCartItem.getProduct().getProduct_id());
                bundlePersonalize.putString("ACTIVTY_LOG", "ItemAddToCart");
                if (bundle.containsKey("SOURCE"))
                    bundlePersonalize.putString("SOURCE", bundle.getString("SOURCE"));
                if (bundle.containsKey("SOURCE PAGE"))
                    bundlePersonalize.putString("SOURCE PAGE", bundle.getString("SOURCE PAGE"));


                message.setData(bundlePersonalize);
                _handleIntegrationsRequest(message);

            }
            if (AppConfig.KlaviyoConfig.isActive) {

                Bundle bundle1 = new Bundle();
                bundle1.putString("TAG", "klaviyo");
                bundle1.putString(mContext.getString(R.string.type), "ACTIVTY_LOG");
                bundle1.putParcelable("OBJECT", productModel);
                bundle1.putParcelable("EXTRA", productVariant);
                bundle1.putString("ACTIVTY_LOG", "Added to Cart");

                message.setData(bundle1);
                _handleIntegrationsRequest(message);
            }


        } catch (Exception e) {
            new ErrorReportTask(mContext, e,
                    AppConfig.clientInfo.getApp_id(),
                    "",
                    RequestHandler.class.getSimpleName()).execute();
        }

    }

    private void sendCleverTapBuyNowAnalytics(
            Bundle bundle,
            ShoppingCartItem shoppingCartItem,
            Variant variant_result) {
        try {

            PlobalFunctions plobalFunctions = PlobalFunctions.getInstance
                    (mContext.getApplicationContext());
            ProductModel productModel = shoppingCartItem.getProduct();
            Variant productVariant = variant_result;

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(mContext.getString(R.string.tag_analytics_macro_product_id),
                    productModel.getProduct_id());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_title),
                    productModel.getTitle());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_price),
                    String.valueOf(productVariant.getPrice()));
            map.put(mContext.getString(R.string.tag_analytics_macro_variant_id),
                    productVariant.getVariants_Id());
            map.put(mContext.getString(R.string.tag_analytics_macro_variant_name),
                    productVariant.getTitle());

            String product_url = mContext.getString(R.string.deep_link_host) + mContext.getString(R.string.deep_link_product_suburl) + productModel.getProduct_id();
            map.put(mContext.getString(R.string.tag_analytics_macro_product_url), product_url);

            String product_image_url = "";
            if (productVariant.getImageInfoArrayList() != null && productVariant.getImageInfoArrayList()
                    .size() > 0) {
                product_image_url = productVariant.getImageInfoArrayList().get(0).getSrc();
            }
            if (TextUtils.isEmpty(product_image_url) && productModel.getImageInfo() != null && !TextUtils.isEmpty(productModel.getImageInfo().getSrc())) {
                product_image_url = productModel.getImageInfo().getSrc();
            }

            map.put(mContext.getString(R.string.tag_analytics_macro_product_image_url),
                    product_image_url);
            map.put(mContext.getString(R.string.tag_analytics_macro_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_platform));
            map.put(mContext.getString(R.string.tag_analytics_macro_ecom_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_ecom_platform));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(mContext.getString(R.string.tag_analytics_feature_name),
                    mContext.getString(R.string.tag_analytics_pdp));
            jsonObject.put(mContext.getString(R.string.tag_analytics_action),
                    mContext.getString(R.string.action_buy_now));

            plobalFunctions.sendAnalytics(map, jsonObject);
            FacebookSdk.getApplicationContext();


        } catch (Exception e) {
            new ErrorReportTask(mContext, e,
                    AppConfig.clientInfo.getApp_id(),
                    "",
                    RequestHandler.class.getSimpleName()).execute();
        }

    }

    private void sendCleverTapEditCartAnalytics(
            ShoppingCartItem shoppingCartItem,
            int previous_quantity,
            int new_quantity) {

        String product_image_url="";
        try {

            PlobalFunctions plobalFunctions = PlobalFunctions.getInstance
                    (mContext.getApplicationContext());
            ProductModel productModel = shoppingCartItem.getProduct();
            Variant productVariant = Utility.getInstance(mContext).getVariantByVariantId
                    (shoppingCartItem.getVariant_id(),
                            productModel.getVariantList());

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(mContext.getString(R.string.tag_analytics_macro_product_id),
                    productModel.getProduct_id());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_title),
                    productModel.getTitle());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_price),
                    String.valueOf(productVariant.getPrice()));
            map.put(mContext.getString(R.string.tag_analytics_macro_variant_id),
                    productVariant.getVariants_Id());
            map.put(mContext.getString(R.string.tag_analytics_macro_variant_name),
                    productVariant.getTitle());
            map.put(mContext.getString(R.string.tag_analytics_macro_previous_quantity),
                    String.valueOf(previous_quantity));
            map.put(mContext.getString(R.string.tag_analytics_macro_new_quantity),
                    "" + String.valueOf(new_quantity));
            String product_url = mContext.getString(R.string.deep_link_host) +
                    mContext.getString(R.string.deep_link_product_suburl) +
                    productModel.getProduct_id();
            map.put(mContext.getString(R.string.tag_analytics_macro_product_url), product_url);

            if (productVariant.getImageInfoArrayList() != null && productVariant.getImageInfoArrayList()
                    .size() > 0) {
                product_image_url = productVariant.getImageInfoArrayList().get(0).getSrc();
            }
            if (TextUtils.isEmpty(product_image_url) && productModel.getImageInfo() != null && !TextUtils.isEmpty(productModel.getImageInfo().getSrc())) {
                product_image_url = productModel.getImageInfo().getSrc();
            }
            map.put(mContext.getString(R.string.tag_analytics_macro_product_image_url),
                    product_image_url);

            if (new_quantity < previous_quantity) {
                map.put(mContext.getString(R.string.tag_analytics_macro_action),
                        mContext.getString(R.string.tag_clever_tap_quantity_decrease));
            } else {
                map.put(mContext.getString(R.string.tag_analytics_macro_action),
                        mContext.getString(R.string.tag_clever_tap_quantity_increase));
            }

            map.put(mContext.getString(R.string.tag_analytics_macro_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_platform));

            map.put(mContext.getString(R.string.tag_analytics_macro_ecom_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_ecom_platform));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(mContext.getString(R.string.tag_analytics_feature_name),
                    mContext.getString(R.string.tag_analytics_cart));
            jsonObject.put(mContext.getString(R.string.tag_analytics_action),
                    mContext.getString(R.string.action_edit_from_cart));

            plobalFunctions.sendAnalytics(map,jsonObject);

        } catch (Exception e) {
            new ErrorReportTask(mContext, e,
                    AppConfig.clientInfo.getApp_id(),
                    "",
                    RequestHandler.class.getSimpleName()).execute();
        }

    }

    private void sendCleverTapRemoveCartAnalytics(Bundle bundle, ShoppingCartItem shoppingCartItem) {
        String product_image_url="";

        try {

            PlobalFunctions plobalFunctions = PlobalFunctions.getInstance
                    (mContext.getApplicationContext());
            ProductModel productModel = shoppingCartItem.getProduct();
            Variant productVariant = Utility.getInstance(mContext).getVariantByVariantId
                    (shoppingCartItem.getVariant_id(),
                            productModel.getVariantList());

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(mContext.getString(R.string.tag_analytics_macro_product_id),
                    productModel.getProduct_id());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_title),
                    productModel.getTitle());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_price),
                    String.valueOf(productVariant.getPrice()));
            map.put(mContext.getString(R.string.tag_analytics_macro_variant_id),
                    productVariant.getVariants_Id());
            map.put(mContext.getString(R.string.tag_analytics_macro_variant_name),
                    productVariant.getTitle());

            map.put(mContext.getString(R.string.tag_analytics_macro_quantity),
                    "" + shoppingCartItem.getQuantity());
            String product_url = mContext.getString(R.string.deep_link_host) + mContext.getString(R.string.deep_link_product_suburl) + productModel.getProduct_id();
            map.put(mContext.getString(R.string.tag_analytics_macro_product_url), product_url);

            if (productVariant.getImageInfoArrayList() != null && productVariant.getImageInfoArrayList()
                    .size() > 0) {
                product_image_url = productVariant.getImageInfoArrayList().get(0).getSrc();
            }
            if (TextUtils.isEmpty(product_image_url) && productModel.getImageInfo() != null && !TextUtils.isEmpty(productModel.getImageInfo().getSrc())) {
                product_image_url = productModel.getImageInfo().getSrc();
            }
            map.put(mContext.getString(R.string.tag_analytics_macro_product_image_url),
                    product_image_url);


            map.put(mContext.getString(R.string.tag_analytics_macro_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_platform));

            map.put(mContext.getString(R.string.tag_analytics_macro_ecom_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_ecom_platform));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(mContext.getString(R.string.tag_analytics_feature_name),
                    mContext.getString(R.string.tag_analytics_cart));

            String action = mContext.getString(R.string.action_remove_from_cart);

            if (bundle.containsKey(mContext.getString(R.string.outOfStock))) {
                action = mContext.getString(R.string.action_remove_from_cart_out_of_stock);
            }

            jsonObject.put(mContext.getString(R.string.tag_analytics_action), action);

            plobalFunctions.sendAnalytics(map,jsonObject);

        } catch (Exception e) {
            new ErrorReportTask(mContext, e,
                    AppConfig.clientInfo.getApp_id(),
                    "",
                    RequestHandler.class.getSimpleName()).execute();
        }

    }

    private void sendCleverTapWishlistAddAnalytics(
            Bundle bundle,
            ProductModel productModel,
            Variant productVariant,
            String Action,
            Message message) {
        try {

            PlobalFunctions plobalFunctions = PlobalFunctions.getInstance
                    (mContext.getApplicationContext());


            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(mContext.getString(R.string.tag_analytics_macro_action),
                    Action);

            map.put(mContext.getString(R.string.tag_analytics_macro_product_id),
                    productModel.getProduct_id());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_title),
                    productModel.getTitle());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_price),
                    String.valueOf(productVariant.getPrice()));

            String product_url = mContext.getString(R.string.deep_link_host) +
                    mContext.getString(R.string.deep_link_product_suburl) +
                    productModel.getProduct_id();
            map.put(mContext.getString(R.string.tag_analytics_macro_product_url), product_url);

            String product_image_url = "";

            if (productModel.getImageInfo() != null && !TextUtils.isEmpty(productModel.getImageInfo
                    ().getSrc())) {
                product_image_url = productModel.getImageInfo().getSrc();
            }
            map.put(mContext.getString(R.string.tag_analytics_macro_product_image_url),
                    product_image_url);

            map.put(mContext.getString(R.string.tag_analytics_macro_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_platform));

            map.put(mContext.getString(R.string.tag_analytics_macro_ecom_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_ecom_platform));

            if (!TextUtils.isEmpty(Action) && Action.equalsIgnoreCase(mContext.getString(R.string
                    .tag_clever_tap_favourite_added))) {

                map.put(mContext.getString(R.string.tag_analytics_send_ga),
                        "true");

            } else {
                map.put(mContext.getString(R.string.tag_analytics_send_ga),
                        "false");
            }

            JSONObject jsonObject = new JSONObject();
            String pdp = mContext.getString(R.string.tag_analytics_pdp);
            if (bundle.containsKey(mContext.getString(R.string.tag_analytics_feature_name))) {
                pdp = bundle.getString(mContext.getString(R.string.tag_analytics_feature_name));
            }
            jsonObject.put(mContext.getString(R.string.tag_analytics_feature_name),
                    pdp);
            jsonObject.put(mContext.getString(R.string.tag_analytics_action),
                    mContext.getString(R.string.action_add_to_favorite));

            plobalFunctions.sendAnalytics(map,jsonObject);

            FacebookSdk.getApplicationContext();
            if (AppConfig.PersonalizerConfig.isActive) {


                Bundle bundleLimeSpot = new Bundle();
                bundleLimeSpot.putString("TAG", "LIMESPOT");
                bundleLimeSpot.putString(mContext.getString(R.string.type), "ACTIVTY_LOG");
                bundleLimeSpot.putString("ID", productModel.getProduct_id());
                if (!TextUtils.isEmpty(Action) && Action.equalsIgnoreCase(mContext.getString(R.string
                        .tag_clever_tap_favourite_added))) {
                    bundleLimeSpot.putString("ACTIVTY_LOG", "ItemLike");
                } else {
                    bundleLimeSpot.putString("ACTIVTY_LOG", "ItemUnlike");
                }

                message.setData(bundleLimeSpot);
                _handleIntegrationsRequest(message);
            }

        } catch (Exception e) {
            new ErrorReportTask(mContext, e,
                    AppConfig.clientInfo.getApp_id(),
                    "",
                    RequestHandler.class.getSimpleName()).execute();
        }

    }

    public void _handleCustomCollectionWithCategoryRequest(Message message) {
        AnalyticsLogger.log(TAG, "CUSTOM_COLLECTION_REQUEST");
        CustomCollectionsRequest request = new CustomCollectionsRequest(message.what,
                message.replyTo,
                mContext);
        request.fetchCustomCollections();


    }

    public void _handleSmartCollectionWithCategoryRequest(Message message) {
        AnalyticsLogger.log(TAG, "SMART_COLLECTION_REQUEST");
        SmartCollectionHandler request = new SmartCollectionHandler(message.what,
                message.replyTo,
                mContext);
        request.requestSmartCollections();


    }

    // Returns only the cart items whose product has no product type.
    public ArrayList<ShoppingCartItem> getShoppingCartData() {
        ArrayList<ShoppingCartItem> shoppingCartItemArrayList;
        ArrayList<ShoppingCartItem> tempList = new ArrayList<>();

        shoppingCartItemArrayList = appDataHandler.getCartItems();

        for (int i = 0; i < shoppingCartItemArrayList.size(); i++) {
            if (shoppingCartItemArrayList.get(i).getProduct().getProduct_type() == null) {
                tempList.add(shoppingCartItemArrayList.get(i));
            }
        }
        return tempList;
    }

    public boolean sendRequest(Message message) {

        SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context
                .MODE_PRIVATE);
        Bundle data = null;
        switch (message.what) {
            case 4:
                AnalyticsLogger.log(TAG, "ALL_CATEGORY_REQUEST");
                boolean isCategoryEnabled = mContext.getSharedPreferences(mContext.getPackageName(), Context
                        .MODE_PRIVATE).getBoolean(mContext.getString(R.string.tag_is_category), true);
                if (!isCategoryEnabled) {
                    // Feature is turned off: reply with a failed status
                    Message msg = Message.obtain(null, 4);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msg.setData(b);
                    try {
                        message.replyTo.send(msg);
                    } catch (RemoteException e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                                .class.getSimpleName());
                    }
                    break;
                }
                _handleCategoryResponse(message);

                break;
            case 18:

                SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(),
                        Context.MODE_PRIVATE);
                boolean isFeaturedProductEnabled = sharedPreferences.getBoolean(mContext.getString(R.string.tag_featured_products), true);
                boolean isAllProducEbled = sharedPreferences.getBoolean(mContext.getString(R.string.tag_all_products), true);
                String featuredCollectionId = sharedPreferences.getString(mContext.getString(R.string.tag_feature_collection_id), "");
                if (isFeaturedProductEnabled && !TextUtils.isEmpty(featuredCollectionId)) {
                    data = message.getData();
                    data.putBoolean(mContext.getString(R.string.tag_featured_products), isFeaturedProductEnabled);
                    message.setData(data);
                    _handleHomeProductRequest(message);

                } else {
                    // No featured collection: reply with an empty product list without calling the API
                    Message msg = Message.obtain(null, 18);
                    Bundle b = new Bundle();
                    b.putString(mContext.getString(R.string.status), "no_api_call");
                    b.putBoolean("REQUEST_STATUS", true);
                    b.putBoolean("products_end", true);
                    ArrayList<ProductModel> productModels = new ArrayList<>();
                    b.putParcelableArrayList(mContext.getString(R.string.product_list), productModels);
                    msg.setData(b);
                    try {
                        message.replyTo.send(msg);
                    } catch (RemoteException e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                                .class.getSimpleName());
                    }
                }

                return false;

            case 19:
                try {
                    Message msg = Message.obtain(null, message.what);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msg.setData(b);
                    message.replyTo.send(msg);
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                            .class.getSimpleName());
                }
                break;

            case 39:
                _handleCustomCollectionWithCategoryRequest(message);

                return false;

            case 40:
                _handleSmartCollectionWithCategoryRequest(message);
                return false;

            case 14:
                initLibData(message);
                break;

            case 10:

                boolean isMyFavourites = mContext.getSharedPreferences(mContext.getPackageName(), Context
                        .MODE_PRIVATE).getBoolean(mContext.getString(R.string.tag_favourites), true);
                if (!isMyFavourites) {
                    Message msg = Message.obtain(null, 10);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msg.setData(b);

                    try {
                        message.replyTo.send(msg);
                    } catch (RemoteException e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                                .class.getSimpleName()).execute();
                    }
                } else {

                    _handleWishListRequest(message);
                }

                break;

            case 9:
            	_handleCartRequest(message);
                break;
            case 29:
            	_handleProductTitleRequest(message);

                return false;
            case 11:

                boolean isInfo = mContext.getSharedPreferences(mContext.getPackageName(), Context
                        .MODE_PRIVATE).getBoolean(mContext.getString(R.string.tag_info), true);
                if (!isInfo) {
                    Message msg = Message.obtain(null, 11);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msg.setData(b);
                    try {
                        message.replyTo.send(msg);
                    } catch (RemoteException e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                                .class.getSimpleName()).execute();
                    }
                    break;
                }
            	_handlePagesRequest(message);
            	
                break;

            case 2:
            	_handleBannerDataRequest(message);
                break;

            case 3:

                break;

            case 7:

                break;
                
            case 15:
            	boolean isMyaccouts = mContext.getSharedPreferences(mContext.getPackageName(), Context
                        .MODE_PRIVATE).getBoolean(mContext.getString(R.string.tag_my_account_show), true);
                if (!isMyaccouts) {
                    Message msg = Message.obtain(null, 15);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msg.setData(b);
                    try {
                        message.replyTo.send(msg);
                    } catch (RemoteException e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                                .class.getSimpleName()).execute();
                    }
                    break;
                
            	}
            	else
            	_handleMyAccountsRequest(message);

                break;

            case 20:
            	_handleNativeRegisterRequest(message);

                return false;

            case 8:
            	_handleNativeLoginRequest(message);

                break;

            case 23:
            	_handleNativeLogoutRequest(message);

                break;

            case 16:
            	_handleCheckoutRequest(message);
                break;

            case 33:
            	_handleFilterRequest(message);

                break;

            case 17:
            	_handleTrackOrderRequest(message);

                break;

            case 34:
            	_handleConfigRequest(message);

                break;

            case 60:
            	_handleCurrencyRequest(message);

                break;

            case 37:
            	_handleGuestLoginRequest(message);

                break;

            case 21:
            	boolean ishow = mContext.getSharedPreferences(mContext.getPackageName(), Context
                        .MODE_PRIVATE).getBoolean(mContext.getString(R.string.tag_showContactUs), true);
                if (!ishow) {
                    Message msg = Message.obtain(null, 21);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msg.setData(b);
                    try {
                        message.replyTo.send(msg);
                    } catch (RemoteException e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                                .class.getSimpleName()).execute();
                    }
                    break;
                
            	}
            	else
            	
                handleContactUsRequest(message);
                break;

            case 27:
                handleOrderDetailRequest(message);
                break;

            case 38:
            	boolean ispolices= mContext.getSharedPreferences(mContext.getPackageName(), Context
                        .MODE_PRIVATE).getBoolean(mContext.getString(R.string.tag_more), true);
                if (!ispolices) {
                	Message msg = Message.obtain(null, 38);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msg.setData(b);
                    try {
                        message.replyTo.send(msg);
                    } catch (RemoteException e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                                .class.getSimpleName()).execute();
                    }
                    break;
                
            	}
            	else

                _handlePolicyRequest(message);
                break;

            case 42:
            	_handleCustomerAccountRequest(message);

                break;

            case 24:
            	_handlePreviewLogoutRequest(message);

                break;

            case 22:
            	_handleAddressRequest(message);

                return false;

            case 28:
            	_handlePaymentSuccessRequest(message);

                return false;

            case 26:
            	_handlePaymentOperationRequest(message);

                break;

            case 43:
            	_handlePlaceOrderRequest(message);

                return false;

            case 44:
            	_handleShippingChargeRequest(message);

                return false;

            case 32:
            	_handleConfigShippingChargeRequest(message);

                return false;

            case 35:
            	handleCouponRequest(message);

                break;

            case 31:
            	_handleValidateRequest(message);
				return false;

            case 45:
            	handleGiftCardRequest(message);
				break;

            case 46:
            	_handleCardDetailsRequest(message);
				break;

            case 47:
            	_handleCompleteCheckoutRequest(message);
				break;

            case 48:
            	_handleMyOrderRequest(message);
				break;

            case 49:
            	_handleCustomerDetailsRequest(message);
				break;

            case 59:
            	_handleIntegrationsRequest(message);
				break;
				
			case 50:
				_handlePDPDescriptionRequest(message);
				break;

            case 52:
				_handleForgetPasswordRequest(message);
				break;

            case 53:
				_handleRenewSessionRequest(message);
				return false;

            case 55:
				_handleCategoryProductRequest(message);
				break;

            case 56:
				_handleProductIdsRequest(message);
				break;
				
            case 57:
				_handleQRCodeRequest(message);
				break;
				
            case 58:
				_handleGooglePayRequest(message);
				break;

            case 61:
                _handleShopRequest(message);
                break;

            case 12:
                _handleGetSortingListRequest(message);

                break;
            default:
                return false;
        }
        return true;
    }

    public RequestHandler(Context context) {
        mContext = context.getApplicationContext();
        appDataHandler = SessionCache.getInstance(mContext);
    }

    public ArrayList<ProductModel> sortOnCreatedDate(ArrayList<ProductModel> productList) {

        int n = productList.size(); // Length of list
        int i, j; // counters
        for (i = 1; i < n; i++) {
            for (j = 0; j < (n - 1); j++) {
                TimeZone timeZone = TimeZone.getTimeZone("UTC");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ");
                dateFormat.setTimeZone(timeZone);
                try {
                    if (!TextUtils.isEmpty(productList.get(j).getPublished_at()) && !TextUtils.isEmpty
                            (productList.get(j + 1).getPublished_at())) {
                        Date dateA = dateFormat.parse(productList.get(j).getPublished_at());
                        Date dateB = dateFormat.parse(productList.get(j + 1).getPublished_at());
                        if (dateA.compareTo(dateB) < 0) {

                            ProductModel temp1 = productList.get(j);
                            productList.set(j, productList.get(j + 1));
                            productList.set(j + 1, temp1);

                        }
                    }
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                            .class.getSimpleName()).execute();
                }

            }
        }

        return productList;
    }

    ////sort on discount
    public ArrayList<ProductModel> sortOnDiscount(ArrayList<ProductModel> productList) {
        ArrayList<ProductModel> discountedItem = new ArrayList<>();
        ArrayList<ProductModel> nondiscountedItem = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            ArrayList<Variant> variantList = productList.get(i).getVariantList();
            float discountPercentage;
            float originalPrice = 0;
            float price = 0;
            float discount = 0;
            float discountPercntage = 0;
            originalPrice = variantList.get(0).getOriginal_price();
            price = variantList.get(0).getPrice();
            discount = originalPrice - price;
            discountPercntage = (discount * 100) / originalPrice;
            discountPercentage = originalPrice != 0 ? discountPercntage : 0;
            if (discountPercentage > 0) {
                discountedItem.add(productList.get(i));
            } else {
                nondiscountedItem.add(productList.get(i));
            }
        }
        int n = discountedItem.size(); // Length of list
        int i, j; // counters
        for (i = 1; i < n; i++) {
            for (j = 0; j < (n - 1); j++) {

                ArrayList<Variant> variantList = discountedItem.get(j).getVariantList();
                float discountPercentage = 0;
                float discountPercentage2 = 0;

                ArrayList<Variant> variantList2 = discountedItem.get(j + 1).getVariantList();
                if (variantList != null && variantList.size() > 0 && variantList2 != null && variantList2.size() > 0) {
                    try {
                        float originalPrice = 0;
                        float price = 0;
                        float discount = 0;
                        float discountPercntage = 0;

                        originalPrice = variantList.get(0).getOriginal_price();
                        price = variantList.get(0).getPrice();
                        discount = originalPrice - price;
                        discountPercntage = (discount * 100) / originalPrice;
                        discountPercentage = originalPrice != 0 ? discountPercntage : 0;

                        float originalPrice2 = 0;
                        float price2 = 0;
                        float discount2 = 0;
                        float discountPercntage2 = 0;

                        originalPrice2 = variantList2.get(0).getOriginal_price();
                        price2 = variantList2.get(0).getPrice();
                        discount2 = originalPrice2 - price2;
                        discountPercntage2 = (discount2 * 100) / originalPrice2;
                        discountPercentage2 = originalPrice2 != 0 ? discountPercntage2 : 0;

                        if (discountPercentage < discountPercentage2) {
                            ProductModel temp1 = discountedItem.get(j);
                            discountedItem.set(j, discountedItem.get(j + 1));
                            discountedItem.set(j + 1, temp1);
                        }
                    } catch (Exception e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                                .class.getSimpleName()).execute();
                    }
                }
            }
        }

        discountedItem.addAll(nondiscountedItem);
        return discountedItem;
    }

    public ArrayList<ProductModel> sortOnPrice(ArrayList<ProductModel> productList, boolean lowToHigh) {

        try {
            int n = productList.size(); // Length of list
            int i, j; // counters
            for (i = 1; i < n; i++) {
                for (j = 0; j < (n - 1); j++) {

                    ArrayList<Variant> variantList = productList.get(j).getVariantList();
                    float price = 0;
                    float price2 = 0;

                    ArrayList<Variant> variantList2 = productList.get(j + 1).getVariantList();
                    if (variantList != null && variantList.size() > 0 && variantList2 != null && variantList2.size() > 0) {
                        try {

                            price = variantList.get(0).getPrice();
                            price2 = variantList2.get(0).getPrice();

                            if (lowToHigh) {
                                if (price < price2) {
                                    ProductModel temp1 = productList.get(j);
                                    productList.set(j, productList.get(j + 1));
                                    productList.set(j + 1, temp1);
                                }
                            } else {
                                if (price > price2) {
                                    ProductModel temp1 = productList.get(j);
                                    productList.set(j, productList.get(j + 1));
                                    productList.set(j + 1, temp1);
                                }
                            }
                        } catch (Exception e) {
                            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass()
                                    .getSimpleName()).execute();
                        }
                    }

                }
            }
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                    .class.getSimpleName()).execute();
        }
        return productList;
    }
}
