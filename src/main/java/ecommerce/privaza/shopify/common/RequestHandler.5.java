package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import ecommerce.privaza.shopify.R;
import ecommerce.privaza.shopify.checkout.LoginFlow;
import ecommerce.privaza.shopify.checkout.LogoutHandler;
import ecommerce.privaza.shopify.checkout.OrderHistoryRequest;
import ecommerce.privaza.shopify.checkout.PageLoader;
import ecommerce.privaza.shopify.checkout.RegisterHandler;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.network.ConnectivityChecker;
import privaza.android.baselib.model.PaymentOptionsModel;
import privaza.android.baselib.model.ProductModel;

public class RequestHandler implements Config {
    private static Context mContext;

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
                    .a(AndroidSchedulers.mainThread())
                    .b(Schedulers.c())
                    .a(new Observer<Bundle>() {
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
}
