/*
 * Builds a new checkout from SDKUtility's cart line items with the given shipping address, email,
 * integrations and attributes. updateShippingAddress clears the stored local discount and calls
 * CheckoutCreator through a no-cache graph client on a new thread. It observes the reply on the
 * main thread with ShippingRateObserver when the email argument is the login marker and with
 * ShippingRateRetryObserver otherwise. handleCheckoutSuccess either applies a configured code
 * through DiscountCodeApplier before reporting or reports straight away. handleCheckoutFailure
 * maps errors to user-facing text. Results go to the listener when present, otherwise to the
 * Messenger under the what code.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.checkout2.CheckoutCreator;
import ecommerce.plobalapps.shopify.query.ShopConfigA;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.plobalapps.shopify.common.SDKUtility;

import java.util.ArrayList;
import java.util.HashMap;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.network.ConnectivityChecker;

public class ShippingCheckoutUpdater {
    Messenger messenger = null;
    Context context = null;
    int what;
    SDKUtility sdkUtility;
    /**
     * Set to ShopConfigA in the constructor and not reassigned anywhere here.
     */
    com.shopify.buy3.Storefront.CheckoutQueryDefinition cartApi;
    privaza.android.baselib.listener.ResponseListener listener;
    private AddressModel shippingAddress;
    private String customerEmail;
    private ArrayList<IntegrationsModel> integrations;
    /**
     * Used here only to convert the pincode before it becomes the zip.
     */
    private privaza.android.baselib.analytics.AppFunctions pincodeResolver;
    private HashMap<String, String> attributes;

    public ShippingCheckoutUpdater(int what, Messenger messenger, Context context, AddressModel shippingAddress, String customerEmail, ArrayList<IntegrationsModel> integrations, HashMap<String, String> attributes, privaza.android.baselib.listener.ResponseListener listener) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        this.shippingAddress = shippingAddress;
        this.customerEmail = customerEmail;
        this.integrations = integrations;
        this.listener = listener;
        this.attributes = attributes;
        sdkUtility = SDKUtility.getInstance(this.context);
        cartApi = new ShopConfigA();
        pincodeResolver = privaza.android.baselib.analytics.AppFunctions.getInstance(context);
    }

    public void updateShippingAddress() {
        // The new checkout starts with no stored local discount, whichever branch runs.
        sdkUtility.setLocalDiscount(null);
        CheckoutCreator checkoutCreator;
        com.shopify.buy3.GraphClient shopifyGraphClient;
        // customerEmail must be non-null. When it equals the login string, ignoring case, the
        // signed-in customer's email is used, or "" if that is empty. Otherwise customerEmail
        // itself is sent as the email.
        if (customerEmail.equalsIgnoreCase(context.getString(R.string.login))) {
            String email = (!TextUtils.isEmpty(SDKUtility.getCustomer().b)) ? SDKUtility.getCustomer().b : "";
            shopifyGraphClient = SDKUtility.getNoCacheGraphClient();
            checkoutCreator = new CheckoutCreator(shopifyGraphClient);
            checkoutCreator.createCheckout(cartApi, SDKUtility.CartLineItemList, buildAddressInput(), email, integrations, attributes).toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ShippingRateObserver(this));
        } else {
            shopifyGraphClient = SDKUtility.getNoCacheGraphClient();
            checkoutCreator = new CheckoutCreator(shopifyGraphClient);
            checkoutCreator.createCheckout(cartApi, SDKUtility.CartLineItemList, buildAddressInput(), customerEmail, integrations, attributes).toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ShippingRateRetryObserver(this));
        }

    }


    /**
     * Copies the shipping address field by field into the Storefront input. Only the pincode is
     * transformed, through convertArabicDigitsToLatin, before becoming the zip.
     */
    private com.shopify.buy3.Storefront.MailingAddressInput buildAddressInput() {
        com.shopify.buy3.Storefront.MailingAddressInput address = new com.shopify.buy3.Storefront.MailingAddressInput();
        address.setAddress1(shippingAddress.getAddress1());
        address.setAddress2(shippingAddress.getAddress2());
        address.setCity(shippingAddress.getCity());
        address.setCompany(shippingAddress.getCompany());
        address.setCountry(shippingAddress.getCountry());
        address.setFirstName(shippingAddress.getFirst_name());
        address.setLastName(shippingAddress.getLast_name());
        address.setPhone(shippingAddress.getMobile());
        address.setProvince(shippingAddress.getState());
        address.setZip(pincodeResolver.convertArabicDigitsToLatin(shippingAddress.getPincode()));
        return address;
    }

    /**
     * Reports a created checkout. Any exception is passed to ErrorReportTask and not rethrown.
     */
    void handleCheckoutSuccess(Checkout checkout) {
        try{
            // A configured code is applied to the new checkout before success is reported.
            if (!TextUtils.isEmpty(AppConfig.appName)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("TAG", context.getString(R.string.tag_apply));
                bundle.putString(context.getString(R.string.tag_code), AppConfig.appName);
                // The what code -1 and the null Messenger mean the applier's outcome reaches only
                // the CheckoutResultCallback, which holds this updater and the new checkout.
                DiscountCodeApplier discountCodeApplier = new DiscountCodeApplier(-1, null, context.getApplicationContext(), bundle, new CheckoutResultCallback(ShippingCheckoutUpdater.this, checkout));
                discountCodeApplier.loadCheckout();
            } else {
                if (listener == null) {
                    Message message = Message.obtain(null, what);
                    Bundle bundle = new Bundle();
                    // The shipping_charge_req flag is added only for a non-null checkout that
                    // requires shipping; otherwise the key is absent.
                    if(checkout!=null && checkout.requiresShipping) {
                        bundle.putBoolean(context.getString(R.string.shipping_charge_req), true);
                    }
                    bundle.putBoolean("REQUEST_STATUS", true);
                    message.setData(bundle);
                    messenger.send(message);
                } else {
                    // The listener gets an empty string on success.
                    listener.onSuccess("");
                }
            }
        }catch(Exception e){
            new ErrorReportTask(context, e,AppConfig.clientInfo.getApp_id(), "",ShippingCheckoutUpdater.class.getSimpleName()).execute();
        }
    }

    /**
     * Maps err to a user-facing message. graph_ql_http_fail becomes check_internet when offline
     * and unexpected_error when online, and an empty err becomes cart_validate_fail_message. A
     * null err throws at the comparison and the inner catch sets unexpected_error. For example,
     * null gives unexpected_error, while "" gives cart_validate_fail_message.
     */
    void handleCheckoutFailure(String err) {
        try {
            AnalyticsLogger.log("appdebug", "Failed to checkout");
            try {
                if (err.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                    ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(context);
                    if (!connectivityChecker.isOnline()) {
                        err = context.getString(R.string.check_internet);
                    } else {
                        err = context.getResources().getString(R.string.unexpected_error);
                    }
                }
                if (TextUtils.isEmpty(err)) {
                    err = context.getString(R.string.cart_validate_fail_message);
                }

            } catch (Exception e) {
                err = context.getResources().getString(R.string.unexpected_error);
            }
            // A last guard in case the resource lookups above produced empty text.
            if (TextUtils.isEmpty(err)) {
                err = context.getResources().getString(R.string.unexpected_error);
            }
            if (listener == null) {
                Message message = Message.obtain(null, what);
                Bundle bundle = new Bundle();
                bundle.putString(context.getString(R.string.message), err);
                bundle.putBoolean("REQUEST_STATUS", false);
                // TAG carries the customerEmail value passed to the constructor, which may be the
                // login marker string.
                bundle.putString("TAG", customerEmail);
                message.setData(bundle);
                messenger.send(message);
            } else {
                listener.onFailure(err);
            }
        }catch(Exception e){
            new ErrorReportTask(context, e,AppConfig.clientInfo.getApp_id(), "",ShippingCheckoutUpdater.class.getSimpleName()).execute();
        }

    }

}
