/*
 * Starts a checkout token fetch for the given query through CheckoutTokenFetcher. It uses a
 * handler from MainHandlerProvider and the shared graph client, and it hands the outcome to
 * ForgotPasswordCallback, which receives this task.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Messenger;

import ecommerce.plobalapps.shopify.fetch.CheckoutTokenFetcher;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.common.SDKUtility;

public class QueryTask {
    int what;
    Messenger replyTo = null;
    Context context = null;
    private String query;

    public QueryTask(int what, Messenger replyTo, Context context, String query) {
        this.what = what;
        this.replyTo = replyTo;
        this.context = context;
        this.query = query;
    }

    /**
     * Returns at once; no reply is sent from this class itself.
     */
    public void fetch() {
        new CheckoutTokenFetcher(MainHandlerProvider.create(),
                SDKUtility.graphClient())
                .fetchCheckoutToken(query, new ForgotPasswordCallback(this));
    }
}
