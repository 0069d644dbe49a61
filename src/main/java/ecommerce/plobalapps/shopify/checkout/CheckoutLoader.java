/*
 * Starts a checkout email update for the stored access token and hands the result to a
 * CheckoutObserver. The observer reads back this loader's callback, context and title to choose
 * between success, error or a delayed retry. The request runs on a new thread, and results are
 * delivered on the Android main thread.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;

import ecommerce.plobalapps.shopify.checkout2.CheckoutEmailUpdater;
import ecommerce.plobalapps.shopify.query.CustomerConfig;
import ecommerce.plobalapps.shopify.common.SDKUtility;

import privaza.android.baselib.listener.ResponseListener;

public class CheckoutLoader {
    private String accessToken;
    Context context;
    ResponseListener callback;
    private SDKUtility sdkUtility;
    String title = "";

    public CheckoutLoader(Context context, String accessToken, String title, ResponseListener callback) {
        this.accessToken = accessToken;
        this.context = context;
        this.callback = callback;
        this.sdkUtility = SDKUtility.getInstance(context);
        this.title = title;
    }

    public void load() {

        SDKUtility sdk = sdkUtility;
        com.shopify.buy3.GraphClient clientInstance = SDKUtility.getNoCacheGraphClient();

        CheckoutEmailUpdater checkoutFactory = new CheckoutEmailUpdater(clientInstance);
        CustomerConfig config = new CustomerConfig();

        // Results are observed on the main thread, which has a looper, so CheckoutObserver can
        // create a plain Handler and call the listener directly.
        checkoutFactory.updateEmail(accessToken, config)
                .toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CheckoutObserver(this));

    }
}
