package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.privaza.shopify.R;
import ecommerce.privaza.shopify.checkout.CheckoutCompleter;
import ecommerce.privaza.shopify.checkout.CheckoutTask;
import ecommerce.privaza.shopify.checkout.PoliciesHandler;
import ecommerce.privaza.shopify.checkout.ShippingCheckoutUpdater;
import ecommerce.privaza.shopify.products.loader.ProductsByIdLoader;
import ecommerce.privaza.shopify.json.ProductJsonParser;
import ecommerce.privaza.shopify.storage.ShopDatabaseHelper;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ProductModel;

public class RequestHandler implements Config {

    private static Context mContext;
    private static SessionCache appDataHandler;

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
                        shippingCheckoutUpdater.start();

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
                shippingCheckoutUpdater.start();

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
                    checkoutTask.start();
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
                    policiesHandler.fetchPolicies();
                } catch (Exception e) {

                    bundle.putBoolean("REQUEST_STATUS", false);
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                    message.setData(bundle);
                    msg.replyTo.send(message);
                }
            } else {
                PoliciesHandler policiesHandler = new PoliciesHandler(msg.replyTo, mContext);
                policiesHandler.fetchPolicies();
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
                productsByIdLoader.fetchProducts(layoutModel.getId()).c().b(f.b.i.b_2.b()).a(f.b.a.b.b_2.a()).c(new f.b.f.a_2<ArrayList<ProductModel>>() {
                    @Override
                    public void onNext(ArrayList<ProductModel> productModels) {
                        try {
                            ShopDatabaseHelper dbHandler = new ShopDatabaseHelper(mContext);
                            Gson gson = new Gson();
                            dbHandler.saveLayoutProducts(layoutModel.getId(), gson.toJson(productModels));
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
                            String newArrrivalsProd = dbHandler.getLayoutProducts(layoutModel.getId());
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
                    String newArrrivalsProd = dbHandler.getLayoutProducts(layoutModel.getId());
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

}
