/*
 * Keeps process-wide storefront session state and builds the GraphQL clients used to reach the
 * shop. getInstance must be called first, because it stores the application context in the static
 * myContext that the client builders and getOrderDetailsFromCheckOut all read. initializeBuyClient
 * restores the saved customer token and customer from SharedPreferences, then sets the static
 * graphClient to either a cache-first client or the lazily built no-cache client, depending on a
 * Utility flag. Checkout, discount and shop live on the singleton instance, while customer, token
 * and clients are static. getOrderDetailsFromCheckOut turns the stored checkout and discount into
 * a Bundle of summary rows.
 */
package ecommerce.plobalapps.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.HttpCachePolicy;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.plobalapps.shopify.support.response.Customer;
import ecommerce.plobalapps.shopify.support.response.AppliedDiscount;
import ecommerce.plobalapps.shopify.support.response.Shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.OrderDetailsItemModel;

public class SDKUtility {

    public static final int ERROR_TYPE_SOLD_OUT = -1000;
    public static final int ERROR_TYPE_DEFAULT = -4000;
    private static GraphClient graphClient;
    private static SDKUtility instance = null;
    /**
     * Starts null, and nothing in this class assigns it, so callers own its contents.
     */
    public static List<Checkout.LineItem> CartLineItemList;
    private static Context myContext;
    private static Customer customer;
    private static Customer.CustomerAccessToken customerAccessToken;
    private static GraphClient noCacheGraphClient;
    private Shop shop;
    private Checkout checkoutNew;
    private AppliedDiscount localDiscount;

    private SDKUtility() {
    }

    public static Customer getCustomer() {
        return customer;
    }

