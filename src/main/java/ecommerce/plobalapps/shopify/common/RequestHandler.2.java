package ecommerce.plobalapps.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.checkout.CategoryMenuLoader;
import ecommerce.plobalapps.shopify.checkout.CheckoutCompleter;
import ecommerce.plobalapps.shopify.checkout.CustomerAccountLoader;
import ecommerce.plobalapps.shopify.json.ProductJsonParser;
import ecommerce.plobalapps.shopify.callback.TripleResponseCallback;
import ecommerce.plobalapps.shopify.fetch.SortedCollectionLoader;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.sdk.response.Checkout;
import ecommerce.plobalapps.shopify.storage.ShopDatabaseHelper;

import f.b.Observer;
import f.b.b.Disposable;
import java.util.ArrayList;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.BaseFunctions;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.network.ConnectivityChecker;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;

public class RequestHandler implements Config {

    private static Context mContext;
    private static SessionCache appDataHandler;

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
                .a(f.b.a.b.b_2.a())
                .b(f.b.i.b_2.c())
                .a(new Observer<Bundle>() {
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
                            .a(f.b.a.b.b_2.a())
                            .b(f.b.i.b_2.c())
                            .a(new Observer<Bundle>() {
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
}
