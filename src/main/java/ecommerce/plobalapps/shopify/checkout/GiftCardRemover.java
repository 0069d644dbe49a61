/*
 * Removes an applied gift card from the current checkout. The constructor parses the card from
 * JSON in the extras. removeGiftCard sends the removal through CheckoutGiftCardRemover on the IO
 * scheduler and observes the reply on the main thread with ShippingRatesObserver. notifySuccess
 * and notifyFailure deliver the outcome, either to the ResponseListener when one was given or
 * otherwise as a Messenger message tagged with the remove string. A success also sends gift-card
 * analytics.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.checkout2.CheckoutGiftCardRemover;
import ecommerce.plobalapps.shopify.query.ShopConfigA;
import ecommerce.plobalapps.shopify.query.ShopConfigB;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.plobalapps.shopify.common.SDKUtility;

import java.util.HashMap;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.AppFunctions;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.network.ConnectivityChecker;

public class GiftCardRemover {
    private Messenger messenger = null;
    private Context context = null;
    private int what;
    SDKUtility sdkUtility;
    private Checkout.AppliedGiftCard giftCard;
    /**
     * Starts as ShopConfigA. removeGiftCard switches it to ShopConfigB for a checkout without
     * custom attributes, and the switch stays on the field for later calls.
     */
    private com.shopify.buy3.Storefront.CheckoutQueryDefinition cartApi;
    /**
     * When non-null, results go to this listener, and the Messenger and what code are not used.
     */
    private privaza.android.baselib.listener.ResponseListener listener;

    public GiftCardRemover(int what, Messenger messenger, Context context, Bundle extras, privaza.android.baselib.listener.ResponseListener listener) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        sdkUtility = SDKUtility.getInstance(this.context);
        // The extras must be non-null and should carry the card JSON under the tag_model_json key.
        // Gson returns null for a null string, which leaves giftCard null.
        String discountString = extras.getString(this.context.getString(R.string.tag_model_json));
        Gson gson = new Gson();
        giftCard = gson.fromJson(discountString, Checkout.AppliedGiftCard.class);
        this.cartApi = new ShopConfigA();
        this.listener = listener;
    }

    public void removeGiftCard() {
        // With no stored checkout, notifyFailure(null) reports the default removal-failure
        // message.
        Checkout checkout = sdkUtility.getCheckoutNew();
        if(checkout!=null) {
            // Checkouts without custom attributes are queried with the alternate definition.
            if (checkout.customAttributes == null) {
                cartApi = new ShopConfigB();
            }
            CheckoutGiftCardRemover giftCardRemover = new CheckoutGiftCardRemover(SDKUtility.graphClient());
            giftCardRemover.removeGiftCard(checkout.id, giftCard.id, cartApi)
                    .toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                    subscribe(new ShippingRatesObserver(this));
        }else{
            notifyFailure(null);
        }
    }

    /**
     * Delivers success to the listener or as a REQUEST_STATUS true message, then records
     * analytics. An exception anywhere in this is reported and not rethrown.
     */
    void notifySuccess(Checkout checkout) {
        try {
            if (listener == null) {
                Message message = Message.obtain(null, what);
                Bundle bundle = new Bundle();
                bundle.putString("TAG", context.getString(R.string.remove));
                bundle.putBoolean("REQUEST_STATUS", true);
                message.setData(bundle);
                messenger.send(message);
            } else {
                listener.onSuccess(context.getString(R.string.remove));
            }
            // Tracking runs after the caller has been notified and catches its own errors, so it
            // cannot change the reported result.
            trackGiftCardRemoval(giftCard);
        }catch(Exception e){
            new ErrorReportTask(context, e,AppConfig.clientInfo.getApp_id(), "",GiftCardRemover.class.getSimpleName());
        }
    }
    /**
     * Builds analytics parameters from the removed card and sends them with a log object under the
     * payment feature name and the gift-card action.
     */
    private void trackGiftCardRemoval(Checkout.AppliedGiftCard giftCard){
        try{
            AppFunctions appFunctions = AppFunctions.getInstance(context.getApplicationContext());
            HashMap<String, Object> parameters = new HashMap<>();
            // The card code is prefixed with four asterisks; for example, code "AB12" is logged as
            // "****AB12".
            parameters.put(context.getString(R.string.tag_analytics_macro_gift_card_code), "****" + giftCard.code);
            parameters.put(context.getString(R.string.tag_analytics_macro_amount_used), String.valueOf(giftCard.amountUsed));
            parameters.put(context.getString(R.string.tag_analytics_macro_balance), String.valueOf(giftCard.balance));
            // The action value reuses the string resource tag_clever_tap_favourite_removed.
            parameters.put(context.getString(R.string.tag_analytics_macro_action), context.getString(R.string.tag_clever_tap_favourite_removed));

            JSONObject logData = new JSONObject();
            logData.put(context.getString(R.string.tag_analytics_feature_name),context.getString(R.string.tag_analytics_payment));
            logData.put(context.getString(R.string.tag_analytics_action),context.getString(R.string.action_gift_card));
            appFunctions.sendAnalytics(parameters, logData);
        }catch(Exception e){
            new ErrorReportTask(context, e,AppConfig.clientInfo.getApp_id(), "",GiftCardRemover.class.getSimpleName());
        }
    }

    /**
     * Resolves the message before delivery. A null or empty err becomes the removal-failure text.
     * The graph_ql_http_fail text becomes check_internet when offline and unexpected_error when
     * online. Any other text is passed through unchanged.
     */
    void notifyFailure(String err) {
        try {
            if (TextUtils.isEmpty(err)) {
                err = context.getString(R.string.msg_remove_giftcard_failure);
            }
            if (err.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(context);
                if (!connectivityChecker.isOnline()) {
                    err = context.getString(R.string.check_internet);
                } else {
                    err = context.getResources().getString(R.string.unexpected_error);
                }
            }
        }catch(Exception e){
            try {
                new ErrorReportTask(context, e,AppConfig.clientInfo.getApp_id(), "",getClass().getSimpleName());
            }catch(Exception reportError){
                new ErrorReportTask(context, reportError,AppConfig.clientInfo.getApp_id(), "",GiftCardRemover.class.getSimpleName());
                return;
            }
        }
        try {
            // A listener takes precedence; otherwise a REQUEST_STATUS false message is sent
            // carrying the error text and the remove tag.
            if (listener == null) {
                Message message = Message.obtain(null, what);
                Bundle bundle = new Bundle();
                bundle.putString(context.getString(R.string.tag_error_message), err);
                bundle.putString("TAG", context.getString(R.string.remove));
                bundle.putBoolean("REQUEST_STATUS", false);
                message.setData(bundle);
                messenger.send(message);
            } else {
                listener.onFailure(err);
            }
        }catch(Exception e){
            new ErrorReportTask(context, e,AppConfig.clientInfo.getApp_id(), "",GiftCardRemover.class.getSimpleName());
        }
    }

}
