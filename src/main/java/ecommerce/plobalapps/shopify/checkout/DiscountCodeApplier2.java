/*
 * Applies a code from the input Bundle as a gift card to the current checkout held by SDKUtility,
 * then writes the updated checkout back to SDKUtility. The request runs on the RxJava io
 * scheduler, and its result is handled on the Android main thread. If a ResponseListener was
 * given, the outcome goes to it. Otherwise the outcome is sent as a Message with the given what
 * code through the Messenger. When the response holds more applied gift cards than before, the
 * newly added card is sent to analytics before success is reported.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.checkout2.CheckoutGiftCardApplier;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.query.ShopConfigA;
import ecommerce.plobalapps.shopify.query.ShopConfigB;
import ecommerce.plobalapps.shopify.support.response.Checkout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.network.ConnectivityChecker;

public class DiscountCodeApplier2 {

    private Messenger messenger = null;
    private Context context = null;
    /**
     * The what code set on every reply Message, so the receiver can match replies to this request.
     */
    private int messageWhat;
    /**
     * The code read from the Bundle under the tag_code key. It is sent as the only entry of the
     * gift-card list and echoed back in every reply.
     */
    private String tagCode;
    SDKUtility utility;
    /**
     * The query definition for the checkout fields that are returned. It starts as ShopConfigA and
     * is replaced by ShopConfigB in applyCoupon when the checkout has no shipping address. The
     * replacement is not undone, so later calls on the same instance keep ShopConfigB.
     */
    private com.shopify.buy3.Storefront.CheckoutQueryDefinition checkoutInput;
    /**
     * When this is non-null, results go here and the Messenger is not used.
     */
    private ResponseListener callback;


    public DiscountCodeApplier2(int messageWhat, Messenger messenger, Context context, Bundle data, ResponseListener callback) {
        this.messageWhat = messageWhat;
        this.messenger = messenger;
        this.context = context;
        utility = SDKUtility.getInstance(this.context);
        // If the key is absent, getString returns null and tagCode stays null.
        tagCode = data.getString(this.context.getString(R.string.tag_code));
        checkoutInput = new ShopConfigA();
        this.callback = callback;
    }

    public void applyCoupon() {
        // Without a current checkout there is nothing to apply the code to, so the failure path
        // runs with a null message.
        if (utility.getCheckoutNew() != null) {
            Checkout checkout = utility.getCheckoutNew();
            if (checkout.shippingAddress == null)
                checkoutInput = new ShopConfigB();
            List<String> giftCards = new ArrayList<>();
            giftCards.add(tagCode);

            List<Checkout.AppliedGiftCard> cards = new ArrayList<>();
            // The number of cards already applied is captured before the request, so onNext can
            // tell whether the response added one.
            if (utility.getCheckoutNew().appliedGiftCards != null) {
                cards = utility.getCheckoutNew().appliedGiftCards;
            }
            // oldSize is final so the anonymous observer can read it. For example, with 2 cards
            // before and 3 after, the card at index 2 is the new one and is tracked.
            final int oldSize = cards.size();

            CheckoutGiftCardApplier applier = new CheckoutGiftCardApplier(SDKUtility.getNoCacheGraphClient());
            // The network call runs on the io scheduler. The callbacks run on the main thread,
            // where notifySuccess and sendError reach the listener or the Messenger.
            applier.applyGiftCard(checkout.id, giftCards, checkoutInput).toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Checkout>() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {

                }

                @Override
                public void onNext(Checkout checkout) {
                    if (checkout != null) {
                        // The new checkout is stored before anything is notified, so a receiver
                        // that reads SDKUtility on success sees the updated state.
                        utility.setCheckoutNew(checkout);
                        if (checkout.appliedGiftCards != null) {
                            int size = checkout.appliedGiftCards.size();
                            // If the count did not grow, nothing is tracked but success is still
                            // reported.
                            if (size > oldSize) {
                                trackGiftCard(checkout.appliedGiftCards.get(oldSize));
                            }
                        }
                        notifySuccess(checkout);
                    } else {
                        // A null checkout in onNext is reported as a failure with no message.
                        sendError(null);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    sendError(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });

        } else {
            sendError(null);
        }
    }
    /**
     * The Messenger reply carries TAG tag_apply, the code and REQUEST_STATUS true. The listener
     * receives only the code. Exceptions, including those from Messenger.send, are handed to
     * ErrorReportTask.
     */
    private void notifySuccess(Checkout checkout){
        try {
            if (callback==null) {
                Message msg = Message.obtain(null, messageWhat);
                Bundle bundle = new Bundle();
                bundle.putString("TAG", context.getString(R.string.tag_apply));
                bundle.putString(context.getString(R.string.tag_code), tagCode);
                bundle.putBoolean("REQUEST_STATUS", true);
                msg.setData(bundle);
                messenger.send(msg);
            }else {
                callback.onSuccess(tagCode);
            }
        }catch (Exception e){
            ErrorReportTask task = new ErrorReportTask(context,e, AppConfig.clientInfo.getApp_id(),"",DiscountCodeApplier2.class.getSimpleName());
        }
    }

    /**
     * Sends one analytics event for the applied card: the masked code, the amount used and the
     * remaining balance as strings, plus feature and action tags. Exceptions are caught here, so
     * notifySuccess still runs after this call.
     */
    private void trackGiftCard(Checkout.AppliedGiftCard card) {
        try {
            PlobalFunctions plobalFunctions = PlobalFunctions.getInstance(context.getApplicationContext());
            HashMap<String, Object> clevertapMap = new HashMap<>();
            // The code is masked as four asterisks plus the card's last characters, so "ab12"
            // becomes "****ab12".
            clevertapMap.put(context.getString(R.string.tag_analytics_macro_gift_card_code), "****" + card.lastCharacters);
            clevertapMap.put(context.getString(R.string.tag_analytics_macro_amount_used), String.valueOf(card.amountUsed));
            clevertapMap.put(context.getString(R.string.tag_analytics_macro_balance), String.valueOf(card.balance));
            clevertapMap.put(context.getString(R.string.tag_analytics_macro_action), context.getString(R.string.tag_clever_tap_favourite_added));
            JSONObject firebaseData = new JSONObject();
            firebaseData.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_payment));
            firebaseData.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.action_gift_card));
            plobalFunctions.sendAnalytics(clevertapMap, firebaseData);
        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", DiscountCodeApplier2.class.getSimpleName());
        }
    }


    /**
     * A message equal to the graph_ql_http_fail string, ignoring case, is replaced with the
     * check_internet text when the device is offline, or the unexpected_error text when it is
     * online. Other messages, including null, pass through unchanged.
     */
    private void sendError(String message) {
        try {
            if (message != null && message.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                if (!ConnectivityChecker.getInstance(context).isOnline())
                    message = context.getString(R.string.check_internet);
                else
                    message = context.getResources().getString(R.string.unexpected_error);
            }
            TextUtils.isEmpty(message);
            if (callback == null) {
                // The failure reply carries the message, the code, TAG tag_apply and
                // REQUEST_STATUS false, mirroring the success reply.
                Message msg = Message.obtain(null, messageWhat);
                Bundle bundle = new Bundle();
                bundle.putString(context.getString(R.string.tag_error_message), message);
                bundle.putString(context.getString(R.string.tag_code), tagCode);
                bundle.putString("TAG", context.getString(R.string.tag_apply));
                bundle.putBoolean("REQUEST_STATUS", false);
                msg.setData(bundle);
                messenger.send(msg);
            } else {
                // The listener receives only the message string, which can be null.
                callback.onFailure(message);
            }
        } catch (Exception e) {
            ErrorReportTask task = new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", DiscountCodeApplier2.class.getSimpleName());
        }
    }
}
