package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import ecommerce.privaza.shopify.R;
import ecommerce.privaza.shopify.storage.ShopDatabaseHelper;
import ecommerce.privaza.shopify.checkout.CartValidator;
import ecommerce.privaza.shopify.checkout.WishlistLoader;
import ecommerce.privaza.shopify.json.ProductJsonParser;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.PriceFormatter;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.SortItems;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.model.WishListItem;

/**
 * This class handles requests from activities. These requests are processed
 * here and after completion the data is send back to activity which sent the
 * request
 **/

public class RequestHandler implements Config {

    private static Context mContext;
    private static SessionCache appDataHandler;
    private static RequestHandler requestHandler;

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
                        dbAdapter.addWishListProduct(model.getProduct_id(), model.getJsonObject());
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
                            dbAdapter.removeWishListProduct(model.getProduct_id());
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
                                dbAdapter.removeWishListProduct(model.getProduct_id());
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
                            ArrayList<Object> imagesList = dynamicLayoutUtility.getBannerList(mContext, utility, parser, arrangement);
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
                            ArrayList<String> productIdList = dbAdapter.getProductIds(id);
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
                            ArrayList<String> productIdlist = dbAdapter.getProductIds(id);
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
                            ArrayList<Object> animatedList = dynamicLayoutUtility.getBannerList(mContext, utility, parser, arrangement);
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
                            ArrayList<Object> announcementList = dynamicLayoutUtility.getBannerList(mContext, utility, parser, arrangement);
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
                                ArrayList<String> products_limespot = dbAdapter.getProductIds(layoutModel.getType() + id);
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
                                ArrayList<Object> bannerList = dynamicLayoutUtility.getBannerList(mContext, utility, parser, staggered);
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

}