    public static Customer.CustomerAccessToken getCustomerAccessToken() {
        return customerAccessToken;
    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument. Keeping the application context rather than the passed one stops a static field
     * from holding an Activity.
     */
    public static SDKUtility getInstance(Context context) {
        if (instance == null) {
            myContext = context.getApplicationContext();
            instance = new SDKUtility();
        }
        return instance;
    }

    /**
     * Builds the client only while the field is null and then returns the same one each time. Any
     * exception during the build is swallowed, leaving null so the next call tries again. It gets
     * a 10 MiB (10 * 1024 * 1024 = 10,485,760 bytes) HTTP cache but no default cache policy,
     * unlike the cached client in initializeBuyClient.
     */
    public static GraphClient getNoCacheGraphClient() {
        try {
            if (noCacheGraphClient == null) {
                OkHttpClient httpClient = okHttpClient();
                Utility preference = Utility.getInstance(myContext);
                String shopUrl = preference.getShop_url();
                noCacheGraphClient = GraphClient.Companion.build(myContext, shopUrl, preference.get_Sdk_api_key(), (clientBuilder -> {
                    clientBuilder.setHttpClient(httpClient);
                    clientBuilder.httpCache(myContext.getCacheDir(), (cacheBuilder -> {
                        cacheBuilder.setCacheMaxSizeBytes(10 * 1024 * 1024);

                        return kotlin.Unit.INSTANCE;
                    }));
                    return kotlin.Unit.INSTANCE;
                }));
            }
        } catch (Exception ignored) {
        }
        return noCacheGraphClient;
    }

    /**
     * Returns whatever initializeBuyClient last stored; null before that call or if the build
     * failed.
     */
    public static GraphClient graphClient() {
        return graphClient;
    }

    private static OkHttpClient okHttpClient() throws Exception {
        // Default client with the platform's certificate and hostname verification
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        return builder.build();
    }

    public static void setCustomer(Customer customer) {
        SDKUtility.customer = customer;
    }

    public static void setCustomerAccessToken(Customer.CustomerAccessToken customerAccessToken) {
        SDKUtility.customerAccessToken = customerAccessToken;
    }

    public void clearCheckOut() {
        checkoutNew = null;
    }

    /**
     * Clears only the static fields, not the SharedPreferences copies, so a later
     * initializeBuyClient restores the saved token and customer again.
     */
    public void clearCustomer() {
        customer = null;
        customerAccessToken = null;
    }

    public Checkout getCheckoutNew() {
        return checkoutNew;
    }

    public AppliedDiscount getLocalDiscount() {
        return localDiscount;
    }

    /**
     * Returns an empty Bundle when no checkout is stored. If an exception is thrown it is reported
     * through ErrorReportTask, and the Bundle is returned with whatever was put into it before the
     * failure.
     */
    public Bundle getOrderDetailsFromCheckOut() {
        Bundle args = new Bundle();
        try {
            Checkout newcheckOut = getCheckoutNew();
            Gson gson = new Gson();
            if (newcheckOut != null) {
                AppliedDiscount discount = getLocalDiscount();
                ArrayList<OrderDetailsItemModel> arrayList = new ArrayList<>();

                if (newcheckOut.shippingAddress != null) {
                    String addressString = gson.toJson(newcheckOut.shippingAddress);
                    args.putString(myContext.getString(R.string.address_model), addressString);
                }

                float orderTotal = 0f;

                if (newcheckOut.totalPrice != null) {
                    OrderDetailsItemModel orderDetailsItemModel = new OrderDetailsItemModel();
                    orderDetailsItemModel.setName(myContext.getString(R.string.order_total));
                    // The total row starts from subtotalPrice, although its presence is gated on
                    // totalPrice. The discount value is parsed before isApplicable is checked, so
                    // a non-numeric value throws even when it would not apply; when applicable it
                    // is added, for example subtotal "40.00" and value "5" give 45.0.
                    orderTotal = Float.parseFloat(newcheckOut.subtotalPrice);

                    if (discount != null && !TextUtils.isEmpty(discount.code) && discount.enabled) {
                        float dis = Float.parseFloat(discount.value);
                        if (discount.isApplicable()) {
                            orderTotal += dis;
                        }
                    }

                    orderDetailsItemModel.setAmount(orderTotal);
                    orderDetailsItemModel.setIsAdd(true);
                    arrayList.add(orderDetailsItemModel);

                }

                // default rate
                float rateAmount = -1; // default , if not setup
                String id = myContext.getString(R.string.tag_shipping_rate);
                String title = myContext.getString(R.string.title_shipping_charge);

                if (newcheckOut.shippingRate != null) {
                    Checkout.ShippingRate shippingRate = newcheckOut.shippingRate;
                    if (shippingRate != null) {
                        // String.valueOf turns a null price into "null", which parseFloat rejects,
                        // ending the method through the catch.
                        rateAmount = Float.parseFloat(String.valueOf(shippingRate.price));
                    }

                    if (rateAmount > -1) {
                        OrderDetailsItemModel orderDetailsItemModel = new OrderDetailsItemModel();
                        orderDetailsItemModel.setId(id);
                        orderDetailsItemModel.setName(title);
                        orderDetailsItemModel.setAmount(rateAmount);
                        orderDetailsItemModel.setIsAdd(true);
                        arrayList.add(orderDetailsItemModel);
                    }
                }

                // Each gift card becomes a deduction row (isAdd false) whose name holds the whole
                // card as JSON, so readers must parse the name to get card details.
                if (newcheckOut.appliedGiftCards != null) {
                    List<Checkout.AppliedGiftCard> list = newcheckOut.appliedGiftCards;
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            Checkout.AppliedGiftCard giftCard = list.get(i);
                            if (giftCard != null) {
                                String json = gson.toJson(giftCard);
                                OrderDetailsItemModel orderDetailsItemModel = new OrderDetailsItemModel();
                                orderDetailsItemModel.setId(myContext.getString(R.string.tag_gift_card));
                                orderDetailsItemModel.setName(json);
                                orderDetailsItemModel.setIsAdd(false);
                                orderDetailsItemModel.setAmount(giftCard.amount.floatValue());
                                arrayList.add(orderDetailsItemModel);
                            }
                        }
                    }
                }

                // This row depends only on code and enabled, not on isApplicable, so a discount
                // can show as a row without having changed the order total above.
                if (discount != null && !TextUtils.isEmpty(discount.code) && discount.enabled) {
                    String discountJson = gson.toJson(discount);
                    OrderDetailsItemModel orderDetailsItemModel = new OrderDetailsItemModel();
                    orderDetailsItemModel.setId(myContext.getString(R.string.tag_discount_coupon));
                    orderDetailsItemModel.setName(discountJson);
                    orderDetailsItemModel.setIsAdd(false);
                    orderDetailsItemModel.setAmount(Float.parseFloat(discount.value));
                    arrayList.add(orderDetailsItemModel);
                }

                // Tax gets its own row only when it is positive and not already included in the
                // prices.
                if (newcheckOut.totalTax != null && Float.parseFloat(String.valueOf(newcheckOut.totalTax)) > 0) {
                    if (!newcheckOut.taxesIncluded) {
                        OrderDetailsItemModel orderDetailsItemModel = new OrderDetailsItemModel();
                        orderDetailsItemModel.setName(myContext.getString(R.string.tax_title));
                        orderDetailsItemModel.setAmount(Float.parseFloat(String.valueOf(newcheckOut.totalTax)));
                        orderDetailsItemModel.setIsAdd(true);
                        arrayList.add(orderDetailsItemModel);
                    }
                }

                // The same list is handed to SessionCache and to the Bundle.
                SessionCache.getInstance(myContext).setOrderDetails(arrayList);
                args.putParcelableArrayList(myContext.getString(R.string.cart_order_details), arrayList);

                if (newcheckOut.lineItems != null) {
                    List<Checkout.LineItem> lineItems = newcheckOut.lineItems;
                    args.putSerializable(myContext.getString(R.string.line_item_model), (Serializable) lineItems);

                    // Sums line quantities and stores them as text, for example items of 2 and 3
                    // give "5".
                    int quantity = 0;
                    for (int i = 0; i < lineItems.size(); i++) {
                        quantity += lineItems.get(i).quantity;
                    }
                    args.putString(myContext.getString(R.string.total_quantity), String.valueOf(quantity));
                }

                if (!TextUtils.isEmpty(newcheckOut.totalPriceText)) {
                    args.putString(myContext.getString(R.string.total_price), newcheckOut.totalPriceText);
                }

            }
        } catch (Exception e) {
            new ErrorReportTask(myContext, e, AppConfig.clientInfo.getApp_id(), "", SDKUtility.class.getSimpleName()).execute();
        }
        return args;
    }

    public Shop getShop() {
        return shop;
    }

    /**
     * The saved token and customer are restored only when a token JSON is stored, and only into
     * fields that are still null, so values set in memory win. With caching enabled, each call
     * builds a new cache-first client whose entries expire after 20 minutes and replaces the
     * previous one; otherwise the single no-cache client is reused. Exceptions are swallowed,
     * leaving graphClient as it was.
     */
    public void initializeBuyClient() {
        Utility preference = Utility.getInstance(myContext);
        String shopUrl = preference.getShop_url();
        String api_key = preference.getApp_api_key();

        SharedPreferences sharedPreferences = myContext.getSharedPreferences("user_new_basic_details", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String userTokenJson = sharedPreferences.getString("CUSTOMERNEWTOKEN", "");
        if (!TextUtils.isEmpty(userTokenJson)) {
            if (getCustomerAccessToken() == null) {
                Customer.CustomerAccessToken token = gson.fromJson(userTokenJson, Customer.CustomerAccessToken.class);
                setCustomerAccessToken(token);
            }
            if (getCustomer() == null) {
                String userJson = sharedPreferences.getString("CUSTOMERNEWOBJECT", "");
                if (!TextUtils.isEmpty(userJson)) {
                    Customer customer = gson.fromJson(userJson, Customer.class);
                    setCustomer(customer);
                }
            }
        }
        try {
            boolean enable_cache = preference.isSDKCacheEnable();
            if (enable_cache) {
                OkHttpClient httpClient = okHttpClient();
                graphClient = GraphClient.Companion.build(myContext, shopUrl, preference.get_Sdk_api_key(), (clientBuilder -> {
                    clientBuilder.setHttpClient(httpClient);
                    clientBuilder.httpCache(myContext.getCacheDir(), (cacheBuilder -> {
                        cacheBuilder.setCacheMaxSizeBytes(10 * 1024 * 1024);
                        cacheBuilder.setDefaultCachePolicy(HttpCachePolicy.Default.CACHE_FIRST.expireAfter(20, TimeUnit.MINUTES));
                        return kotlin.Unit.INSTANCE;
                    }));
                    return kotlin.Unit.INSTANCE;
                }));
            } else {
                graphClient = getNoCacheGraphClient();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Stored on the singleton and read by getOrderDetailsFromCheckOut; clearCheckOut resets it to
     * null.
     */
    public void setCheckoutNew(Checkout checkoutNew) {
        this.checkoutNew = checkoutNew;
    }

    /**
     * Read twice by getOrderDetailsFromCheckOut, once for the total row and once for the discount
     * row.
     */
    public void setLocalDiscount(AppliedDiscount localDiscount) {
        this.localDiscount = localDiscount;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

}
