// Stands in for the Shopify Mobile Buy SDK (com.shopify.buy3, not served): a Storefront mutation call.
package com.shopify.buy3;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * This stub offers only enqueue, unlike the SDK's mutation call, which can also be cancelled.
 */
public interface MutationGraphCall {
    void enqueue(Handler callbackHandler, Function1<? super GraphCallResult<Storefront.Mutation>, Unit> callback);
}
