package ecommerce.plobalapps.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.checkout.BarcodeProductSearch;
import ecommerce.plobalapps.shopify.checkout.ProductPageLoader;
import ecommerce.plobalapps.shopify.checkout.SessionRenewer;
import ecommerce.plobalapps.shopify.checkout.ShippingHandler;
import ecommerce.plobalapps.shopify.checkout2.ShopFetcher;
import ecommerce.plobalapps.shopify.callback.QuadResponseCallback;
import ecommerce.plobalapps.shopify.callback.TripleResponseCallback;
import ecommerce.plobalapps.shopify.fetch.ProductCollectionLoader;
import ecommerce.plobalapps.shopify.fetch.SortedCollectionLoader;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.sdk.model.Checkout;
import ecommerce.plobalapps.shopify.sdk.model.Shop;

import f.b.h_2;
import java.util.ArrayList;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.FilterModel;
import privaza.android.baselib.model.FilterValueModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.network.ConnectivityChecker;

public class RequestHandler implements Config {
    private static Context mContext;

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
                    lists.fetchProducts().a(f.b.a.b.b_2.a()).b(f.b.i.b_2.b())
                            .a(new h_2<Bundle>() {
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
                                public void onSubscribe(f.b.b.b_2 disposable) {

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
            ShopFetcher shopResponse = new ShopFetcher(SDKUtility.graphClient());
            shopResponse.fetchShop().c()
                    .b(f.b.i.b_2.b())
                    .a(f.b.a.b.b_2.a())
                    .a(new h_2<Shop>() {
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
                        public void onSubscribe(f.b.b.b_2 disposable) {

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


}
