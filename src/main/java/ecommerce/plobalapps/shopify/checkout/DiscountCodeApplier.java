/*
 * Applies a customer-entered discount code to the current checkout. The outcome goes to a
 * ResponseListener when one is given, or else as a Message through the reply Messenger.
 * loadCheckout re-associates the stored checkout with appliedCode, and CouponCheckoutObserver
 * judges the result, calling notifyApplied or, through access$7300, reportFailure. reportFailure
 * first clears the code on the checkout, then sends the failure. SDKUtility holds the shared
 * state: the current checkout and the local discount.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.checkout2.CheckoutCustomerAssociator;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.support.response.AppliedDiscount;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.plobalapps.shopify.query.ShopConfigA;
import ecommerce.plobalapps.shopify.query.ShopConfigB;

import java.util.HashMap;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.network.ConnectivityChecker;

public class DiscountCodeApplier {

    private Messenger replyMessenger = null;
    private int messageWhat;
    private Context context = null;
    private int pendingCount = 0;
    /**
     * Starts false. CouponCheckoutObserver sets it on error and clears it while retrying without
     * the suffix; its onNext reports a missing discount only while it is false.
     */
    boolean busy;
    String originalCode;
    /**
     * The code actually sent: originalCode plus mobileDiscount when a suffix is configured,
     * originalCode on retry, and empty after clearAndRefresh.
     */
    String appliedCode;
    String mobileDiscount;
    /**
     * Sent with each association; loadCheckout swaps it to ShopConfigB for a checkout without a
     * shipping address, and the swap stays on this instance.
     */
    private com.shopify.buy3.Storefront.CheckoutQueryDefinition checkoutSource;
    SDKUtility sdkUtility;
    private ResponseListener callback;

    public DiscountCodeApplier(int what, Messenger reply, Context contextVar, Bundle messageBundle, ResponseListener callback) {
        this.messageWhat = what;
        this.replyMessenger = reply;
        this.context = contextVar;
        sdkUtility = SDKUtility.getInstance(this.context);
        this.originalCode = messageBundle.getString(this.context.getString(R.string.tag_code));
        this.appliedCode = this.originalCode;
        this.checkoutSource = new ShopConfigA();
        this.callback = callback;
        // The suffix comes from the app's private preferences file named after the package, and an
        // empty value means no suffix. It is appended only if absent, so SAVE with suffix M
        // becomes SAVEM, while SAVEM stays SAVEM.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mobileDiscount = preferences.getString(this.context.getString(R.string.tag_mobile_discount), "");
        if(!TextUtils.isEmpty(mobileDiscount)) {
            if (!appliedCode.contains(mobileDiscount)) {
                appliedCode = appliedCode + mobileDiscount;
            }
        }
    }

    static void access$7300(DiscountCodeApplier owner, String customerMessage) {
        owner.reportFailure(customerMessage);
    }

    /**
     * Replies only when SDKUtility holds a local discount marked applied, and the reply carries
     * appliedCode, any mobile suffix included. Analytics follow the reply, and exceptions go to
     * ErrorReportTask instead of being thrown.
     */
    final void notifyApplied() {
        try {
            AppliedDiscount discount = sdkUtility.getLocalDiscount();

            if(discount != null && discount.applied) {
                if (callback == null) {
                    Message message = Message.obtain(null, messageWhat);
                    Bundle bundle = new Bundle();
                    bundle.putString("TAG", context.getString(R.string.tag_apply));
                    bundle.putString(context.getString(R.string.tag_code), this.appliedCode);
                    bundle.putBoolean("REQUEST_STATUS", true);
                    message.setData(bundle);
                    this.replyMessenger.send(message);
                } else {
                    callback.onSuccess(this.appliedCode);
                }
                trackDiscount(discount);
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", DiscountCodeApplier.class.getSimpleName());
        }
    }

    /**
     * Empties appliedCode first so the checkout is re-associated with no code, and
     * CheckoutObserver3 stores the result. A stored checkout is required, since its id is read
     * here.
     */
    private void clearAndRefresh() {
        this.appliedCode = "";
        CheckoutCustomerAssociator associator = new CheckoutCustomerAssociator(SDKUtility.getNoCacheGraphClient());
        associator.associateCustomer(sdkUtility.getCheckoutNew().id, this.appliedCode, this.checkoutSource)
                .toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CheckoutObserver3(this));
    }

    private void queryCheckout() {
        CheckoutCustomerAssociator associator = new CheckoutCustomerAssociator(SDKUtility.getNoCacheGraphClient());
        associator.associateCustomer(sdkUtility.getCheckoutNew().id, this.appliedCode, this.checkoutSource)
                .toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CouponCheckoutObserver(this));
    }

    /**
     * Entry point after construction. With no stored checkout nothing is queried and no reply is
     * ever sent.
     */
    public void loadCheckout() {
        Checkout localCheckout = sdkUtility.getCheckoutNew();
        if(localCheckout != null && localCheckout.shippingAddress == null) {
            this.checkoutSource = new ShopConfigB();
        }
        if(localCheckout != null) {
            queryCheckout();
        }
    }

    /**
     * Sends the code and amount with the feature and action names to PlobalFunctions; failures are
     * only reported.
     */
    private void trackDiscount(AppliedDiscount discount) {
        try {
            PlobalFunctions pfTransaction = PlobalFunctions.getInstance(context.getApplicationContext());
            HashMap<String, Object> events = new HashMap<>();
            events.put(context.getString(R.string.tag_analytics_macro_discount_code), discount.code);
            events.put(context.getString(R.string.tag_analytics_macro_coupon_discount_price), discount.amount);
            events.put(context.getString(R.string.tag_analytics_macro_action), context.getString(R.string.tag_clever_tap_favourite_added));
            JSONObject actions = new JSONObject();
            actions.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_payment));
            actions.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.action_discount));
            pfTransaction.sendAnalytics(events, actions);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", DiscountCodeApplier.class.getSimpleName());
        }
    }

    /**
     * clearAndRefresh runs first, so appliedCode is already empty, which is why the reply carries
     * originalCode. An exception anywhere, including in clearAndRefresh, goes to ErrorReportTask
     * and no reply is sent.
     */
    private void reportFailure(String customerMessage) {
        try {
            Message message = Message.obtain(null, messageWhat);
            Bundle bundle = new Bundle();
            clearAndRefresh();
            // An empty message falls back to the coupon-failure text. The HTTP-failure text
            // becomes a connectivity message when offline, or the unexpected-error text when
            // online.
            if (TextUtils.isEmpty(customerMessage)) {
                customerMessage = this.context.getString(R.string.msg_apply_coupon_failure);
            }
            if(customerMessage.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                boolean isInternetAvailable = ConnectivityChecker.getInstance(context).isOnline();
                if (!isInternetAvailable) {
                    customerMessage = context.getString(R.string.check_internet);
                } else {
                    customerMessage = context.getResources().getString(R.string.unexpected_error);
                }
            }
            if (callback == null) {
                bundle.putString(context.getString(R.string.tag_error_message), customerMessage);
                bundle.putString(context.getString(R.string.tag_code), this.originalCode);
                bundle.putString("TAG", context.getString(R.string.tag_apply));
                bundle.putBoolean("REQUEST_STATUS", false);
                message.setData(bundle);
                this.replyMessenger.send(message);
            } else {
                callback.onFailure(customerMessage);
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", DiscountCodeApplier.class.getSimpleName());
        }
    }

}
