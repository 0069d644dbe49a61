/*
 * Pays for the stored checkout with a Google Pay tokenized payment. startGooglePay copies the
 * checkout's shipping address into a MailingAddressInput and picks the currency from the app
 * configuration. It builds the amount and TokenizedPaymentInputV3, then sends them through
 * ProductFetcher with a CheckoutResponseCallback2. The callback and DelayedCheckoutSuccess read
 * this object's package-private what, messenger, context and sdkUtility to report success. Every
 * failure path ends in handleError, which sends a REQUEST_STATUS false message tagged with the add
 * string.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.query.ShopConfigA;
import ecommerce.plobalapps.shopify.query.ShopConfigB;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.fetch.ProductFetcher;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;

import java.util.Calendar;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.network.ConnectivityChecker;

public class GooglePayCheckout {
    Messenger messenger = null;
    Context context = null;
    int what;
    SDKUtility sdkUtility;
    private String tag;

    public GooglePayCheckout(int what, Messenger messenger, Context context, Bundle extras) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        sdkUtility = SDKUtility.getInstance(this.context);
        // The extras must be non-null, or construction throws.
        tag = extras.getString("TAG");
    }

    public void startGooglePay() {
        try {
            // A missing checkout or shipping address throws here. The catch below reports the
            // exception and sends a failure through handleError(null).
            Checkout checkout = sdkUtility.getCheckoutNew();
            Checkout.Address2 shipping = checkout.shippingAddress;

            com.shopify.buy3.Storefront.MailingAddressInput resAddress = new com.shopify.buy3.Storefront.MailingAddressInput();
            resAddress.setAddress1(shipping.address1);
            resAddress.setAddress2(shipping.address2);
            resAddress.setCity(shipping.city);
            resAddress.setCompany(shipping.company);
            resAddress.setCountry(shipping.country);
            resAddress.setFirstName(shipping.firstName);
            resAddress.setLastName(shipping.lastName);
            resAddress.setPhone(shipping.mobile);
            resAddress.setProvince(shipping.state);
            resAddress.setZip(shipping.pincode);


            // Date.toString of the current time has one-second resolution, so two calls within the
            // same second produce the same string. The same value goes both into the payment input
            // and to fetchProduct.
            Calendar c = Calendar.getInstance();
            String formattedDate = c.getTime().toString();

            // Defaults to INR. The scan compares each enum constant's name with the configured
            // code, so "USD" selects CurrencyCode.USD. A null or unknown code keeps INR.
            com.shopify.buy3.Storefront.CurrencyCode currency = com.shopify.buy3.Storefront.CurrencyCode.INR;
            String appCurrency = AppConfig.clientInfo.getCurrency();
            for (com.shopify.buy3.Storefront.CurrencyCode curr : com.shopify.buy3.Storefront.CurrencyCode.values()) {
                if (curr.toString().equals(appCurrency)) {
                    currency = curr;
                    break;
                }
            }

            // The amount is the string form of the checkout's total price.
            com.shopify.buy3.Storefront.MoneyInput price = new com.shopify.buy3.Storefront.MoneyInput(checkout.totalPrice.toString(), currency);

            com.shopify.buy3.Storefront.TokenizedPaymentInputV3 payment = new com.shopify.buy3.Storefront.TokenizedPaymentInputV3(price, formattedDate, resAddress, "google_pay", com.shopify.buy3.Storefront.PaymentTokenType.GOOGLE_PAY);
            payment.setIdentifier(AppConfig.clientInfo.getAndroid_pay_key());

            com.shopify.buy3.Storefront.CheckoutQueryDefinition cartApi = new ShopConfigA();

            // Same query choice as GiftCardRemover: ShopConfigB is used for a checkout without
            // custom attributes.
            if (checkout.customAttributes == null) {
                cartApi = new ShopConfigB();
            }

            ProductFetcher productFetcher = new ProductFetcher(MainHandlerProvider.create(), SDKUtility.graphClient());
            productFetcher.fetchProduct(new com.shopify.graphql.support.ID(checkout.id), formattedDate, payment, cartApi, new CheckoutResponseCallback2(this));
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", GooglePayCheckout.class.getSimpleName());
            handleError(null);
        }
    }

    /**
     * Always sends a REQUEST_STATUS false message under the what code, tagged with the add string.
     * The error text is check_internet when err equals graph_ql_http_fail or the device is
     * offline, so being offline overrides any message. Otherwise an empty err becomes
     * unexpected_error. For example, "Card declined" sent while offline is shown as
     * check_internet.
     */
    final void handleError(String err) {
        try {
            Message message = Message.obtain(null, what);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            bundle.putString("TAG", context.getString(R.string.add));

            ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(context);
            if ((err != null && err.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail)))||!connectivityChecker.isOnline()) {
                err = context.getString(R.string.check_internet);
            }
            if (TextUtils.isEmpty(err)) {
                err = context.getResources().getString(R.string.unexpected_error);
            }
            bundle.putString(context.getString(R.string.tag_error_message), err);
            message.setData(bundle);
            messenger.send(message);
        }catch(Exception e){
            new ErrorReportTask(context,e,AppConfig.clientInfo.getApp_id(),"",GooglePayCheckout.class.getSimpleName());
        }
    }
}
