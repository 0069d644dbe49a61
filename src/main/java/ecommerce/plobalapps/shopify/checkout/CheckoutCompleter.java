/*
 * Finalises a checkout and reports the result either to a ResponseListener or, when none is given,
 * as a Message sent through a Messenger. When the SDK holds a current checkout, start() runs an
 * address update for it on an IO thread and hands the result to a CheckoutSubscriber on the main
 * thread. Without a checkout it reports success at once. onCheckoutFinished and addOrderDetails
 * add the order id, coupon amount, gift-card amounts and cart total to the shared params object,
 * which then goes out as the success payload.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.checkout2.CheckoutAddressUpdater;
import ecommerce.plobalapps.shopify.query.ShopConfigA;
import ecommerce.plobalapps.shopify.query.ShopConfigB;
import ecommerce.plobalapps.shopify.support.response.AppliedDiscount;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.plobalapps.shopify.common.SDKUtility;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.OrderDetailsItemModel;
import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;

public class CheckoutCompleter {
    /**
     * Reply channel, used only when callback is null.
     */
    private Messenger messenger = null;
    Context context = null;
    int resultCode = 0;
    int maxRetries = 3;
    SDKUtility sdk;
    private ResponseListener callback;
    /**
     * Never null after construction; the payload that order and message values are added to and
     * that is handed to the callback or serialised into the reply bundle.
     */
    private JSONObject params;
    /**
     * Used as the what field of every reply Message.
     */
    private int replyWhat;
    /**
     * Chooses whether replies carry the payment message and title built from string resources.
     */
    boolean paymentSuccess;


    public CheckoutCompleter(int replyWhat, Messenger messenger, Context context, JSONObject params, boolean paymentSuccess, ResponseListener callback) {
        this.replyWhat = replyWhat;
        this.messenger = messenger;
        this.context = context;
        this.paymentSuccess = paymentSuccess;
        sdk = SDKUtility.getInstance(context);
        this.params = params;
        // A missing params object is replaced by an empty one, so the later put calls have an
        // object to write into.
        if (null == this.params) {
            this.params = new JSONObject();
        }
        this.callback = callback;
    }

    private void submitCheckout() {
        // With no stored checkout there is nothing to update, so the else branch reports success
        // directly.
        if (sdk.getCheckoutNew() != null) {
            final Checkout checkout = sdk.getCheckoutNew();
            CheckoutAddressUpdater addressUpdater = new CheckoutAddressUpdater(SDKUtility.getNoCacheGraphClient());

            com.shopify.buy3.Storefront.CheckoutQueryDefinition cartApi;
            // The query definition depends on the checkout: ShopConfigB when it has no shipping
            // line, ShopConfigA otherwise.
            if (checkout.shippingLine == null) {
                cartApi = new ShopConfigB();
            } else {
                cartApi = new ShopConfigA();
            }

            // The update uses the no-cache graph client, runs on the RxJava IO scheduler and is
            // observed on the Android main thread. The subscriber gets this instance and the
            // checkout read above.
            addressUpdater.updateAddress(checkout.id, cartApi).toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CheckoutSubscriber(this, checkout));
        } else {
            sendSuccess();
        }
    }

    final void sendSuccess() {
        try {
            Bundle bundle = new Bundle();
            // Without paymentSuccess the bundle carries only REQUEST_STATUS and no config string.
            if (paymentSuccess) {

                params.put(context.getString(R.string.message), context.getString(R.string.payment_success));
                params.put(context.getString(R.string.title), context.getString(R.string.title_thank_you));
                bundle.putString(context.getString(R.string.config), params.toString());
            }


            // The two reply paths carry different things: the Messenger path sends the bundle,
            // while the callback path receives the params object itself.
            if (callback == null) {
                Message message = Message.obtain(null, replyWhat);
                bundle.putBoolean("REQUEST_STATUS", true);
                message.setData(bundle);
                try {
                    messenger.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                }
            } else {
                callback.onSuccess(params);
            }


        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CheckoutCompleter.class.getSimpleName()).execute();
        }
    }

    final void onCheckoutFinished() {
        // Order fields are added only when an order exists and its number is positive. Success is
        // sent in every case.
        if (sdk.getCheckoutNew().order != null && sdk.getCheckoutNew().order.number > 0) {
            try {
                // A failure here or in addOrderDetails is reported, and sendSuccess below still
                // runs with whatever values were already added.
                params.put(context.getString(R.string.order_id), sdk.getCheckoutNew()
                        .order.id);
                addOrderDetails(sdk.getCheckoutNew());
            } catch (Exception e) {
                new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CheckoutCompleter.class.getSimpleName()).execute();
            }
        }

        sendSuccess();
    }

    public void start() {
        submitCheckout();
    }

    /**
     * Adds analytics values to params: the coupon amount when the local discount is applicable,
     * the joined gift-card amounts from the session's order details, and the checkout's total
     * price.
     */
    private void addOrderDetails(Checkout checkout) {
        try {

            SessionCache sessionCache = SessionCache.getInstance(context);
            ArrayList<OrderDetailsItemModel> orderDetailsItemModels = sessionCache.getOrderDetails();
            AppliedDiscount appliedDiscount = sdk.getLocalDiscount();
            Gson gson = new Gson();
            StringBuilder giftCardStringBuilder = new StringBuilder();

            if (appliedDiscount != null && appliedDiscount.applicable) {
                params.put(context.getString(R.string.tag_analytics_macro_coupon_code_price), appliedDiscount.amount);
            }

            if (orderDetailsItemModels != null) {
                for (int i = 0; i < orderDetailsItemModels.size(); i++) {
                    OrderDetailsItemModel data = orderDetailsItemModels.get(i);
                    // An item counts as a gift card when its id matches the gift-card tag,
                    // ignoring case. Its name must hold JSON that Gson can map to an
                    // AppliedGiftCard.
                    if (data.getId() != null && data.getId().equalsIgnoreCase(context.getString(R.string.tag_gift_card))) {
                        Checkout.AppliedGiftCard appliedGiftCard = gson.fromJson(data.getName(), Checkout.AppliedGiftCard.class);
                        // Each amount is followed by "+". For amounts 10.0 and 5.0 the builder
                        // holds "10.0+5.0+", which is trimmed to "10.0+5.0" and stored as
                        // "(10.0+5.0)".
                        giftCardStringBuilder.append(String.valueOf(appliedGiftCard.amount));
                        giftCardStringBuilder.append("+");
                    }
                }

                // The gift-card value is added only when at least one gift-card item was found.
                if (!TextUtils.isEmpty(giftCardStringBuilder)) {
                    String parsedGiftCardDiscountAmount = trimTrailingComma(giftCardStringBuilder.toString());
                    parsedGiftCardDiscountAmount = "(" + parsedGiftCardDiscountAmount + ")";
                    params.put(context.getString(R.string.tag_analytics_macro_gift_card_price), parsedGiftCardDiscountAmount);
                }
            }
            // The cart amount is added even when the session has no order details, unless an
            // earlier step threw.
            params.put(context.getString(R.string.tag_analytics_macro_cart_amount), checkout.totalPrice);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CheckoutCompleter.class.getSimpleName()).execute();
        }
    }

    /**
     * With paymentSuccess set, the reply carries the payment-failure message and title, with
     * REQUEST_STATUS true. Otherwise the bundle holds only REQUEST_STATUS false. A callback, when
     * present, receives params in both cases.
     */
    final void sendFailure(String s) {
        try {
            AnalyticsLogger.log("appdebug", "Failed to login");
            Bundle bundle = new Bundle();
            if (paymentSuccess) {

                String msg=context.getResources().getString(R.string.payment_fail);

                params.put(context.getString(R.string.message),msg );
                params.put(context.getString(R.string.title),context.getString(R.string.title_payment_fail) );
                bundle.putString(context.getString(R.string.config), params.toString());
                bundle.putBoolean("REQUEST_STATUS", true);

            } else {
                bundle.putBoolean("REQUEST_STATUS", false);

            }

            if (callback == null) {
                Message message = Message.obtain(null, replyWhat);
                message.setData(bundle);
                messenger.send(message);
            } else {
                callback.onFailure(params);
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CheckoutCompleter.class.getSimpleName());
        }
    }

    /**
     * Drops the last character of any non-empty string, which in this class is the trailing "+":
     * "a+b+" becomes "a+b". Null and empty input are returned unchanged.
     */
    public String trimTrailingComma(String val) {
        if(val==null||val.length()==0)
            return val;
        return val.substring(0, val.length() - 1);
    }
}
