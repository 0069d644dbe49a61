/*
 * Removes the applied coupon from the current checkout and reports the outcome either through a
 * ResponseListener or through a Messenger. removeCoupon first saves the local discount amount.
 * CouponRemoveObserver clears that discount on success, so the saved value is what
 * trackCouponRemoval later sends in the analytics event. The request goes through
 * CheckoutCustomerAssociator on an IO thread and is observed on the main thread. The observer then
 * updates SDK state and calls sendSuccess or sendFailure.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.checkout2.CheckoutCustomerAssociator;
import ecommerce.plobalapps.shopify.query.ShopConfigA;
import ecommerce.plobalapps.shopify.query.ShopConfigB;
import ecommerce.plobalapps.shopify.support.response.AppliedDiscount;
import ecommerce.plobalapps.shopify.common.SDKUtility;

import java.util.HashMap;

import org.json.JSONObject;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.PlobalFunctions;

public class CouponRemover {
    private Messenger messenger = null;
    private int resultFlag = 0;
    private Context context = null;
    private int what;
    private ResponseListener callback;
    SDKUtility sdk;
    /**
     * Read from the constructor bundle under the tag_code key. It is echoed in failure replies and
     * in the analytics event.
     */
    private String couponCode;
    /**
     * Stays null when there is no local discount or its amount is empty.
     */
    private String discountAmount;
    /**
     * Starts as ShopConfigA and is switched to ShopConfigB when the checkout has no shipping line.
     */
    private com.shopify.buy3.Storefront.CheckoutQueryDefinition checkoutInput;


    public CouponRemover(int what, Messenger messenger, Context context, Bundle data, ResponseListener callback) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;

        sdk = SDKUtility.getInstance(context);
        // The data bundle must be non-null, since it is read here without a check.
        couponCode = data.getString(context.getString(R.string.tag_code));
        this.callback = callback;
        checkoutInput = new ShopConfigA();
    }

    /**
     * Sends an analytics event with the coupon code, the saved discount amount and an action tag,
     * under the payment feature and discount action. Failures are caught here, so they never stop
     * the reply that follows.
     */
    private void trackCouponRemoval() {

        try{
            PlobalFunctions plobalFunctions = PlobalFunctions.getInstance(context.getApplicationContext());
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put(context.getString(R.string.tag_analytics_macro_discount_code), this.couponCode);
            hashMap.put(context.getString(R.string.tag_analytics_macro_coupon_discount_price), discountAmount);
            hashMap.put(context.getString(R.string.tag_analytics_macro_action), context.getString(R.string.tag_clever_tap_favourite_removed));
            JSONObject metaData = new JSONObject();
            metaData.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_payment));
            metaData.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.action_discount));
            plobalFunctions.sendAnalytics(hashMap, metaData);
        }catch (Exception e){
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CouponRemover.class.getSimpleName());

        }

    }

    final void sendSuccess() {
        try{
            // Analytics is sent before the reply. Because trackCouponRemoval catches its own
            // errors, the reply is always attempted.
            trackCouponRemoval();

            if (callback == null) {
                Message message = Message.obtain(null, what);
                Bundle bundle = new Bundle();
                bundle.putString("TAG", context.getString(R.string.remove));
                bundle.putBoolean("REQUEST_STATUS", true);
                message.setData(bundle);
                messenger.send(message);
            } else {
                // The callback receives only the remove string, not the updated checkout.
                callback.onSuccess(context.getString(R.string.remove));
            }
        }catch (Exception e){
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CouponRemover.class.getSimpleName());
        }
    }

    public void removeCoupon() {
        AppliedDiscount appliedDiscount = sdk.getLocalDiscount();

        // Must run before the request, because a successful removal clears the local discount that
        // this amount is read from.
        if(appliedDiscount != null && !TextUtils.isEmpty(appliedDiscount.amount))
            discountAmount = appliedDiscount.amount;

        // The SDK must already hold a checkout. Nothing here checks for null, and an exception
        // would reach the caller of removeCoupon.
        if (sdk.getCheckoutNew().shippingLine == null) {
            checkoutInput = new ShopConfigB();
        }
        // Unlike the other requests in this package, this one uses graphClient() rather than the
        // no-cache client.
        CheckoutCustomerAssociator shippingCheckoutUpdater = new CheckoutCustomerAssociator(SDKUtility.graphClient());

        // The call passes the stored checkout's id, an empty string and the chosen query
        // definition.
        shippingCheckoutUpdater.associateCustomer(sdk.getCheckoutNew().id, "", checkoutInput)
                .toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CouponRemoveObserver(this));
    }


    final void sendFailure(String s) {
        try{
            // A null or empty message is replaced with the default coupon-removal failure text.
            if (TextUtils.isEmpty(s)) {
                s = context.getString(R.string.msg_remove_coupon_failure);
            }
            if (callback == null) {
                Message message = Message.obtain(null, what);
                Bundle bundle = new Bundle();
                bundle.putString(this.context.getString(R.string.tag_error_message), s);
                // The failure bundle carries the error text, the coupon code and the remove tag so
                // the receiver can tell which request failed.
                bundle.putString(this.context.getString(R.string.tag_code), this.couponCode);
                bundle.putString("TAG", context.getString(R.string.remove));
                bundle.putBoolean("REQUEST_STATUS", false);
                message.setData(bundle);
                messenger.send(message);
            } else {
                callback.onFailure(s);
            }
        }catch (Exception e){
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CouponRemover.class.getSimpleName());
        }
    }
}
