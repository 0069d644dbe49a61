package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.privaza.shopify.R;
import ecommerce.privaza.shopify.products.loader.ProductsByIdLoader;
import ecommerce.privaza.shopify.json.ProductJsonParser;
import ecommerce.privaza.shopify.storage.ShopDatabaseHelper;
import ecommerce.privaza.shopify.personalizer.ActivityLogger;
import ecommerce.privaza.shopify.personalizer.ProductListLoader;
import ecommerce.privaza.shopify.personalizer.IdListLoader;
import ecommerce.privaza.shopify.personalizer.IdentifiedProductLoader;
import ecommerce.privaza.shopify.personalizer.RecommendedProductLoader;
import ecommerce.privaza.shopify.personalizer.UserAuthenticator;
import ecommerce.privaza.shopify.personalizer.UserInfoRequest;
import ecommerce.privaza.shopify.personalizer.ProductListRequest;

import f.b.h_2;
import java.util.ArrayList;

import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.network.ConnectivityChecker;

public class RequestHandler implements Config {

    private static Context mContext;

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

                    new UserAuthenticator(mContext).getObservable().a(f.b.a.b.b_2.a()).b(f.b.i.b_2.c()).a(new h_2<Bundle>() {
                        @Override
                        public void onSubscribe(f.b.b.b_2 d) {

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

                    new UserInfoRequest(mContext).getObservable().a(f.b.a.b.b_2.a()).b(f.b.i.b_2.c()).a(new h_2<Bundle>() {
                        @Override
                        public void onSubscribe(f.b.b.b_2 d) {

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
                    new ActivityLogger(mContext, bundle).getObservable().a(f.b.a.b.b_2.a()).b(f.b.i.b_2.c()).a(new h_2<Bundle>() {
                        @Override
                        public void onSubscribe(f.b.b.b_2 d) {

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
                    new IdentifiedProductLoader(mContext, bundle, type).getObservable().a(f.b.a.b.b_2.a()).b(f.b.i.b_2.c()).a(new h_2<Bundle>() {
                        @Override
                        public void onSubscribe(f.b.b.b_2 d) {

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
                    new RecommendedProductLoader(mContext, bundle, type).getObservable().a(f.b.a.b.b_2.a()).b(f.b.i.b_2.c()).a(new h_2<Bundle>() {
                        @Override
                        public void onSubscribe(f.b.b.b_2 d) {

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

                    new ProductListRequest(mContext, bundle, type).getObservable().a(f.b.a.b.b_2.a()).b(f.b.i.b_2.c()).a(new h_2<Bundle>() {
                        @Override
                        public void onSubscribe(f.b.b.b_2 d) {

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
                                        productLoader.setProductIds(idList)
                                                .load()
                                                .b(f.b.i.b_2.b())
                                                .a(f.b.a.b.b_2.a())
                                                .c(new f.b.f.a_2<ArrayList<ProductModel>>() {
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
                                                                    String json = mDbHelper.getValue(layoutModel.getType() + layout_id);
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
                                                                    mDbHelper.putValue(layoutModel.getType() + layout_id, "");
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

                                                            db.putValue(layoutModel.getType() + id, gsonObj.toJson(products));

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
                                                    String json = mDbHelper.getValue(layoutModel.getType() + layout_id);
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
                                                    mDbHelper.putValue(layoutModel.getType() + layout_id, "");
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
                                            String json = mDbHelper.getValue(layoutModel.getType() + layout_id);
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
                                            mDbHelper.putValue(layoutModel.getType() + layout_id, "");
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
                    new ProductListLoader(mContext, bundle, type).getObservable().a(f.b.a.b.b_2.a()).b(f.b.i.b_2.c()).a(new h_2<Bundle>() {
                        @Override
                        public void onSubscribe(f.b.b.b_2 d) {

                        }

                        @Override
                        public void onNext(Bundle bundle) {
                            try {
                                String idList = bundle.getString(mContext.getString(R.string.id_list));
                                if (!TextUtils.isEmpty(idList)) {
                                    SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                                    boolean defaultVariantOnly = preferences.getBoolean("show_default_variant_only", true);
                                    ProductsByIdLoader productLoader = new ProductsByIdLoader(SDKUtility.graphClient(), mContext, bundle.getString(mContext.getString(R.string.tag_analytics_macro_source_screen)), defaultVariantOnly);
                                    productLoader.setProductIds(idList)
                                            .load()
                                            .b(f.b.i.b_2.b())
                                            .a(f.b.a.b.b_2.a())
                                            .c(new f.b.f.a_2<ArrayList<ProductModel>>() {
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
                                                                String json = mDbHelper.getValue(layoutModel.getType() + layout_id);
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
                                                                mDbHelper.putValue(layoutModel.getType() + layout_id, "");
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

                                                        db.putValue(layoutModel.getType() + id, gsonObj.toJson(products));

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
                                                String json = mDbHelper.getValue(layoutModel.getType() + layout_id);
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
                                                mDbHelper.putValue(layoutModel.getType() + layout_id, "");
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
                                        String json = mDbHelper.getValue(layoutModel.getType() + layout_id);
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
                                        mDbHelper.putValue(layoutModel.getType() + layout_id, "");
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
                    new IdListLoader(mContext, bundle, type).getObservable().a(f.b.a.b.b_2.a()).b(f.b.i.b_2.c()).a(new h_2<Bundle>() {
                        @Override
                        public void onSubscribe(f.b.b.b_2 d) {

                        }

                        @Override
                        public void onNext(Bundle bundle) {
                            try {
                                String idList = bundle.getString(mContext.getString(R.string.id_list));
                                if (!TextUtils.isEmpty(idList)) {
                                    SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                                    boolean defaultVariantOnly = preferences.getBoolean("show_default_variant_only", true);
                                    ProductsByIdLoader productLoader = new ProductsByIdLoader(SDKUtility.graphClient(), mContext, bundle.getString(mContext.getString(R.string.tag_analytics_macro_source_screen)), defaultVariantOnly);
                                    productLoader.setProductIds(idList)
                                            .load()
                                            .b(f.b.i.b_2.b())
                                            .a(f.b.a.b.b_2.a())
                                            .c(new f.b.f.a_2<ArrayList<ProductModel>>() {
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
                                                                String json = mDbHelper.getValue(layoutModel.getType() + layout_id);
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
                                                                mDbHelper.putValue(layoutModel.getType() + layout_id, "");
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

                                                        db.putValue(layoutModel.getType() + id, gsonObj.toJson(products));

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
                                                String json = mDbHelper.getValue(layoutModel.getType() + layout_id);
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
                                                mDbHelper.putValue(layoutModel.getType() + layout_id, "");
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
                                        String json = mDbHelper.getValue(layoutModel.getType() + layout_id);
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
                                        mDbHelper.putValue(layoutModel.getType() + layout_id, "");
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
}
