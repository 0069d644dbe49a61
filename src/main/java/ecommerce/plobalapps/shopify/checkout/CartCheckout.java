/*
 * Pays for the current checkout with a credit card and reports the outcome. placeOrder turns the
 * card JSON from the constructor's bundle into a CreditCard and vaults it. The returned token goes
 * to startCheckout, which either submits at once or first updates the checkout's address through
 * an RxJava call whose observer receives this object. submitCart builds the address, amount and
 * payment input and hands them to ConfigFetcher with a CheckoutConfigListener. Every failure path
 * in placeOrder and submitCart ends in reportError, which answers through the ResponseListener
 * when one was given, or else through a Message sent to replyMessenger.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.query.ShopConfigA;
import ecommerce.plobalapps.shopify.query.ShopConfigB;
import ecommerce.plobalapps.shopify.fetch.ConfigFetcher;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.checkout2.CheckoutAddressUpdater;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.network.ConnectivityChecker;

import java.util.Calendar;

public class CartCheckout {
    /**
     * Destination for result Messages; reportError uses it only when listener is null.
     */
    Messenger replyMessenger = null;
    Context context = null;
    private String modelJson;
    /**
     * The what code placed on every reply Message.
     */
    int messageWhat;
    int pendingCount = 0;
    /**
     * Billing address for the card payment; when the constructor receives null, submitCart fills
     * it from the checkout's shipping address on first use.
     */
    private Checkout.Address2 checkoutCallback;
    SDKUtility sdkUtility;
    /**
     * When non-null, results go to this listener and replyMessenger is not used.
     */
    ResponseListener listener;


    public CartCheckout(int messageWhat, Messenger replyMessenger, Context context, Bundle data, Checkout.Address2 checkoutCallback, ResponseListener listener) {
        this.messageWhat = messageWhat;
        this.replyMessenger = replyMessenger;
        this.context = context;
        this.sdkUtility = SDKUtility.getInstance(this.context);
        // The card details arrive as a JSON string under the tag_model_json key and are parsed
        // only later, in placeOrder.
        modelJson = data.getString(this.context.getString(R.string.tag_model_json));
        this.listener = listener;
        this.checkoutCallback = checkoutCallback;
    }


    /**
     * Normalises the message before delivering it. The checkout_completed_error text counts as
     * success, so REQUEST_STATUS is true or listener.onSuccess is called. Otherwise the
     * HTTP-failure text or an offline device become the check_internet message, and a null or
     * empty message becomes unexpected_error; for example reportError(null) while online yields
     * the unexpected_error text.
     */
    final void reportError(String string) {
        boolean requestStatus = false;
        try {
            if (context.getString(R.string.checkout_completed_error).equals(string)) {
                requestStatus = true;
            } else {
                ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(context);
                if (context.getString(R.string.graph_ql_http_fail).equalsIgnoreCase(string) || !connectivityChecker.isOnline()) {
                    string = context.getString(R.string.check_internet);
                }
                if (TextUtils.isEmpty(string)) {
                    string = context.getResources().getString(R.string.unexpected_error);
                }
            }
            // Messenger path: the Bundle carries the message, the status flag and the add string
            // under TAG.
            if (listener == null) {
                Message msg = Message.obtain(null, messageWhat);
                Bundle data = new Bundle();
                data.putString(context.getString(R.string.tag_error_message), string);
                data.putBoolean("REQUEST_STATUS", requestStatus);
                data.putString("TAG", context.getString(R.string.add));
                msg.setData(data);
                replyMessenger.send(msg);
            } else {
                if (requestStatus) {
                    listener.onSuccess("");
                } else {
                    listener.onError(string);
                }
            }
        } catch (Exception e) {
        }
    }

    public void placeOrder() {
        try {
            // Gson maps the stored card JSON straight onto the SDK's CreditCard type, so its field
            // names must match that class.
            com.shopify.buy3.CreditCard cart = new Gson().fromJson(modelJson, com.shopify.buy3.CreditCard.class);
            new com.shopify.buy3.CardClient().vault(cart, sdkUtility.getShop().d)
                    .enqueue(MainHandlerProvider.create().getHandler(), response -> {
                        // A vault result that is not Success is handled as Failure; a Success with
                        // an empty token is reported as an invalid cart.
                        if (response instanceof com.shopify.buy3.CardVaultResult.Success) {
                            String id = ((com.shopify.buy3.CardVaultResult.Success) response).getToken();
                            if (!TextUtils.isEmpty(id)) {
                                startCheckout(id);
                            } else {
                                CartCheckout.this.reportError("Cart is Invalid");
                            }
                        } else {
                            Throwable th = ((com.shopify.buy3.CardVaultResult.Failure) response).getException();
                            CartCheckout.this.reportError(th.getMessage());
                        }
                        return kotlin.Unit.INSTANCE;
                    });
        } catch (Exception e) {
            // A null message makes reportError send the check_internet or unexpected_error text.
            reportError(null);
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CartCheckout.class.getSimpleName()).execute();
        }
    }

    /**
     * Submits directly when the checkout is already created; otherwise the address update runs on
     * the io scheduler, its result is observed on the main thread, and CheckoutRetryObserver
     * receives this object, the token and the checkout.
     */
    final void startCheckout(String id) {
        Checkout checkout = sdkUtility.getCheckoutNew();
        if (checkout.isCreated) {
            submitCart(id, checkout);
        } else {
            new CheckoutAddressUpdater(SDKUtility.getNoCacheGraphClient()).updateAddress(checkout.checkoutId, new ShopConfigA()).toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CheckoutRetryObserver(this, id, checkout));
        }
    }

    /**
     * Handler() binds to the calling thread's Looper, so this must run on a thread that has one;
     * SuccessNotifier gets this object and runs after 1000 ms.
     */
    final void scheduleRetry() {
        new Handler().postDelayed(new SuccessNotifier(this), 1000);
    }

    /**
     * Builds a CreditCardPaymentInputV2 from the billing address, the checkout's paymentDue and
     * the vault token id, then starts ConfigFetcher, whose CheckoutConfigListener receives this
     * object for the outcome.
     */
    final void submitCart(String id, Checkout checkout) {
        try {
            if (checkoutCallback == null) {
                checkoutCallback = checkout.shippingAddress;
            }
            com.shopify.buy3.Storefront.MailingAddressInput addressInput = new com.shopify.buy3.Storefront.MailingAddressInput();
            addressInput.setFirstName(checkoutCallback.firstName);
            addressInput.setLastName(checkoutCallback.lastName);
            addressInput.setPhone(checkoutCallback.phone);
            addressInput.setAddress1(checkoutCallback.address1);
            addressInput.setAddress2(checkoutCallback.address2);
            addressInput.setCity(checkoutCallback.city);
            addressInput.setProvince(checkoutCallback.province);
            addressInput.setCountry(checkoutCallback.country);
            addressInput.setZip(checkoutCallback.zip);
            addressInput.setCompany(checkoutCallback.company);
            // The current time as text is the payment's idempotency key and is also passed to
            // fetchConfig.
            String date = Calendar.getInstance().getTime().toString();
            // Uses the CurrencyCode whose name equals the app's configured currency, falling back
            // to INR when none matches; for example a configured USD selects CurrencyCode.USD.
            com.shopify.buy3.Storefront.CurrencyCode curr = com.shopify.buy3.Storefront.CurrencyCode.INR;
            for (com.shopify.buy3.Storefront.CurrencyCode obj : com.shopify.buy3.Storefront.CurrencyCode.values()) {
                if (obj.toString().equals(AppConfig.clientInfo.getCurrency())) {
                    curr = obj;
                    break;
                }
            }
            com.shopify.buy3.Storefront.MoneyInput jsonObject = new com.shopify.buy3.Storefront.MoneyInput(checkout.paymentDue.toString(), curr);
            com.shopify.buy3.Storefront.CreditCardPaymentInputV2 wa = new com.shopify.buy3.Storefront.CreditCardPaymentInputV2(jsonObject, date, addressInput, id);
            com.shopify.buy3.Storefront.CheckoutQueryDefinition configMutation = new ShopConfigA();
            // A checkout without paymentConfig uses the ShopConfigB query definition instead of
            // ShopConfigA.
            if (checkout.paymentConfig == null) {
                configMutation = new ShopConfigB();
            }
            new ConfigFetcher(MainHandlerProvider.create(), SDKUtility.graphClient()).fetchConfig(new com.shopify.graphql.support.ID(checkout.checkoutId), date, wa, configMutation, new CheckoutConfigListener(this));
        } catch (Exception e) {
            reportError(null);
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CartCheckout.class.getSimpleName());
        }
    }

}
