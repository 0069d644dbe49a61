/*
 * Loads the shipping rates for the current checkout, or applies one chosen rate to it, and reports
 * the outcome through a ResponseListener or, when none was given, as a Messenger reply.
 * loadShippingCharge picks the path from the tag: the list tag fetches rates and hands them to
 * ShippingRatesCallback, and any other tag updates the checkout with the stored rate and hands the
 * result to ShippingSubscriber. Both network calls run on the RxJava io scheduler and deliver
 * results on the Android main thread. Both paths need a checkout from SDKUtility; without one,
 * sendError runs at once. sendRates, notifyShippingSet and sendError are the package-visible
 * result methods.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.plobalapps.shopify.checkout2.CheckoutShippingRateUpdater;
import ecommerce.plobalapps.shopify.checkout2.ShippingRatesFetcher;
import ecommerce.plobalapps.shopify.common.SDKUtility;

import java.io.Serializable;
import java.util.List;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.network.ConnectivityChecker;

public class ShippingHandler {
    private Messenger replyMessenger = null;

    /**
     * Compared with the list string to choose the path, and sent back as TAG in error replies.
     */
    private String tag;

    Context context = null;

    private int what;

    SDKUtility sdkUtility;

    /**
     * Only the first constructor sets this; with the second it stays null, and replies put that
     * null under the order-details key.
     */
    private Bundle orderDetails;

    /**
     * When non-null, this listener receives every outcome and replyMessenger is not used.
     */
    private ResponseListener callback;

    private Checkout.ShippingRate rate;

    public ShippingHandler(int what, Messenger replyMessenger, Context context, String tag,
        Bundle orderDetails, ResponseListener callback) {
        super();
        this.what = what;
        this.replyMessenger = replyMessenger;
        this.context = context;
        sdkUtility = SDKUtility.getInstance(this.context);
        this.callback = callback;
        this.tag = tag;
        this.orderDetails = orderDetails;
    }

    /**
     * Applies one rate; rate must be non-null on this path because requestRate reads its handle.
     */
    public ShippingHandler(int what, Messenger replyMessenger, Context context, String tag, Checkout.ShippingRate rate, ResponseListener callback) {
        super();
        this.what = what;
        this.replyMessenger = replyMessenger;
        this.context = context;
        sdkUtility = SDKUtility.getInstance(this.context);
        this.callback = callback;
        this.tag = tag;
        this.rate = rate;
    }

    private void fetchCheckout() {
        if (sdkUtility.getCheckoutNew() != null) {
            ShippingRatesFetcher shippingRatesFetcher = new ShippingRatesFetcher(SDKUtility.getNoCacheGraphClient());
            // ShippingRatesCallback is given this handler so that it can report back through the
            // result methods.
            shippingRatesFetcher.fetchShippingRates(sdkUtility.getCheckoutNew().id)
                .toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ShippingRatesCallback(this));
        } else {
            // sendError gets null here; its string comparison then throws, and the inner catch
            // there chooses the unexpected-error text.
            sendError(null);
        }
    }

    /**
     * Replies use the set_shipping_charge string as TAG rather than the stored tag, while a
     * listener only gets an empty string.
     */
    final void notifyShippingSet() {
        try {
            if (callback == null) {
                Message message = Message.obtain(null, what);
                Bundle data = new Bundle();
                data.putString("TAG", context.getString(R.string.set_shipping_charge));
                data.putBoolean("REQUEST_STATUS", true);
                message.setData(data);
                replyMessenger.send(message);
            } else {
                callback.onSuccess("");
            }
        } catch (Exception excp) {
            ErrorReportTask errorReportTask =
                new ErrorReportTask(context, excp, AppConfig.clientInfo.getApp_id(), "",
                    ShippingHandler.class.getSimpleName());
        }
    }

    void sendError(String error) {
        try {
            String displayMessage = null;
            try {
                // Example: if error matches the graph_ql_http_fail string, the result is
                // check_internet when the device is offline and unexpected_error when it is
                // online. Any other non-empty text passes through unchanged, and empty text
                // becomes msg_apply_coupon_failure.
                if (error.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                    if (!ConnectivityChecker.getInstance(context).isOnline()) {
                        displayMessage = context.getString(R.string.check_internet);
                    } else {
                        displayMessage = context.getResources().getString(R.string.unexpected_error);
                    }
                } else {
                    displayMessage = error;
                }
                if (TextUtils.isEmpty(displayMessage)) {
                    displayMessage = context.getString(R.string.msg_apply_coupon_failure);
                }
            } catch (Exception e) {
                displayMessage = context.getResources().getString(R.string.unexpected_error);
            }
            AnalyticsLogger.log("appdebug", "Failed to get shipping charge");
            if (callback == null) {
                Message msg = Message.obtain(null, what);
                Bundle data = new Bundle();
                // The order details and the message are stored under keys read from string
                // resources, so receivers must look them up with the same resources.
                data.putBundle(context.getString(R.string.cart_order_details), orderDetails);
                data.putString(context.getResources().getString(R.string.message), displayMessage);
                data.putBoolean("REQUEST_STATUS", false);
                data.putString("TAG", tag);
                msg.setData(data);
                replyMessenger.send(msg);
            } else {
                callback.onFailure(displayMessage);
            }
        } catch (Exception e) {
            ErrorReportTask errorReportTask =
                new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                    ShippingHandler.class.getSimpleName());
        }
    }

    /**
     * Call after construction; the tag comparison ignores case.
     */
    public void loadShippingCharge() {
        if (tag.equalsIgnoreCase(context.getString(R.string.list))) {
            fetchCheckout();
        } else {
            requestRate(rate);
        }
    }

    private void requestRate(Checkout.ShippingRate rate) {
        if (sdkUtility.getCheckoutNew() != null) {
            CheckoutShippingRateUpdater shippingRateUpdater = new CheckoutShippingRateUpdater(SDKUtility.getNoCacheGraphClient());
            // The update is keyed by the rate's handle, and ShippingSubscriber receives both the
            // resulting checkout and the rate.
            shippingRateUpdater.updateShippingRate(sdkUtility.getCheckoutNew().id, rate.handle)
                .toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ShippingSubscriber(this, rate));
        } else {
            sendError(null);
        }
    }

    void sendRates(List<Checkout.ShippingRate> list) {
        try {
            if (callback == null) {
                Message message = Message.obtain(null, what);
                Bundle data = new Bundle();
                data.putString("TAG", context.getString(R.string.list));
                // The cast needs a List that is also Serializable, such as ArrayList; otherwise
                // the catch below takes over and no reply is sent.
                data.putSerializable(context.getString(R.string.list), (Serializable) list);
                data.putBundle(context.getString(R.string.cart_order_details), orderDetails);
                data.putBoolean("REQUEST_STATUS", true);
                message.setData(data);
                replyMessenger.send(message);
            } else {
                callback.onSuccess(list);
            }
        } catch (Exception excep) {
            ErrorReportTask errorReportTask =
                new ErrorReportTask(context, excep, AppConfig.clientInfo.getApp_id(), "",
                    ShippingHandler.class.getSimpleName());
        }
    }
}
