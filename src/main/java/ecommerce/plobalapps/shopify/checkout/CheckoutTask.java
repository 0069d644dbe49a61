/*
 * Creates a checkout for the current cart and reports the outcome to a caller through a Messenger.
 * checkout takes an email and an optional shipping address from the signed-in customer, or falls
 * back to the supplied email. It builds the checkout on a new thread and hands it to
 * CheckoutObserver2 on the main thread. The observer calls back into sendSuccess or sendError.
 * Both reply with a Message carrying the constructor's what code and a REQUEST_STATUS flag, and
 * sendError also adds a readable message.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront.MailingAddressInput;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.plobalapps.shopify.query.ShopConfigC;
import ecommerce.plobalapps.shopify.checkout2.CheckoutCreator;
import ecommerce.plobalapps.shopify.common.SDKUtility;

import java.util.ArrayList;
import java.util.HashMap;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.IntegrationsModel;

public class CheckoutTask {
    SDKUtility sdkUtility;
    private Messenger replyTo = null;
    private Context context = null;
    /**
     * Message code echoed in both success and error replies, so the receiver can match a reply to
     * its request.
     */
    private int what;
    private privaza.android.baselib.analytics.AppFunctions pincodeResolver;
    private java.util.ArrayList<IntegrationsModel> integrations;
    private java.util.HashMap<String, String> extras;
    /**
     * Used only when there is no customer or the customer's email is empty.
     */
    private String fallbackEmail;

    public CheckoutTask(int what, Messenger messenger, Context context, ArrayList<IntegrationsModel> integrations, HashMap<String, String> extras, String fallbackEmail) {
        this.what = what;
        this.replyTo = messenger;
        this.context = context;
        this.integrations = integrations;
        this.extras = extras;
        this.fallbackEmail = fallbackEmail;
        this.sdkUtility = SDKUtility.getInstance(this.context);
        this.pincodeResolver = privaza.android.baselib.analytics.AppFunctions.getInstance(context);
    }

    /**
     * Returns at once; the outcome arrives later through CheckoutObserver2, never as a return
     * value.
     */
    public void checkout() {
        String email = "";
        MailingAddressInput shippingAddress = null;
        // Any exception while reading the customer is swallowed, leaving email empty and the
        // address null, and the checkout is still created.
        try {
            if (!(SDKUtility.getCustomer() == null || TextUtils.isEmpty(SDKUtility.getCustomer().email))) {
                email = SDKUtility.getCustomer().email;
                // A shipping address is taken only from the default address, and only when that
                // customer also has a non-empty email.
                if (SDKUtility.getCustomer().defaultAddress != null) {
                    shippingAddress = toShopifyAddress(SDKUtility.getCustomer().defaultAddress);
                }
            }
        } catch (Exception e) {
        }
        // If both the customer email and fallbackEmail are empty, email stays empty and is still
        // passed to createCheckout.
        if (TextUtils.isEmpty(email) && !TextUtils.isEmpty(this.fallbackEmail)) {
            email = this.fallbackEmail;
        }
        GraphClient graphclient = SDKUtility.getNoCacheGraphClient();
        // The line items come from the shared static SDKUtility.CartLineItemList, so the cart must
        // be filled before this call. The network work runs on a new thread and the observer runs
        // on the Android main thread.
        new CheckoutCreator(graphclient).createCheckout(new ShopConfigC(), SDKUtility.CartLineItemList, shippingAddress, email, this.integrations, this.extras).toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CheckoutObserver2(this));
    }

    /**
     * The reply carries only REQUEST_STATUS true; the checkout passed in is not added to the
     * bundle, and it was already stored by CheckoutObserver2 through setCheckoutNew.
     */
    void sendSuccess(Checkout checkout) {
        try {
            Message msg = Message.obtain(null, this.what);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            msg.setData(bundle);
            this.replyTo.send(msg);
        } catch (Exception e) {
            // A failed send, such as a null replyTo or a receiver whose process has died, is
            // passed to ErrorReportTask instead of being thrown.
            new ErrorReportTask(this.context, e, AppConfig.clientInfo.getApp_id(), "", CheckoutTask.class.getSimpleName()).execute(new String[0]);
        }
    }

    void sendError(String error) {
        try {
            AnalyticsLogger.log("appdebug", "Failed to checkout");
            Message msg = Message.obtain(null, this.what);
            Bundle bundle = new Bundle();
            try {
                // For a null error, error.length() throws, and the catch below supplies the
                // default text. As a result, null and empty both end up as the unexpected-error
                // string.
                if (TextUtils.isEmpty(error) && error.length() <= 0) {
                    error = this.context.getResources().getString(R.string.unexpected_error);
                }
            } catch (Exception e) {
                error = this.context.getResources().getString(R.string.unexpected_error);
            }
            if (TextUtils.isEmpty(error)) {
                error = this.context.getResources().getString(R.string.unexpected_error);
            }
            // The message key is itself a string resource, so the receiver must read the text with
            // that same resource.
            bundle.putString(this.context.getString(R.string.message), error);
            bundle.putBoolean("REQUEST_STATUS", false);
            msg.setData(bundle);
            this.replyTo.send(msg);
        } catch (Exception e2) {
            new ErrorReportTask(this.context, e2, AppConfig.clientInfo.getApp_id(), "", CheckoutTask.class.getSimpleName()).execute(new String[0]);
        }
    }

    /**
     * Copies the app address into a Storefront input field by field: the mobile number becomes the
     * phone and the state becomes the province.
     */
    private MailingAddressInput toShopifyAddress(AddressModel addressModel) {
        MailingAddressInput shopifyAddress = new MailingAddressInput();
        shopifyAddress.setAddress1(addressModel.getAddress1());
        shopifyAddress.setAddress2(addressModel.getAddress2());
        shopifyAddress.setCity(addressModel.getCity());
        shopifyAddress.setCompany(addressModel.getCompany());
        shopifyAddress.setCountry(addressModel.getCountry());
        shopifyAddress.setFirstName(addressModel.getFirst_name());
        shopifyAddress.setLastName(addressModel.getLast_name());
        shopifyAddress.setPhone(addressModel.getMobile());
        shopifyAddress.setProvince(addressModel.getState());
        // The pincode passes through convertArabicDigitsToLatin before it is set as the zip.
        shopifyAddress.setZip(pincodeResolver.convertArabicDigitsToLatin(addressModel.getPincode()));
        return shopifyAddress;
    }
}
