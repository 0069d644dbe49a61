// Stands in for the Shopify Mobile Buy SDK (com.shopify.buy3, not served): one card vault request.
package com.shopify.buy3;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface CreditCardVaultCall {
    void enqueue(Handler callbackHandler, Function1<? super CardVaultResult, Unit> callback);
}
